package com.lorbeto.core.ap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorbeto.core.AppContext;
import com.lorbeto.core.prefs.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApNameProtocolTest {

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        AppPreferences.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void nameCarriesCodeAndNicknameBothWays() {
        AppPreferences.setNickname("Ann \u5b89");
        AppPreferences.setApAttrbute("Z");
        String name = ApNameProtocol.buildApName("GMF");

        assertTrue(name.startsWith("GMFZ"));
        assertTrue(ApNameProtocol.isGmfSsid(name));
        assertArrayEquals(new String[] { "Z", "Ann \u5b89" }, ApNameProtocol.parseApName(name));
        assertArrayEquals(new String[] { "Y", "" }, ApNameProtocol.parseApName("GMAY"));
        assertArrayEquals(new String[] { "Y", "" }, ApNameProtocol.parseApName("GMAY%%"));
        assertArrayEquals(new String[] { "", "" }, ApNameProtocol.parseApName(""));
    }

    @Test
    public void codeCheckStoresTheGatewaysCodeForTheNextName() {
        // This machine's own address carries code Y unless lorbeto.address.codes says otherwise.
        assertTrue(ApNameProtocol.checkAndSaveCode("GMAYQW5u", "127.0.0.1"));
        assertEquals("Y", AppPreferences.getApAttrbute());

        assertFalse(ApNameProtocol.checkAndSaveCode("GMAYQW5u", "192.168.42.1"));
        assertEquals("Z", AppPreferences.getApAttrbute());

        assertFalse(ApNameProtocol.checkAndSaveCode("GMFZQW5u", "10.0.0.1"));
        assertTrue(ApNameProtocol.buildApName("GMA").startsWith("GMAF"));

        assertTrue(ApNameProtocol.generateIp("Y").matches("192\\.168\\.43\\.([2-9]|\\d\\d+)"));
        assertEquals("", ApNameProtocol.generateIp("F"));
    }
}

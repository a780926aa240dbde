package com.lorbeto.core.pc.channel;

import android.content.res.XmlResourceParser;

import com.lorbeto.core.AppContext;
import com.lorbeto.core.XmlResources;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

/**
 * Extension (lowercase, no dot) to MIME type, from the app's mimetypes table, plus the script and
 * style types of the web pages the server hands out.
 */
@SuppressWarnings("serial")
class MimeTypes extends HashMap<String, String> {

    MimeTypes() {
        put("js", "application/javascript");
        put("css", "text/css");
        put("json", "application/json");
        XmlResourceParser parser = AppContext.getContext().getResources().getXml(XmlResources.mimeTypes);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "type".equals(parser.getName())) {
                    String extension = parser.getAttributeValue(null, "extension");
                    put(extension.substring(extension.lastIndexOf('.') + 1).toLowerCase(),
                            parser.getAttributeValue(null, "mimetype"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("mimetypes table unreadable", e);
        } finally {
            parser.close();
        }
    }
}

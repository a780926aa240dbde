package com.lorbeto.importdata.event;

import com.lorbeto.importdata.ExchangeFragmentType;

/**
 * Asks the phone-exchange manager to switch to the given page.
 */
public class SwitchFragmentEvent {
    private ExchangeFragmentType toCode;

    public SwitchFragmentEvent(ExchangeFragmentType toCode) {
        this.toCode = toCode;
    }

    public ExchangeFragmentType getToCode() {
        return toCode;
    }
}

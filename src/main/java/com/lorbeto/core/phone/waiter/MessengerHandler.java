package com.lorbeto.core.phone.waiter;

import android.content.Context;

/**
 * The messenger route. Nothing in this version sends to it or reads from it, so it answers as
 * LegacyHandler does.
 */
public class MessengerHandler extends LegacyHandler {

    public MessengerHandler(Context context) {
        super(context);
    }
}

/*
 * TypeToken subclass that captures SyncMessage as a Gson Type.
 */
package com.lorbeto.core.importdata;

import com.google.gson.reflect.TypeToken;

final class SyncMessageType extends TypeToken<SyncMessage> {

    SyncMessageType() {
    }

}

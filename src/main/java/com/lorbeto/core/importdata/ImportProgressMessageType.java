/*
 * TypeToken subclass that captures ImportProgressMessage as a Gson Type.
 */
package com.lorbeto.core.importdata;

import com.google.gson.reflect.TypeToken;

final class ImportProgressMessageType extends TypeToken<ImportProgressMessage> {

    ImportProgressMessageType() {
    }

}

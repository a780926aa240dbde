package com.lorbeto.core.pc.channel;

import java.util.HashMap;
import java.util.Map;

/**
 * The form fields that come with a file the browser uploads: where it goes and its size.
 */
class FileMeta {

    private final Map<String, String> fields = new HashMap<String, String>();

    void setField(String name, String value) {
        fields.put(name, value);
    }

    String getPath() {
        return fields.get("path");
    }

    String getSize() {
        return fields.get("size");
    }
}

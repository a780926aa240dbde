package com.lorbeto.zxing;

import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.DecodeHintType;

import java.util.EnumMap;
import java.util.Map;

/** The decode hints a scan intent carries as extras named after zxing's DecodeHintType. */
public final class DecodeHintManager {

    private DecodeHintManager() {
    }

    public static Map<DecodeHintType, ?> parseDecodeHints(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null || extras.isEmpty()) {
            return null;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        for (DecodeHintType hintType : DecodeHintType.values()) {
            if (hintType == DecodeHintType.CHARACTER_SET
                    || hintType == DecodeHintType.NEED_RESULT_POINT_CALLBACK
                    || hintType == DecodeHintType.POSSIBLE_FORMATS
                    || !extras.containsKey(hintType.name())) {
                continue;
            }
            Object value = extras.get(hintType.name());
            if (hintType.getValueType() == Void.class) {
                hints.put(hintType, Boolean.TRUE);
            } else if (hintType.getValueType().isInstance(value)) {
                hints.put(hintType, value);
            }
        }
        return hints.isEmpty() ? null : hints;
    }
}

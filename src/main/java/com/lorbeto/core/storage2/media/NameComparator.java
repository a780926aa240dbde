package com.lorbeto.core.storage2.media;

import java.text.Collator;
import java.util.Comparator;
import java.util.Map;

/**
 * NameComparator is used to compare name of file.
 */

class NameComparator implements Comparator<Map<String, Object>> {
    final MediaRepository owner;

    NameComparator(MediaRepository pOwner) {
        owner = pOwner;
    }

    public int compareByName(Map<String, Object> o1, Map<String, Object> o2) {

        String filename1 = (String) o1.get("name");
        String filename2 = (String) o2.get("name");

        Collator instance = Collator.getInstance();

        // Same reference (or both null) counts as equal.
        if (filename1 == filename2) {
            return 0;
        }

        // A missing name sorts first.
        if (filename1 == null && filename2 != null) {
            return -1;
        }
        if (filename1 != null && filename2 == null) {
            return 1;
        }

        // Locale-aware comparison
        return instance.compare(filename1, filename2);
    }

    @Override
    public int compare(Map<String, Object> o1, Map<String, Object> o2) {
        return compareByName(o1, o2);
    }
}

/*
 * Orders app maps by their "name" entry with a supplied Collator, putting a null name before any
 * non-null one. compare casts both arguments to maps, so elements of any other type throw
 * ClassCastException.
 */
package com.lorbeto.core.storage2.app;

import java.text.Collator;
import java.util.Comparator;
import java.util.Map;

final class AppNameComparator implements Comparator {
    final Collator collator;

    AppNameComparator(Collator collator) {
        this.collator = collator;
    }

    public final int compareByName(Map<String, Object> stringObjectMap1, Map<String, Object> stringObjectMap2) {
        String name1 = (String)stringObjectMap1.get("name");
        String name2 = (String)stringObjectMap2.get("name");

        // Reference equality catches two nulls or the same string object; equal but distinct
        // strings fall through to the Collator, which also returns 0.
        if (name1 == name2) {
            return 0;
        } else if (name1 == null && name2 != null) {
            return -1;
        } else if (name1 != null && name2 == null) {
            return 1;
        } else {
            return this.collator.compare(name1, name2);
        }
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        return this.compareByName((Map <String, Object>) obj1, (Map <String, Object>) obj2);
    }
}

/*
 * Orders app entries by display name using the supplied Collator, and puts a null name before any
 * non-null one. The fragment reference is stored but never read here.
 */
package com.lorbeto.ui.fragment.res;

import java.text.Collator;
import java.util.Comparator;

import com.lorbeto.ui.fragment.res.model.AppSource;

class AppNameComparator implements Comparator {

    AppNameComparator(NewAppFragment fragment, Collator collator) {
        this.fragment = fragment;
        this.collator = collator;
    }

    public final int compareLabels(AppSource source, AppSource source1) {
        String s = (String) source.displayName;
        String s1 = (String) source1.displayName;
        // Identical references, including two nulls, are equal before the collator is consulted.
        // For example, null against "Maps" returns -1 and "Maps" against null returns 1.
        if (s == s1)
            return 0;
        if (s == null && s1 != null)
            return -1;
        if (s != null && s1 == null)
            return 1;
        else
            return collator.compare(s, s1);
    }

    public int compare(Object obj, Object obj1) {
        return compareLabels((AppSource) obj, (AppSource) obj1);
    }

    final NewAppFragment fragment;
    final Collator collator;
}

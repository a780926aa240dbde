/*
 * Orders audio items by their album key with the Collator passed in, for AudioLoader's sort. The
 * same reference, including two nulls, compares equal, and a null key sorts first. The raw
 * Comparator casts both arguments to FileSource, so other types throw ClassCastException.
 */
package com.lorbeto.ui.fragment.res.control;

import com.lorbeto.ui.fragment.res.model.FileSource;

import java.text.Collator;
import java.util.Comparator;

@SuppressWarnings("unchecked")
class PinyinComparator implements Comparator {
    final AudioLoader loader;
    final Collator collator;

    PinyinComparator(AudioLoader audioLoader, Collator comparator) {
        loader = audioLoader;
        collator = comparator;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByInitial((FileSource) lhs, (FileSource) rhs);
    }

    public int compareByInitial(FileSource lhs, FileSource rhs) {
        String tmpStr1 = lhs.album;
        String tmpStr2 = rhs.album;

        if (tmpStr1 == tmpStr2) {
            return 0;
        } else if (tmpStr1 == null && tmpStr2 != null) {
            return -1;
        } else if (tmpStr1 != null && tmpStr2 == null) {
            return 1;
        } else {
            return collator.compare(tmpStr1, tmpStr2);
        }
    }
}

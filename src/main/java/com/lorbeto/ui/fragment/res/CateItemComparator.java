package com.lorbeto.ui.fragment.res;

import android.text.TextUtils;

import com.lorbeto.ui.fragment.res.model.PackageSource;

import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

class CateItemComparator
    implements Comparator
{

    final SDCardCateFragment mFragment;

    CateItemComparator(SDCardCateFragment sdcardcatefragment)
    {
        mFragment = sdcardcatefragment;
    }

    /**
     * Orders labels with a Chinese-locale Collator. Null entries sort first, then empty labels;
     * two nulls, two empty labels or equal labels give 0. Otherwise the result is -1 when s1
     * sorts first and 1 when s2 does. Example: s1
     * "B" and s2 "A" give 1.
     */
    public int compareByLabel(PackageSource s1, PackageSource s2)
    {
        if (s1 == null || s2 == null)
        {
            return s1 == s2 ? 0 : (s1 == null ? -1 : 1);
        }
        boolean empty1 = TextUtils.isEmpty(s1.displayName);
        boolean empty2 = TextUtils.isEmpty(s2.displayName);
        if (empty1 || empty2)
        {
            return empty1 == empty2 ? 0 : (empty1 ? -1 : 1);
        }
        // A Collator is obtained on every comparison.
        Collator collator = Collator.getInstance(Locale.CHINA);
        String as[] = new String[2];
        as[0] = s1.displayName;
        as[1] = s2.displayName;
        if (as[0].equals(as[1]))
        {
            return 0;
        } else
        {
            Arrays.sort(as, collator);
            return as[0].equals(s1.displayName) ? -1 : !as[0].equals(s2.displayName) ? 0 : 1;
        }
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareByLabel((PackageSource)obj, (PackageSource)obj1);
    }
}

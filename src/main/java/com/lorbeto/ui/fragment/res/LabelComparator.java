package com.lorbeto.ui.fragment.res;

import android.text.TextUtils;

import com.lorbeto.ui.fragment.res.model.PackageSource;

import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

class LabelComparator
    implements Comparator
{

    final SDCardCateFragment mFragment;

    LabelComparator(SDCardCateFragment sdcardcatefragment)
    {
        mFragment = sdcardcatefragment;
    }

    /**
     * Orders labels with a Chinese-locale Collator. Null entries, empty labels and equal labels
     * all give 0. Otherwise the result is -1 when s1 sorts first and 1 when s2 does. Example: s1
     * "B" and s2 "A" give 1.
     */
    public int compareByLabel(PackageSource s1, PackageSource s2)
    {
        if (s1 == null || s2 == null)
        {
            return 0;
        }
        if (TextUtils.isEmpty(s1.label) || TextUtils.isEmpty(s2.label))
        {
            return 0;
        }
        // A Collator is obtained on every comparison.
        Collator collator = Collator.getInstance(Locale.CHINA);
        String as[] = new String[2];
        as[0] = s1.label;
        as[1] = s2.label;
        if (as[0].equals(as[1]))
        {
            return 0;
        } else
        {
            Arrays.sort(as, collator);
            return as[0].equals(s1.label) ? -1 : !as[0].equals(s2.label) ? 0 : 1;
        }
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareByLabel((PackageSource)obj, (PackageSource)obj1);
    }
}

/*
 * Toggles selection of one whole app group when its header badge is tapped, then recounts all
 * selections and refreshes visible badges and check icons.
 */
package com.lorbeto.ui.fragment.res;

import android.view.View;

import com.lorbeto.R;
import com.lorbeto.ui.fragment.res.model.AppSource;

import java.util.Iterator;

class HeaderCheckClickListener
    implements android.view.View.OnClickListener
{

    final AppGridAdapter mAdapter;
    final long mHeaderId;

    HeaderCheckClickListener(AppGridAdapter appgridadapter, long l)
    {
        mAdapter = appgridadapter;
        mHeaderId = l;
    }

    @Override
    public void onClick(View view)
    {
        // Current group state; the new state is its inverse.
        boolean flag = mAdapter.mCheckedStates.get((int)mHeaderId, false);
        Iterator iterator = mAdapter.mHeaderHolders.iterator();
        while (iterator.hasNext()) 
        {
            HeaderHolder2 headerholder = (HeaderHolder2)iterator.next();
            if (headerholder.mGroupId == mHeaderId)
            {
                if (flag)
                    headerholder.mCount.setBackgroundResource(R.drawable.navbar_unselected_background);
                else
                    headerholder.mCount.setBackgroundResource(R.drawable.navbar_selected_background);
            }
        }
        mAdapter.mCheckedStates.put((int)mHeaderId, !flag);
        // Counts selections across every group, not only this one. For example, selecting all 3
        // items of group 0 while 1 item of group 4 is already selected gives 4.
        int i = 0;
        for (int j = 0; j < mAdapter.mItems.size(); j++)
        {
            AppSource entry = (AppSource)mAdapter.mItems.get(j);
            if (entry.flags == mHeaderId)
                entry.selected = !flag;
            if (entry.selected)
                i++;
        }

        // The adapter's count is updated before the fragment is told so the posted value is
        // current.
        mAdapter.updateHeaderVisibility(i);
        mAdapter.fragment.postSelectedCount();
        // Only holders still bound are refreshed; others pick up the change when rebound.
        Iterator iterator1 = mAdapter.mItemHolders.iterator();
        while (iterator1.hasNext()) 
        {
            ItemHolder itemholder = (ItemHolder)iterator1.next();
            AppSource entry1 = mAdapter.getEntry(itemholder.mPosition);
            if (entry1.selected)
            {
                itemholder.mCheckIcon.setVisibility(View.VISIBLE);
            } else
            {
                itemholder.mCheckIcon.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Click handler for the main fragment: it shows the host activity's progress UI and then dismisses
 * the fragment's snackbar.
 */
package com.lorbeto.ui.fragment;

import android.view.View;

import com.lorbeto.ui.activity.MainActivity;

class MainFragmentClickListener implements View.OnClickListener {

    final LorbeToMainFragment fragment;

    MainFragmentClickListener(LorbeToMainFragment lorbeToMainFragment) {

        fragment = lorbeToMainFragment;
    }

    @Override
    public void onClick(View view) {
        ((MainActivity) fragment.getActivity()).showProgress();
        fragment.snackbar.dismiss();
    }
}

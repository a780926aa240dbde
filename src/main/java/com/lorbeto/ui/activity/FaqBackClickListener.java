/*
 * Click handler that closes the FaqActivity passed to it by calling its finish method.
 */
package com.lorbeto.ui.activity;

import android.view.View;

class FaqBackClickListener implements View.OnClickListener {
    final FaqActivity activity;

    FaqBackClickListener(FaqActivity faqActivity) {
        this.activity = faqActivity;
    }
    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}

/*
 * Each click, from any row, calls installFirstApp on the ExchangeProgressManager singleton;
 * nothing from the clicked view is passed along.
 */
package com.lorbeto.importdata;

import android.view.View;

import com.lorbeto.core.importdata.ExchangeProgressManager;

class ReduplicateItemClickListener implements View.OnClickListener {
    final ReduplicateItemAdapter adapter;

    ReduplicateItemClickListener(ReduplicateItemAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        ExchangeProgressManager.getInstance().installFirstApp();
    }
}

/*
 * Click handler for one scan-result item. It disables the clicked view so it can't be pressed
 * again, and hides every other item after clearing its animation. It then passes the clicked view
 * and this item's ApConfig to the item view's callback, if one is set.
 */
package com.lorbeto.importdata.view;

import android.view.View;

import com.lorbeto.core.ap.ApConfig;

class ResultItemClickListener implements View.OnClickListener{
    final ExchangeScanResultItemView itemView;
    final ApConfig item;
    
    ResultItemClickListener(ExchangeScanResultItemView itemView,ApConfig config) {
        this.itemView = itemView;
        this.item = config;
        
    }
    
    @Override
    public void onClick(View v) {
        
        v.setEnabled(false);
        v.setClickable(false);
        for (int i = 0; i < itemView.getItemCount(); i++) {
            // This local variable shadows the field. It is the i-th child, compared by identity
            // with the clicked view.
            View itemView = this.itemView.getItemView(i);
            if (itemView == v) {
                continue;
            } else {
                itemView.clearAnimation();
                itemView.setVisibility(View.GONE);
            }
        }
        if (itemView.clickListener != null) {
            itemView.clickListener.onItemClick(v,item);
        }
    }
}

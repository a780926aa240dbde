package com.lorbeto.importdata.view;

import android.view.View;

import com.lorbeto.core.ap.ApConfig;

/**
 * item点击回调
 */
public interface ItemClickCallback{
    /**点击回调方法*/
    void onItemClick(View view,ApConfig item);
}

package com.lorbeto.importdata.view;

/**
 * 对话框选项
 */
public interface DialogOptionListener{
    /**
     * 选项
     * @param option 选项下标
     */
    void onOptionSelected(int option);
}

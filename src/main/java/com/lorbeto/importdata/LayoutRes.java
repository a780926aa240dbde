package com.lorbeto.importdata;

/**
 * Layouts of the importdata screens. Each field is R.layout.importdata_layout_<field>, its name in
 * snake case since layout file names are lower case.
 */
public final class LayoutRes {
    public static final int b = com.lorbeto.R.layout.importdata_layout_b;
    public static final int c = com.lorbeto.R.layout.importdata_layout_c;
    public static final int dialog_progress = com.lorbeto.R.layout.importdata_layout_dialog_progress;
    public static final int exchangeDialog = com.lorbeto.R.layout.importdata_layout_exchange_dialog;
    public static final int fileTypeItem = com.lorbeto.R.layout.importdata_layout_file_type_item;
    public static final int fragmentNewPhoneReduplicate = com.lorbeto.R.layout.importdata_layout_fragment_new_phone_reduplicate;
    public static final int l = com.lorbeto.R.layout.importdata_layout_l;
    public static final int m = com.lorbeto.R.layout.importdata_layout_m;
    public static final int waitDialog = com.lorbeto.R.layout.importdata_layout_wait_dialog;
}

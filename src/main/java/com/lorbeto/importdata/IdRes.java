package com.lorbeto.importdata;

/**
 * View ids of the importdata screens. Each field is R.id.importdata_id_<field>.
 */
public final class IdRes {
    public static final int A = com.lorbeto.R.id.importdata_id_A;
    public static final int B = com.lorbeto.R.id.importdata_id_B;
    public static final int E = com.lorbeto.R.id.importdata_id_E;
    public static final int F = com.lorbeto.R.id.importdata_id_F;
    public static final int G = com.lorbeto.R.id.importdata_id_G;
    public static final int J = com.lorbeto.R.id.importdata_id_J;
    public static final int K = com.lorbeto.R.id.importdata_id_K;
    public static final int Y = com.lorbeto.R.id.importdata_id_Y;
    public static final int accessibilityTip = com.lorbeto.R.id.importdata_id_accessibilityTip;
    public static final int anchorView = com.lorbeto.R.id.importdata_id_anchorView;
    public static final int androidAnchorView = com.lorbeto.R.id.importdata_id_androidAnchorView;
    public static final int as = com.lorbeto.R.id.importdata_id_as;
    public static final int at = com.lorbeto.R.id.importdata_id_at;
    public static final int au = com.lorbeto.R.id.importdata_id_au;
    public static final int av = com.lorbeto.R.id.importdata_id_av;
    public static final int cancelLayout = com.lorbeto.R.id.importdata_id_cancelLayout;
    public static final int cateIcon = com.lorbeto.R.id.importdata_id_cateIcon;
    public static final int cateName = com.lorbeto.R.id.importdata_id_cateName;
    public static final int categoryGrid = com.lorbeto.R.id.importdata_id_categoryGrid;
    public static final int countText = com.lorbeto.R.id.importdata_id_countText;
    public static final int d = com.lorbeto.R.id.importdata_id_d;
    public static final int dialogFirstOption = com.lorbeto.R.id.importdata_id_dialogFirstOption;
    public static final int dialogMessage = com.lorbeto.R.id.importdata_id_dialogMessage;
    public static final int dialogSecondOption = com.lorbeto.R.id.importdata_id_dialogSecondOption;
    public static final int dialogThirdOption = com.lorbeto.R.id.importdata_id_dialogThirdOption;
    public static final int fileTypeCount = com.lorbeto.R.id.importdata_id_fileTypeCount;
    public static final int fileTypeSubtitle = com.lorbeto.R.id.importdata_id_fileTypeSubtitle;
    public static final int fileTypeTitle = com.lorbeto.R.id.importdata_id_fileTypeTitle;
    public static final int idleLayout = com.lorbeto.R.id.importdata_id_idleLayout;
    public static final int importProgress = com.lorbeto.R.id.importdata_id_importProgress;
    public static final int progressLayout = com.lorbeto.R.id.importdata_id_progressLayout;
    public static final int progress_text = com.lorbeto.R.id.importdata_id_progress_text;
    public static final int q = com.lorbeto.R.id.importdata_id_q;
    public static final int resultImage = com.lorbeto.R.id.importdata_id_resultImage;
    public static final int resultLayout = com.lorbeto.R.id.importdata_id_resultLayout;
    public static final int resultList = com.lorbeto.R.id.importdata_id_resultList;
    public static final int revealView = com.lorbeto.R.id.importdata_id_revealView;
    public static final int startButton = com.lorbeto.R.id.importdata_id_startButton;
    public static final int startLayout = com.lorbeto.R.id.importdata_id_startLayout;
    public static final int statusText = com.lorbeto.R.id.importdata_id_statusText;
    public static final int t = com.lorbeto.R.id.importdata_id_t;
    public static final int tipLayout = com.lorbeto.R.id.importdata_id_tipLayout;
    public static final int u = com.lorbeto.R.id.importdata_id_u;
    public static final int v = com.lorbeto.R.id.importdata_id_v;
    public static final int w = com.lorbeto.R.id.importdata_id_w;
    public static final int y = com.lorbeto.R.id.importdata_id_y;
    public static final int z = com.lorbeto.R.id.importdata_id_z;
}

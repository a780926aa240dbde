/*
 * Maps six integer resources to IDs under prefix 0x7f0d, with indices 0 to 5, for lookup with
 * Resources.getInteger. design_snackbar_text_max_lines holds index 0x0000 although it is declared
 * fourth, so declaration order does not follow index here.
 */
package com.lorbeto;

/**
 * Don't modify this file.
 */
public final class R$integer {
    public static final int abc_config_activityDefaultDur = 0x7f0d0001;
    public static final int abc_config_activityShortDur = 0x7f0d0002;
    public static final int cancel_button_image_alpha = 0x7f0d0003;
    public static final int design_snackbar_text_max_lines = 0x7f0d0000;
    public static final int google_play_services_version = 0x7f0d0004;
    public static final int status_bar_notification_info_maxnum = 0x7f0d0005;
}

package com.lorbeto.views.materialdesign.dialog;

/**
 * The dialog buttons a callback can be told about.
 */
public enum DialogAction {
    POSITIVE, NEGATIVE
}

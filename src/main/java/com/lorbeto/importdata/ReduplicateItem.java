/*
 * Display data for one row of ReduplicateItemAdapter; subtitle starts as an empty string rather
 * than null.
 */
package com.lorbeto.importdata;

class ReduplicateItem {
    int iconResId;
    String label;
    String subtitle;
    final NewPhoneReduplicateFragment fragment;

    ReduplicateItem(NewPhoneReduplicateFragment fragment) {
        this.fragment = fragment;
        this.subtitle = "";
    }
}

/*
 * Plain record for one selectable import row, which ImportItemAdapter fills and toggles.
 */
package com.lorbeto.importdata;

class ImportItem {
    final ImportItemAdapter adapter;
    int backgroundResId;
    boolean checked;
    int iconResId;
    String key;
    String label;

    ImportItem(ImportItemAdapter adapter) {
        this.adapter = adapter;
    }
}

/*
 * Data for one file-type row: title and subtitle resource ids, count and type.
 */
package com.lorbeto.importdata;

class FileTypeItem {
    final FileTypeAdapter adapter;

    int title;
    int subtitle;
    int count;
    int type;

    FileTypeItem(FileTypeAdapter adapter) {
        this.adapter = adapter;
    }
}

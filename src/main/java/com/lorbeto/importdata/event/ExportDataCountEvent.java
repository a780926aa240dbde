package com.lorbeto.importdata.event;

/**
 * The number of files and of categories that the export has prepared.
 */
public class ExportDataCountEvent {
    private int files_count;
    private int category_count;

    public ExportDataCountEvent(int files_count, int category_count) {
        this.files_count = files_count;
        this.category_count = category_count;
    }

    public int getFiles_count() {
        return files_count;
    }

    public int getCategory_count() {
        return category_count;
    }
}

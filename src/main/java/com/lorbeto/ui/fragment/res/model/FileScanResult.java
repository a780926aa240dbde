/*
 * Accumulator for one folder scan: collectFiles adds to the size and file count, and scanFolder
 * then sets json.
 */
package com.lorbeto.ui.fragment.res.model;

class FileScanResult {
    final TransferSource owner;
    public int fileCount;
    public String json;
    public long totalSize;

    FileScanResult(TransferSource source) {
        this.owner = source;
        this.fileCount = 0;
        this.totalSize = 0L;
    }
}

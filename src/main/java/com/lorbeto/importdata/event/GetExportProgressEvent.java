package com.lorbeto.importdata.event;

import com.lorbeto.core.importdata.ImportProgressMessage;

/**
 * One progress message of the export, or its end.
 */
public class GetExportProgressEvent {
    private ImportProgressMessage message;
    private boolean end;

    public GetExportProgressEvent(ImportProgressMessage message, boolean end) {
        this.message = message;
        this.end = end;
    }

    public ImportProgressMessage getMessage() {
        return message;
    }

    public boolean isEnd() {
        return end;
    }
}

package com.lorbeto.importdata.clean;

class StopPollTask implements Runnable{

    final ExportProgressPoller poller;
    StopPollTask(ExportProgressPoller poller) {
        this.poller = poller;
    }

    @Override
    public void run() {
        // The shared reader field may still be null or already closed here.
        poller.closeReader(poller.reader);
    }
}

package com.lorbeto.importdata.clean;

class StartPollTask implements  Runnable{

    final ExportProgressPoller poller;
    StartPollTask(ExportProgressPoller poller) {
        this.poller = poller;
    }

    @Override
    public void run() {
        // Runs one fetch and discards the returned status.
        poller.fetchProgress(poller.host);
    }
}

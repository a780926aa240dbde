/*
 * Bridges the web server's parameter callback to PcController, which replies with its initial
 * connection state whenever parameters arrive.
 */
package com.lorbeto.core.pc.scan;

import com.lorbeto.core.pc.channel.ParamsCallback;

import java.util.Map;

class ConnectListener implements ParamsCallback {

    final PcController owner;


    ConnectListener(PcController owner) {
        this.owner = owner;
    }

    @Override
    public void onParams(Map<String, String> params) {
        owner.sendInitialState();
    }


}

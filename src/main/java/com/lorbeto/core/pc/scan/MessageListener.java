package com.lorbeto.core.pc.scan;

public interface MessageListener {
    public void onMessage(String message);
}

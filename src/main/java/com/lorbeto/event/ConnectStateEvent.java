package com.lorbeto.event;

/**
 * The hotspot connection's state for the screens: type 1 waiting for friends, 2 closed,
 * 3 connected. createType names whom the hotspot waits for (0 phone, 1 iPhone, 2 other),
 * show whether the waiting bar is shown.
 */
public class ConnectStateEvent {
    private int type;
    private int createType;
    private boolean show;

    public ConnectStateEvent(int type) {
        this.type = type;
    }

    public ConnectStateEvent(int type, boolean show) {
        this.type = type;
        this.show = show;
    }

    public ConnectStateEvent(int type, int createType, boolean show) {
        this.type = type;
        this.createType = createType;
        this.show = show;
    }

    public int getType() {
        return type;
    }

    public int getCreateType() {
        return createType;
    }

    public boolean isShow() {
        return show;
    }
}

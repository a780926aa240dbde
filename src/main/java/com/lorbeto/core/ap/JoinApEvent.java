package com.lorbeto.core.ap;

/**
 * The result of joining a friend's hotspot: type 1 a join's result (success, or a wrong
 * password), 2 the hotspot left, 3 the hotspot's connection limit reached.
 */
public class JoinApEvent {
    private boolean success;
    private boolean wrongPassword;
    private int type;

    public JoinApEvent(boolean success, boolean wrongPassword, int type) {
        this.success = success;
        this.wrongPassword = wrongPassword;
        this.type = type;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isWrongPassword() {
        return wrongPassword;
    }

    public int getType() {
        return type;
    }
}

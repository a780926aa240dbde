package com.lorbeto.core.pc.scan;

public interface InviteCallback {
    public void onChannelReady(String baseUrl, String channelTaskUrl);

    public void onInviteFailed();
}

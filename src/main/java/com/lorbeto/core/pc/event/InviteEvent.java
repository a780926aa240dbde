/*
 * Carries an invite result whose type is either the OK or the ERROR constant. The static factories
 * build each variant, and getType reads it back unchanged.
 */
package com.lorbeto.core.pc.event;

public class InviteEvent {
	public static final int INVITE_OK = 0;
	public static final int INVITE_ERROR = 1;
	private int type = INVITE_OK;
	
	public InviteEvent(int type){
		this.type = type;
	}

	public static InviteEvent errorEvent() {
		InviteEvent info = new InviteEvent(InviteEvent.INVITE_ERROR);
		return info;
	}

	public static InviteEvent okEvent() {
		InviteEvent info = new InviteEvent(InviteEvent.INVITE_OK);
		return info;
	}
	
	public int getType() {
		return type;
	}
}

/*
 * Event with a command string and an optional payload of any type. It is built through
 * constructors or the matching static sendEvent factories, one of which reads a JSON object's
 * "type" and "data" keys into the two fields.
 */
package com.lorbeto.core.pc.event;

import com.alibaba.fastjson.JSONObject;

/**
 * 
 * 指令等
 */

public class PCBaseEvent {
	private String command = "";
	private Object msg;

	/**
	 * Only the command is set here, so the payload stays null.
	 */
	public PCBaseEvent(String msg) {
		this.command = msg;
	}

	public PCBaseEvent(String event, String msg) {
		this.command = event;
		this.msg = msg;
	}

	public PCBaseEvent(String event, Object msg) {
		this.command = event;
		this.msg = msg;
	}

	public PCBaseEvent(JSONObject msg) {
		// A non-string "type" value throws ClassCastException, and a missing key leaves the
		// command null.
		this.command = (String) msg.get("type");
		this.msg = (Object) (msg.get("data"));
	}

	public static PCBaseEvent sendEvent(String msg) {
		PCBaseEvent event = new PCBaseEvent(msg);
		return event;
	}

	public static PCBaseEvent sendEvent(String event, String msg) {
		PCBaseEvent even = new PCBaseEvent(event, msg);
		return even;
	}

	public static PCBaseEvent sendEvent(String event, Object msg) {
		PCBaseEvent even = new PCBaseEvent(event, msg);
		return even;
	}

	public static PCBaseEvent sendEvent(JSONObject msg) {
		PCBaseEvent even = new PCBaseEvent(msg);
		return even;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String event) {
		this.command = event;
	}

	public Object getMsg() {
		return msg;
	}

	/**
	 * This setter takes only a String, although the field and the constructors accept any object.
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}
}

/*
 * Event object that wraps one SyncMessage, handed back by getCode.
 */
package com.lorbeto.core.importdata;

public class RequestDataTypeEvent {
	private SyncMessage code;
	public RequestDataTypeEvent(SyncMessage code)
	{
		this.code=code;
	}
	public SyncMessage getCode() {
		return code;
	}
}

/*
 * Plain data holder pairing a string tag with public start and end indexes.
 */
package com.lorbeto.core.pc.event;

public class EventInfo {
	
	public String tag;
	public int startIndex;
	public int endIndex;
}

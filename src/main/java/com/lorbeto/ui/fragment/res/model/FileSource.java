/*
 * Media file fields added to TimedSource; fillProgress still reads the inherited path and size,
 * not path2 or size2.
 */
package com.lorbeto.ui.fragment.res.model;

public class FileSource extends TimedSource {
	public String path2;
	public String mimeType;
	public String name;
	public long size2;
	public boolean enabled = true;
	public String album;
	public String artist;
	public long duration;
	public long dateAdded;
}

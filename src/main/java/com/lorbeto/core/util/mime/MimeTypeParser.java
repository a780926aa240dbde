/*
 * Fills a new MimeTypeTable from the events of an XML pull parser. parse(XmlResourceParser) stores
 * the parser and then walks events from the current one until END_DOCUMENT. Each "type" start tag
 * adds an extension-to-mimetype entry, and each "dir" start tag adds a mimetype-to-defaultfolder
 * entry to the same table. The no-argument parse needs the parser field set first, and each call
 * replaces the previous table.
 */
package com.lorbeto.core.util.mime;

import android.content.res.XmlResourceParser;

import com.lorbeto.core.log.Logger;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parse Xml data to MimeTypeTable class.
 * 
 */
public class MimeTypeParser {
	private MimeTypeTable mimeTypes;
	private XmlPullParser parser;

	/**
	 * The argument order differs from addExtensionType: the mimetype is the key and the folder is
	 * the value.
	 */
	private void addDefaultFolder() {
		Logger.debug("MimeTypeParser", "addDefaultFolderStart");
		String folder = parser.getAttributeValue(null, "defaultfolder");
		String mime = parser.getAttributeValue(null, "mimetype");
		mimeTypes.addMimeType(mime, folder);
	}

	private void addExtensionType() {
		String extension = parser.getAttributeValue(null, "extension");
		String mime = parser.getAttributeValue(null, "mimetype");
		mimeTypes.addMimeType(extension, mime);
	}

	public MimeTypeTable parse() throws IOException, XmlPullParserException {
		mimeTypes = new MimeTypeTable();
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			// Read before the switch, but dereferenced only for tag events, where a name is
			// present.
			String name = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if (!name.equals("MimeTypes")) {
					if (name.equals("type")) {
						addExtensionType();
					} else if (name.equals("dir")) {
						addDefaultFolder();
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if (name.equals("MimeTypes")) {
				}
				break;
			}
			// Advancing at the end means the event current on entry is processed too.
			eventType = parser.next();
		}
		return mimeTypes;
	}

	public MimeTypeTable parse(XmlResourceParser xrp) throws IOException,
			XmlPullParserException {
		this.parser = xrp;
		return parse();
	}
}

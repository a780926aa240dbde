package com.lorbeto.core;

/**
 * XML resources of the core classes: the MIME table that core.util.mime parses.
 */
public final class XmlResources {
    public static final int mimeTypes = com.lorbeto.R.xml.mimetypes;
}

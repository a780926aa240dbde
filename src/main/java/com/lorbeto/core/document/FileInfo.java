/*
 * Plain mutable holder for a file's name, path, sizes, modification time and icon path.
 */
package com.lorbeto.core.document;

public class FileInfo {
    public String name;
    public String path;
    public long size;
    public long lastModified;
    public long length;
    public String iconPath;
}

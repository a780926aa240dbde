/*
 * Event built only through its static factories. newImage carries a path with type TYPE_NEW and a
 * null percentInfo, while imageInfo carries progress text with an empty path and type TYPE_INFO.
 */
package com.lorbeto.core.phone.waiter;

public class SlideImageEvent {
    public final static int TYPE_INFO = 1;
    public final static int TYPE_NEW = 0;

    private String path;
    /**
     * This initializer is always overwritten, since both constructors assign type.
     */
    private int type = TYPE_NEW;
    private String percentInfo;

    private SlideImageEvent(int type, String path) {
        this.type = type;
        this.path = path;
    }

    private SlideImageEvent(int type, String path, String percentInfo) {
        this.type = type;
        this.path = path;
        this.percentInfo = percentInfo;
    }

    public static SlideImageEvent imageInfo(String percentInfo) {
        return new SlideImageEvent(TYPE_INFO, "", percentInfo);
    }

    public static SlideImageEvent newImage(String path) {
        return new SlideImageEvent(TYPE_NEW, path);
    }

    public String getPath() {
        return path;
    }

    public String getPercentInfo() {
        return percentInfo;
    }

    public int getType() {
        return type;
    }

}

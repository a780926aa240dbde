package com.lorbeto.core;

/**
 * Resources that the core classes name: the shared cache folder name and the images served
 * when a real one is missing.
 */
public final class AppResources {
    public static final int CACHE_DIR_NAME = com.lorbeto.R.string.cache_dir_name;
    public static final int DEFAULT_APP_ICON = com.lorbeto.R.drawable.default_app_icon;
    public static final int DEFAULT_ICON = com.lorbeto.R.drawable.default_icon;
    public static final int DEFAULT_IMAGE = com.lorbeto.R.drawable.default_img;
    public static final int defaultImage = com.lorbeto.R.drawable.default_img;
    public static final int DEFAULT_MEDIA = com.lorbeto.R.drawable.default_media;
    public static final int DEFAULT_THUMBNAIL = com.lorbeto.R.drawable.no_thumbnail;
    public static final int DEFAULT_VIDEO_ICON = com.lorbeto.R.drawable.img_thumb_video_default;
    public static final int EMPTY_PNG_RES = com.lorbeto.R.drawable.empty_image;
}

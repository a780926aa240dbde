/*
 * Runnable that makes one video thumbnail on a worker thread by passing its media id and target
 * PNG path to the owner's createThumbnail, ignoring the returned path.
 */
package com.lorbeto.core.storage2.media;

/**
 * Task of creating thumbnail.
 */
public class ThumbnailTask implements Runnable {
    final MediaRepository owner;
    private long mediaId;
    private String filePath;

    public ThumbnailTask(MediaRepository pOwner, long pVideoId, String pFilePath) {
        this.owner = pOwner;
        this.mediaId = pVideoId;
        this.filePath = pFilePath;
    }

    @Override
    public void run() {
        // 根据ID进行相关查询处理
        owner.createThumbnail(mediaId, filePath);
    }
}

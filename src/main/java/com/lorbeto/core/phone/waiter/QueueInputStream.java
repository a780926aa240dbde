/*
 * InputStream that turns the strings in ProgressStreamer's queue into UTF-8 bytes. It blocks until
 * a message arrives and signals end of stream on "END" or on interruption.
 */
package com.lorbeto.core.phone.waiter;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * an inputstream to open progress streaming
 */
public class QueueInputStream extends InputStream {
    /**
     * Bytes of the current message and the next index to return; starting empty makes the first
     * read fetch from the queue.
     */
    byte[] buffer = new byte[0];
    int position = 0;

    @Override
    public int read() throws UnsupportedEncodingException {
        if (position == buffer.length) {
            String info;
            try {
                info = ProgressStreamer.queue.take();
            } catch (InterruptedException e) {
                // break out
                ProgressStreamer.streaming = false;
                return -1;
            }
            if (info == null || info.equals("END")) {
                // break out
                ProgressStreamer.streaming = false;
                return -1;
            } else {
                buffer = info.getBytes("utf-8");
                position = 0;
            }
        }
        // Masking with 0xFF returns 0 to 255 as InputStream requires, so bytes above 127 are not
        // mistaken for the -1 end marker.
        return buffer[position++] & 0xFF;
    }

    @Override
    public int read(byte[] buf, int offset, int stop) throws UnsupportedEncodingException {
        ProgressStreamer.checkBounds(buf.length, offset, stop);
        if (position == buffer.length) {
            String info;
            try {
                info = ProgressStreamer.queue.take();
            } catch (InterruptedException e) {
                // break out
                ProgressStreamer.streaming = false;
                return -1;
            }
            if (info == null || info.equals("END")) {
                // break out
                ProgressStreamer.streaming = false;
                return -1;
            } else {
                buffer = info.getBytes("utf-8");
                position = 0;
            }
        }
        // At most the rest of the current message is copied, never spanning two messages; with 5
        // bytes left and stop 10, the call returns 5.
        int size = Math.min(stop, buffer.length - position);
        System.arraycopy(buffer, position, buf, offset, size);
        position += size;
        return size;
    }
}

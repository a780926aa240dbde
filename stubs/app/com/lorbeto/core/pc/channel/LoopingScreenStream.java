// Stand-in part: the phone's screen is a device, and nothing in the app captures it. This stream
// hands the PC's screen view (PcWebServer's /stream route) an endless multipart JPEG stream, one
// frame of the display's size every FRAME_MILLIS, each a plain dark frame in place of the screen.
package com.lorbeto.core.pc.channel;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.lorbeto.core.storage2.SettingsManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class LoopingScreenStream extends InputStream {

    static final long FRAME_MILLIS = 500;

    private final String boundary;
    private byte[] part = new byte[0];
    private int position = 0;
    private boolean first = true;

    LoopingScreenStream(String boundary) {
        this.boundary = boundary;
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (position >= part.length) {
            nextPart();
        }
        int count = Math.min(length, part.length - position);
        System.arraycopy(part, position, buffer, offset, count);
        position += count;
        return count;
    }

    private void nextPart() throws IOException {
        if (!first) {
            try {
                Thread.sleep(FRAME_MILLIS);
            } catch (InterruptedException e) {
                throw new IOException("stream stopped", e);
            }
        }
        first = false;
        Bitmap frame = Bitmap.createBitmap(Math.max(1, SettingsManager.getInstance().getScreenWidth()),
                Math.max(1, SettingsManager.getInstance().getScreenHeight()), Bitmap.Config.RGB_565);
        frame.eraseColor(Color.DKGRAY);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 60, jpeg);
        frame.recycle();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(("--" + boundary + "\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.size() + "\r\n\r\n").getBytes("US-ASCII"));
        jpeg.writeTo(out);
        out.write("\r\n".getBytes("US-ASCII"));
        part = out.toByteArray();
        position = 0;
    }
}

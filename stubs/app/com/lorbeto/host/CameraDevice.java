// Stand-in for the phone's camera (a device, not rebuilt): it "sees" the image file named by the
// setting lorbeto.camera.image (MachineSettings.cameraImage()) and hands its pixels over as
// preview frames in the camera's preview format, luminance (the Y plane) first, one byte a pixel.
// Not part of the app: the app's zxing.camera.CameraManager takes its frames from it.
package com.lorbeto.host;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public final class CameraDevice {
    private final int width;
    private final int height;
    private final byte[] frame;

    private CameraDevice(BufferedImage image) {
        width = image.getWidth();
        height = image.getHeight();
        frame = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rgb = image.getRGB(x, y);
                int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
                frame[y * width + x] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
            }
        }
    }

    /** Opens the camera; fails as a phone without a usable camera does when no image is set. */
    public static CameraDevice open() throws IOException {
        File file = MachineSettings.cameraImage();
        if (file == null || !file.isFile()) {
            throw new IOException("No camera: lorbeto.camera.image names no image file");
        }
        BufferedImage image = ImageIO.read(file);
        if (image == null) {
            throw new IOException("Camera image unreadable: " + file);
        }
        return new CameraDevice(image);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The next preview frame: a copy, as each frame of a real camera is a new buffer. */
    public byte[] takeFrame() {
        return frame.clone();
    }

    /** The torch lights nothing here: the picture is the image file, whatever the light. */
    public void setTorch(boolean on) {
    }
}

package com.lorbeto.core.pc.channel;

import com.lorbeto.core.HttpStatus;
import com.lorbeto.core.Response;
import com.lorbeto.core.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;

/**
 * Sends the files as one zip archive, chunked, packed on a thread of its own while it is sent.
 */
class ChunkedFileResponse extends Response {

    ChunkedFileResponse(String mimeType, List<File> files) {
        super(HttpStatus.OK, mimeType, zip(files));
    }

    private static InputStream zip(final List<File> files) {
        final PipedInputStream in = new PipedInputStream(64 * 1024);
        final PipedOutputStream out;
        try {
            out = new PipedOutputStream(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (ZipOutputStream zip = new ZipOutputStream(out)) {
                    for (File file : files) {
                        zip.putNextEntry(new ZipEntry(file.getName()));
                        FileUtils.copyFile(file, zip);
                        zip.closeEntry();
                    }
                } catch (IOException e) {
                    Logger.error("ChunkedFileResponse", "zip stopped: " + e);
                }
            }
        }, "zip-response").start();
        return in;
    }
}

package com.lorbeto.core.pc.channel;

import com.lorbeto.core.HttpStatus;
import com.lorbeto.core.Response;
import com.lorbeto.core.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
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
                    Set<String> names = new HashSet<String>();
                    // A directory entry sets the base for the files after it, as in
                    // FileUtils2.zipFiles: files under it keep their relative path, others their name.
                    String base = "";
                    for (File file : files) {
                        if (file.isDirectory()) {
                            base = file.getAbsolutePath();
                            continue;
                        }
                        String path = file.getAbsolutePath();
                        String entry = path.startsWith(base + File.separator)
                                ? path.substring(base.length() + 1) : file.getName();
                        String name = entry;
                        for (int i = 1; !names.add(name); i++) {
                            name = i + "_" + entry;
                        }
                        zip.putNextEntry(new ZipEntry(name));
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

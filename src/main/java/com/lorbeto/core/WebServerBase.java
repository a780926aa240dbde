package com.lorbeto.core;

import com.lorbeto.core.log.Logger;
import com.lorbeto.host.MachineSettings;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Embedded HTTP server the phone and PC channels run on, on NanoHTTPD. With no host given it binds
 * this machine's own address; request bodies too large for memory go to temp files in tempDir.
 */
public abstract class WebServerBase {
    private final NanoHTTPD engine;

    public WebServerBase(String host, int port, String tempDir) {
        engine = new NanoHTTPD(host == null ? MachineSettings.ownAddress() : host, port) {
            @Override
            public NanoHTTPD.Response serve(IHTTPSession session) {
                return WebServerBase.this.serve(new HttpRequest(session));
            }
        };
        if (tempDir != null) {
            engine.setTempFileManagerFactory(new TempDirFactory(new File(tempDir)));
        }
    }

    public abstract Response serve(HttpRequest request);

    public void start() throws IOException {
        engine.start();
    }

    public void stop() {
        engine.stop();
    }

    public boolean isAlive() {
        return engine.isAlive();
    }

    /**
     * Requests run on the given executor instead of a thread each.
     */
    public void setExecutor(Executor2 executor) {
        engine.setAsyncRunner(new ExecutorRunner(executor));
    }

    public String getUrl() {
        return "http://" + engine.getHostname() + ":" + engine.getListeningPort();
    }

    private static final class ExecutorRunner implements NanoHTTPD.AsyncRunner {
        private final Executor2 executor;
        private final List<NanoHTTPD.ClientHandler> running = Collections.synchronizedList(new ArrayList<NanoHTTPD.ClientHandler>());

        ExecutorRunner(Executor2 executor) {
            this.executor = executor;
        }

        @Override
        public void exec(NanoHTTPD.ClientHandler handler) {
            running.add(handler);
            executor.execute(handler);
        }

        @Override
        public void closed(NanoHTTPD.ClientHandler handler) {
            running.remove(handler);
        }

        @Override
        public void closeAll() {
            for (NanoHTTPD.ClientHandler handler : new ArrayList<NanoHTTPD.ClientHandler>(running)) {
                handler.close();
            }
        }
    }

    private static final class TempDirFactory implements NanoHTTPD.TempFileManagerFactory {
        private final File dir;

        TempDirFactory(File dir) {
            this.dir = dir;
        }

        @Override
        public NanoHTTPD.TempFileManager create() {
            return new NanoHTTPD.TempFileManager() {
                private final List<NanoHTTPD.TempFile> files = new ArrayList<NanoHTTPD.TempFile>();

                @Override
                public NanoHTTPD.TempFile createTempFile(String hint) throws Exception {
                    NanoHTTPD.TempFile file = new NanoHTTPD.DefaultTempFile(dir);
                    files.add(file);
                    return file;
                }

                @Override
                public void clear() {
                    for (NanoHTTPD.TempFile file : files) {
                        try {
                            file.delete();
                        } catch (Exception e) {
                            Logger.error("WebServerBase", "temp file not deleted: " + e);
                        }
                    }
                    files.clear();
                }
            };
        }
    }
}

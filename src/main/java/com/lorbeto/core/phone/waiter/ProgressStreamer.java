/*
 * Feeds import progress to a client over one long-lived chunked HTTP response. openProgressStream
 * marks streaming active, empties the shared queue and returns a text/plain body backed by
 * QueueInputStream, which blocks on that queue. Producers push lines in through enqueueInfo. The
 * stream ends when a queued "END" or an interrupt reaches the reader, which also clears the
 * streaming flag.
 */
package com.lorbeto.core.phone.waiter;

import android.content.Context;
import android.text.TextUtils;

import com.lorbeto.core.HttpRequest;
import com.lorbeto.core.HttpStatus;
import com.lorbeto.core.Response2;
import com.lorbeto.core.importdata.ImportProgressMessage;
import com.lorbeto.core.log.Logger;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * handle file import progress bar events
 */
public class ProgressStreamer {

    /**
     * Unbounded queue shared with QueueInputStream, so put never blocks, while the reader's take
     * waits for data.
     */
    static LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<String>();
    static volatile boolean streaming = false;

    public static Response2 openProgressStream(Context context, Map<String, String> map,
                                               HttpRequest request, String uri) {
        streaming = true;
        // Clearing drops messages left over from an earlier stream before the new reader starts.
        clearQueue();

        Response2 response = new Response2(HttpStatus.OK, "text/plain", new QueueInputStream());
        response.setChunkedTransfer(true);

        return response;
    }

    public static String buildProgressMessage(String category, int finished, int total, String status, String fail_code) {
        ImportProgressMessage message = new ImportProgressMessage();
        message.setCate(category);
        message.setFinished(finished);
        message.setTotal(total);
        message.setStatus(status);
        message.setFail_code(fail_code);
        return message.toString();
    }

    public static void checkBounds(int length, int offset, int count) {
        // OR-ing offset and count gives a negative value if either one is negative, and comparing
        // length - offset with count avoids overflow in offset + count. For example, length 10,
        // offset 8 and count 3 fail because 2 < 3.
        if ((offset | count) < 0 || offset > length || length - offset < count) {
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    public static void enqueueInfo(String info) {
        Logger.d("progress_info", "info is " + info);
        if (!TextUtils.isEmpty(info)) {
            try {
                queue.put(info);
                // A newline is queued after any message lacking one, so the client receives one
                // message per line.
                if (!info.endsWith("\n")) {
                    queue.put("\n");
                }
            } catch (InterruptedException e) {
            }
        }
    }

    public static boolean isStreaming() {
        return streaming;
    }

    private static void clearQueue() {
        if (queue != null && queue.size() > 0) {
            queue.clear();
        }
    }
}

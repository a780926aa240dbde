/*
 * Hands a pending invitation to the client. It reads invite_json.txt from the root of external
 * storage in full, replies with its text, and then deletes the file so the same file is not served
 * twice. When the file does not exist, the reply is the plain text "NULL".
 */
package com.lorbeto.core.phone.waiter;

import android.content.Context;
import android.os.Environment;

import com.lorbeto.core.HttpRequest;
import com.lorbeto.core.Response2;
import com.lorbeto.core.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

/**
 * <p/>
 * returns the pending invitation json from external storage and deletes the file
 */
public class InvitationWaiter extends WaiterRequestHandler {
    public InvitationWaiter(Context context) {
        super(context);
    }

    @Override
    public Response2 handle(Map<String, String> map, HttpRequest request, String uri) {

        Logger.d("waiter", "----WaitingOnInvitation-------" + System.currentTimeMillis());

        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "invite_json.txt";
        // Stays "NULL" unless the whole file is read, so a read error still produces the "NULL"
        // reply.
        String result = "NULL";
        File file = new File(path);
        Response2 response2;
        if (!file.exists()) {
            Logger.d("waiter", "no_invite_json,mo=" + result);
            response2 = new Response2(result);
        } else {
            Logger.d("waiter", "save_path=" + path);
            FileInputStream in = null;
            try {
                in = new FileInputStream(path);
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of file; copying in 1024-byte chunks until then collects
                // the whole file before it is decoded.
                while ((length = in.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                }
                // ByteArrayOutputStream.toString decodes the bytes with the platform default
                // charset.
                result = output.toString();
            } catch (FileNotFoundException e) {
                Logger.e("waiter", "FileNotFoundException,e=" + e);
                e.printStackTrace();
            } catch (IOException e) {
                Logger.e("waiter", "IOException,e=" + e);
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            Logger.d("waiter", "here is ok , mo=" + result);
            // The file is deleted even when reading failed, so an unreadable invitation is not
            // offered again.
            if (file.exists()) {
                file.delete();
            }
            response2 = new Response2(result);
        }

        return response2;
    }
}

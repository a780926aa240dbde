/*
 * Reads a JSON array of call records from a file on a background thread and inserts them into the
 * system call log in batches of at most 50. startImport checks the path and hands it to an
 * ImportThread, whose run calls back into importCallLog on that thread. Progress and the final
 * outcome are reported twice: as SavePhonecallEvent posts on the default EventBus and as messages
 * queued on ProgressStreamer. The static stopped flag can be set by whoever cancels the import,
 * and it is checked before each batch.
 */
package com.lorbeto.importdata.doimport;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.CallLog;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.phone.waiter.ProgressStreamer;
import com.lorbeto.importdata.StringRes;
import com.lorbeto.importdata.event.SavePhonecallEvent;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CallLogImporter {
    /**
     * Static, so one flag covers every instance. Each new CallLogImporter resets it to false, and
     * setting it to true ends the batch loop before the next batch starts, after the current batch
     * finishes.
     */
    public static boolean stopped = false;
    private Context context;
    /**
     * Holds the most recent thread started by startImport; each call replaces it without touching
     * any earlier thread.
     */
    ImportThread importThread = null;

    public CallLogImporter(Context mContext) {
        this.context = mContext;
        stopped = false;
    }

    /**
     * Returns at once, because the import runs on a new ImportThread. A null or empty path only
     * shows a short toast, and since Toast is created here, this must be called on a thread with a
     * Looper, such as the main thread.
     */
    public void startImport(String path) {
        if (!TextUtils.isEmpty(path)) {
            importThread = new ImportThread(this, path);
            importThread.start();
        } else {
            Toast.makeText(context, StringRes.emptyImportPath, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 导入通话记录到手机
     *
     * @param callLogImportPath 通话记录文件路径
     */
    public void importCallLog(String callLogImportPath) {
        // Each early failure posts the same failure event with code -1 and queues a FAIL progress
        // message with code 3, the same pair used by the read and parse failures below.
        if (callLogImportPath == null) {
            EventBus.getDefault().post(new SavePhonecallEvent(0, 0, true, "-1"));
            ProgressStreamer.enqueueInfo(ProgressStreamer.buildProgressMessage("phonecall", 0, 0, "FAIL", "3"));
            return;
        }
        FileInputStream callLogFis = null;
        File callLogFile = new File(callLogImportPath);
        Logger.debug("call_import", "import file is=" + callLogImportPath);
        if (!callLogFile.exists()) {
            EventBus.getDefault().post(new SavePhonecallEvent(0, 0, true, "-1"));
            ProgressStreamer.enqueueInfo(ProgressStreamer.buildProgressMessage("phonecall", 0, 0, "FAIL", "3"));
            return;
        }
        try {

            List<CallRecord> callRecordList = null;
            String phonecallJsonString = "";
            try {
                File callFile = new File(callLogImportPath);
                callLogFis = new FileInputStream(callFile);
                // The whole file is read into memory in 8 KB chunks before parsing, so the file
                // size bounds memory use.
                byte[] buffer = new byte[8192];
                int count = 0;
                ByteArrayOutputStream callLogBytes = new ByteArrayOutputStream();
                while ((count = callLogFis.read(buffer)) != -1) {
                    callLogBytes.write(buffer, 0, count);
                }
                // The no-argument toString decodes the bytes with the platform default charset.
                phonecallJsonString = callLogBytes.toString();
                Logger.debug("call_import", "phonecallJsonString =  " + phonecallJsonString.length());
                // The file is deleted once it has been read and before it is parsed, so a file
                // that then fails to parse is still removed.
                callFile.delete();
                final Gson gson = new Gson();
                callRecordList = gson.fromJson(phonecallJsonString, CallRecord.getListType());
                Logger.debug("call_import", "json =  " + callRecordList);
                callLogFis.close();

            } catch (FileNotFoundException e) {
                Logger.error("call_import", "FileNotFoundException " + e);
                EventBus.getDefault().post(new SavePhonecallEvent(0, 0, true, "-1"));
                ProgressStreamer.enqueueInfo(ProgressStreamer.buildProgressMessage("phonecall", 0, 0, "FAIL", "3"));
                return;
            } catch (IOException e) {
                Logger.error("call_import", "IOException " + e);
                EventBus.getDefault().post(new SavePhonecallEvent(0, 0, true, "-1"));
                ProgressStreamer.enqueueInfo(ProgressStreamer.buildProgressMessage("phonecall", 0, 0, "FAIL", "3"));
                return;
            } catch (Exception e) {
                EventBus.getDefault().post(new SavePhonecallEvent(0, 0, true, "-1"));
                ProgressStreamer.enqueueInfo(ProgressStreamer.buildProgressMessage("phonecall", 0, 0, "FAIL", "3"));
                return;
            } finally {
                try {
                    if (callLogFis != null) {
                        callLogFis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // A null result, as from an empty file, or an empty array is reported with code -1 on
            // the event bus but as OK with code 2 on the progress stream.
            if (callRecordList == null || callRecordList.size() <= 0) {
                Logger.error("call_import", "phonecallJson is null ");
                EventBus.getDefault().post(new SavePhonecallEvent(0, 0, true, "-1"));
                ProgressStreamer.enqueueInfo(ProgressStreamer.buildProgressMessage("phonecall", 0, 0, "OK", "2"));
                return;
            }

            // Taken before the loop shrinks the list, so progress is always reported against the
            // original record count.
            int totalCount=callRecordList.size();
            Logger.debug("call_import", "total size = " + totalCount);
            int successSavedCount = 0;
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            ContentResolver resolver = context.getContentResolver();



            List<CallRecord> batch_list = null;
            // Each pass copies the first 50 records, or all that remain, and removes them from the
            // list. Example: 120 records give batches of 50, 50 and 20.
            while (callRecordList.size() > 0 && !stopped) { // 每次最多处理50条通话记录
                if (callRecordList.size() > 50) {
                    batch_list = new ArrayList<CallRecord>(callRecordList.subList(0, 50));
                } else {
                    batch_list = new ArrayList<CallRecord>(callRecordList);
                }

                // removeAll drops every element that CallRecord's equals matches to one in the
                // batch, which can include entries beyond the first 50.
                callRecordList.removeAll(batch_list);

                Logger.debug("call_import", "batch_list size = " + batch_list.size());
                for (CallRecord callRecord : batch_list) {
                    String number = callRecord.getPh();
                    String date = callRecord.getdT();
                    String duration = callRecord.getDur();
                    String type = callRecord.getTp();
                    String numberType = callRecord.getNt();
                    String numberLabel = callRecord.getNl();
                    String name = callRecord.getNm();//name
                    String isNew = callRecord.getiN();
                    // 类型4（语音信箱）不导入
                    if ("4".equals(type)) {
                        continue;
                    }

                    // The JSON strings are passed as they are, without conversion to numbers,
                    // including date and duration.
                    operations.add(ContentProviderOperation.newInsert(CallLog.Calls.CONTENT_URI)
                            .withValue(CallLog.Calls.NUMBER, number)
                            .withValue(CallLog.Calls.TYPE, type)
                            .withValue(CallLog.Calls.DURATION, duration)
                            .withValue(CallLog.Calls.DATE, date)
                            .withValue(CallLog.Calls.CACHED_NUMBER_TYPE, numberType)
                            .withValue(CallLog.Calls.CACHED_NUMBER_LABEL, numberLabel)
                            .withValue(CallLog.Calls.CACHED_NAME, name)
                            .withValue(CallLog.Calls.NEW, isNew)
                            .withYieldAllowed(true)
                            .build());

                }

                // On a RemoteException or OperationApplicationException the batch is logged and
                // dropped. Its records were already removed from the list, so they are not
                // retried, and no progress is posted for it.
                try {
                    resolver.applyBatch(CallLog.AUTHORITY, operations);
                } catch (RemoteException e) {
                    Logger.error("call_import", "exception  ,applyBatch(...) " + e);
                    operations.clear();
                    continue;
                } catch (OperationApplicationException e) {
                    Logger.error("call_import", "exception  ,applyBatch(...) " + e);
                    operations.clear();
                    continue;
                }
                operations.clear();
                successSavedCount += batch_list.size();

                EventBus.getDefault().post(new SavePhonecallEvent(successSavedCount, totalCount));
                ProgressStreamer.enqueueInfo(ProgressStreamer.buildProgressMessage("phonecall", successSavedCount, totalCount, "OK", ""));

            }

            // Posted whenever the loop ends, whether all records were processed, some batches
            // failed, or stopped was set.
            EventBus.getDefault().post(new SavePhonecallEvent(0, 0, true, "1"));

        } finally {
            try {
                if (callLogFis != null) {
                    callLogFis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


}

/*
 * Reads the call log newest first and turns each incoming, outgoing or missed call into a
 * CallRecord. It then serializes the list with Gson and writes the JSON as UTF-8 to a new file in
 * the cache storage area. exportCalls returns that file's path, or "-1" when no call was kept, the
 * storage path is null or writing fails.
 */
package com.lorbeto.importdata.doimport;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.text.format.DateFormat;
import android.util.Log;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.storage.StorageEntry;
import com.lorbeto.core.storage.StoragePaths;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class CallLogExporter {
	private Context cxt;

	public CallLogExporter(Context context) {
		cxt = context;
	}

	/**
	 * Gives names such as nc_03_14_09_26_53_42.call, built from month, day, hour, minute and
	 * second, with the kept record count at the end.
	 */
	private String buildFileName(int count) {
		CharSequence ss = DateFormat.format("MM_dd_kk_mm_ss",
				System.currentTimeMillis());
		return "nc_" + ss.toString() + "_" + count + ".call";
	}

	public String exportCalls() {
		// init:
		ContentResolver cr = cxt.getContentResolver();
		String[] callLogColumns = { CallLog.Calls._ID, CallLog.Calls.NUMBER,
				CallLog.Calls.TYPE, CallLog.Calls.DURATION,
				CallLog.Calls.DATE,
				CallLog.Calls.CACHED_NUMBER_TYPE, CallLog.Calls.CACHED_NUMBER_LABEL,
				CallLog.Calls.CACHED_NAME, CallLog.Calls.NEW };
		Cursor callCursor = cr.query(CallLog.Calls.CONTENT_URI, callLogColumns,
				null, null, CallLog.Calls.DATE + " desc");

		List<CallRecord> callRecords = new ArrayList<CallRecord>();
		int rowsNum = 0;
		Logger.debug("phone_call", "-------callCursor="+callCursor);
		if (callCursor != null) {
			while (callCursor.moveToNext()) {
				Log.d("phone_call", "moveToNext");
				CallRecord tempRecord = new CallRecord();
				// Columns are read by position, so these indices must follow the order of
				// callLogColumns; numeric columns are stored as decimal strings.
				tempRecord.setId(callCursor.getString(0));
				tempRecord.setPh(callCursor.getString(1));
				tempRecord.setTp(""+callCursor.getInt(2));
				tempRecord.setDur(""+callCursor.getInt(3));
				tempRecord.setdT(""+callCursor.getLong(4));
				tempRecord.setNt(callCursor.getString(5));
				tempRecord.setNl(callCursor.getString(6));
				tempRecord.setNm(callCursor.getString(7));
				tempRecord.setiN(callCursor.getString(8));
				// The type is read again as an int for filtering: VOICEMAIL_TYPE is 4 and the kept
				// types are 1 to 3, so every type from 4 up is dropped.
				int type = callCursor.getInt(2);
				// keep incoming, outgoing and missed calls only
				if (type < CallLog.Calls.VOICEMAIL_TYPE)
					callRecords.add(tempRecord);
			}
			callCursor.close();
		}

		// A null cursor also ends here, since the list stays empty.
		if (callRecords.size() <= 0) {
			return "-1";
		}
		rowsNum = callRecords.size();
		
		String path = null;
		InputStream is = null;
		OutputStream os = null;
		
		String jsonStr = new Gson().toJson(callRecords);
		
		Logger.debug("phone_call", "json is "+jsonStr);
		try {

			StorageEntry se = StoragePaths.getInstance().openForWrite(
					"cache", buildFileName(rowsNum));
			path = se.getPath();
			os = se.getStream();
			Logger.debug("phone_call", "mTargetFileName = "+path);
			
			if (path == null) {
				return "-1";
			}
			is = new ByteArrayInputStream(jsonStr.getBytes("UTF-8"));
			// Copies the JSON bytes in 8 KB chunks, flushing after each one.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
				os.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
			path = "-1";
		} finally {
			try {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return path;
	}

}

/*
 * Writes transfer records into the history table and offers raw query, insert and update calls on
 * the history and user tables of the provider database. The single instance is created eagerly and
 * registers with the default EventBus. Completed-transfer events therefore arrive on a background
 * thread, are mapped by toContentValues and are written by saveRecord, which inserts or updates
 * depending on each record's retryCount. All database access goes through getDatabase, and its
 * failures come back as 0, -1 or null results rather than exceptions.
 */
package com.lorbeto.core.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorbeto.core.AppContext;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.progress.FileInformationEvent;
import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.core.storage2.Base64Codec;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class HistoryManager {

	/**
	 * Created at class load, so the EventBus registration in the constructor happens as soon as
	 * the class is first used.
	 */
	private static HistoryManager instance = new HistoryManager();
	private ProviderDatabaseHelper dbHelper = null;
	private SQLiteDatabase database = null;
	/**
	 * Records handed to addRecord wait here. The queue has no capacity bound, so put does not
	 * block in practice.
	 */
	LinkedBlockingQueue<TransferFileInfo> pendingRecords = new LinkedBlockingQueue<TransferFileInfo>();

	private int updateTable(String tableName, ContentValues values,
			String where) {
		try {
			// If getDatabase returned null, the resulting NullPointerException is caught and
			// reported as 0 rows updated.
			return getDatabase(true).update(tableName, values, where, null);
		} catch (Exception e) {
			return 0;
		}
	}

	private long insertTable(String tableName, ContentValues values) {
		try {
			long result = getDatabase(true).insert(tableName, null, values);
			return result;
		} catch (Exception e) {
		}
		// -1 matches what SQLiteDatabase.insert returns when it cannot insert a row, so callers
		// see a single failure value.
		return -1;
	}

	public static HistoryManager getInstance() {
		return instance;
	}

	private void enqueueRecords(List<TransferFileInfo> results) {
		if (results != null) {
			for (int index = 0; index < results.size(); index++) {
				TransferFileInfo result = results.get(index);
				Log.d("History", "insert " + result.savePath);
				// Reset so that saveRecord would treat the record as new and insert it rather than
				// update it.
				result.retryCount = 0;
				try {
					this.pendingRecords.put(result);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private ProviderDatabaseHelper getHelper() {
		if (dbHelper == null) {
			dbHelper = new ProviderDatabaseHelper(AppContext.getContext());
		}

		return dbHelper;
	}

	private HistoryManager() {
		// Registration makes onEventBackgroundThread receive FileInformationEvent posts on an
		// EventBus background thread.
		EventBus.getDefault().register(this);

	}

	private void saveRecord(TransferFileInfo record) {
		ContentValues historyValues = toContentValues(record);
		// retryCount 0 inserts the record and keeps the new row id in startTime. retryCount 1
		// updates the row whose _id is that stored startTime, and other counts write nothing.
		// Example: the first save returns id 17, so a later save with retryCount 1 updates _id=17.
		// A failed insert leaves startTime at -1.
		if (record.retryCount == 0) {
			Log.d("History", "insert into db: " + record.savePath
					+ " and file create time is " + record.endTime);
			record.startTime = insertHistory(historyValues);

		} else if (record.retryCount == 1) {
			Log.d("History", "update db: " + record.savePath);
			updateHistoryById(historyValues, record.startTime);
		}
	}

	public int updateHistory(ContentValues values, String where) {
		return updateTable("history", values, where);
	}

	public long insertHistory(ContentValues values) {
		return insertTable("history", values);
	}

	public Cursor queryTable(String tableName, String[] projection,
			String where, String[] where2, String orderBy) {
		Cursor cr = null;
		try {
			cr = getDatabase(false).query(tableName, projection, where, where2,
					null, null, orderBy);
		} catch (Exception e) {
		}
		return cr;
	}

	public Cursor queryTableGrouped(String tableName, String[] projection,
			String where, String[] where2, String groupBy, String having,
			String orderBy) {
		Cursor cr = null;
		try {
			cr = getDatabase(false).query(tableName, projection, where, where2,
					groupBy, having, orderBy);
		} catch (Exception e) {
		}
		return cr;
	}

	public SQLiteDatabase getDatabase(boolean isWrite) {
		ProviderDatabaseHelper helper = this.getHelper();
		SQLiteDatabase db = null;
		Logger.debug("history_manager", "get DB " + isWrite);

		try {
			if (isWrite) {
				// The writable handle is cached in the field and reused, while a readable one is
				// requested from the helper on every call. Any failure returns null.
				if (this.database == null) {
					this.database = helper.getWritableDatabase();
				}
				db = this.database;
			} else {
				db = helper.getReadableDatabase();
			}
		} catch (Exception e) {
		}

		return db;
	}

	public void updateHistoryById(ContentValues values, long historyId) {
		try {
			getDatabase(true).update("history", values,
					"_id=" + historyId, null);
		} catch (Exception e) {
		}

	}

	public void updateHistoryWhere(ContentValues values, String where,
			String[] where2) {
		try {
			getDatabase(true).update("history", values, where,
					where2);
		} catch (Exception e) {
		}

	}

	public void addRecord(TransferFileInfo history) {
		this.enqueueRecords(Arrays.asList(new TransferFileInfo[] { history }));
	}
	
	public int updateUser(ContentValues values, String where) {
		return updateTable("user", values, where);
	}

	public long insertUser(ContentValues values) {
		return insertTable("user", values);
	}

	public ContentValues toContentValues(TransferFileInfo p) {
		ContentValues values = new ContentValues();
		values.put("p2_t1",
				Base64Codec.encodeBase64(p.savePath));
		values.put("t1_t2",
				Base64Codec.encodeBase64(p.displayName));
		values.put("c1_g4", p.category);
		// Packs type and version into one string: fileType 3 and version 7 become "(3){7}".
		values.put("v2_c1", "(" + p.fileType + "){" + p.version + "}");
		values.put("c1_s4", p.transferredBytes);
		values.put("t1_s1", p.totalSize);
		values.put("d1_id3", p.iconPath);
		values.put("m2_a4", "");
		values.put("d3", p.direction);
		values.put("n4_t1", 0);
		// Direction 0 stores the encoded file name in n3_a4. Any other direction stores the
		// encoded mime type there.
		if (p.direction == 0) {
			values.put("n3_a4",
					Base64Codec.encodeBase64(p.fileName));
		} else {
			values.put("n3_a4",
					Base64Codec.encodeBase64(p.mimeType));
		}
		values.put("s3_t2", p.getStatus());
		values.put("t3_c2", "");
		values.put("d1_l8", 0);
		values.put("s1_pn2", p.remoteAddress);
		values.put("r2_pn5", p.senderAddress);
		values.put("d1_c2", p.finishTime);
		values.put("d3_m2", p.endTime);
		values.put("m2_d6", p.note);
		
		values.put("data2", p.receiverAddress);
		values.put("data3", p.tempPath);
		
		return values;

	}
	
	 public void onEventBackgroundThread(FileInformationEvent evt) {
		if (evt.isStatChanged()) {
			// Only status-changed events whose status is 2 are saved; all others are ignored.
			if (evt.getStatus() == 2) {
				Log.d("history_manager", "add FileInfomation to HistoryDataBaseManager");
				HistoryManager.getInstance()
						.saveRecord(evt.getInformation());
			}
		}
	}

}

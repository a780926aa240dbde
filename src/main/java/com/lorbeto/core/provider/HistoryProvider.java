/*
 * Serves the history table through two content uri shapes: the table uri (match code 1) and a
 * single-row uri ending in a numeric id (code 2). Insert accepts only the table uri. Update and
 * delete narrow the caller's selection to the row id for item uris through withIdSelection and
 * withIdArgs, and query adds the id as a where clause. Each write notifies observers of its uri,
 * and query cursors watch their request uri so they see those notifications. applyBatch runs all
 * operations inside one transaction on the helper's writable database.
 */
package com.lorbeto.core.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.lorbeto.core.log.Logger;

import java.util.ArrayList;

public class HistoryProvider extends ContentProvider {

	private static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);
	int dirUriCode = 1;
	ProviderDatabaseHelper dbHelper;

	static {
		uriMatcher.addURI("com.lorbeto.provider.history",
				"history", 1);
		uriMatcher.addURI("com.lorbeto.provider.history",
				"history/#", 2);
	}

	@Override
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The operations call back into insert, update and delete, which get the same writable
		// database from the helper and so join this transaction. If any operation throws,
		// endTransaction runs without setTransactionSuccessful and the whole batch rolls back.
		db.beginTransaction();
		ContentProviderResult[] results = null;
		try {
			results = super.applyBatch(operations);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return results;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = null;
		int count = 0;
		try {
			db = dbHelper.getWritableDatabase();
			// Rows are chosen by selection, narrowed to the id for an item uri. A null
			// selection on the table uri deletes every row.
			count = db.delete("history", withIdSelection(uri, selection),
					withIdArgs(uri, selectionArgs));
			getContext().getContentResolver().notifyChange(uri, null);
		} catch (Exception e) {
			e.printStackTrace();
			// Inside a batch the error is rethrown so that applyBatch rolls back instead of
			// committing a partial batch.
			if (db != null && db.inTransaction()) {
				throw new RuntimeException(e);
			}
			// Outside a batch, any failure is reported as 0 rows, and no change notification is sent.
			count = 0;
		}
		return count;
	}

	private String withIdSelection(Uri uri, String selection) {
		// Example: uri history/42 with selection "d3=?" and args ["1"] becomes "(d3=?) AND
		// (_id=?)" with args ["1", "42"]. A null selection becomes just "_id=?".
		return uriMatcher.match(uri) != 2 ? selection : DatabaseUtils.concatenateWhere(selection, "_id=?");
	}

	private String[] withIdArgs(Uri uri, String[] selectionArgs) {
		return uriMatcher.match(uri) != 2 ? selectionArgs : DatabaseUtils.appendSelectionArgs(selectionArgs,
				new String[] { String.valueOf(ContentUris.parseId(uri)) });
	}

	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case 1:
			return "vnd.android.cursor.dir/vnd.andou.history";
		case 2:
			return "vnd.android.cursor.item/vnd.andou.history";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri resultUri;
		if (uriMatcher.match(uri) != 1) {
			Logger.error("history", "Unknown URI " + uri);
			resultUri = null;
		} else {
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getWritableDatabase();
				long rowID = db.insert("history", null, values);
				// Insert returns -1 on failure, so only a positive id counts as success and is
				// appended to CONTENT_URI.
				if (rowID > 0) {
					resultUri = ContentUris.withAppendedId(
							HistoryContract.CONTENT_URI, rowID);
					getContext().getContentResolver().notifyChange(resultUri,
							null);
					return resultUri;
				}
				Logger.error("history",
						"Failed to insert row into " + uri);
				resultUri = null;
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error("history",
						"Failed to insert row into " + uri);
				resultUri = null;
			}
		}
		return resultUri;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new ProviderDatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
		case 1:
			queryBuilder.setTables("history");
			break;
		case 2:
			queryBuilder.setTables("history");
			// limit query to one row at most:
			queryBuilder.appendWhere("_id="
					+ uri.getPathSegments().get(1));
			break;
		default:
			// An unknown uri is only logged, and the query is still attempted. Any exception there
			// yields a null cursor.
			Logger.error("history", "Unknown URI " + uri);
			break;
		}

		Cursor c = null;
		try {
			c = queryBuilder.query(dbHelper.getReadableDatabase(), projection,
					selection, selectionArgs, null, null, sortOrder);
			// Lets the cursor react when a write calls notifyChange for this uri.
			c.setNotificationUri(getContext().getContentResolver(), uri);
		} catch (Exception e) {
			e.printStackTrace();
			c = null;
		}
		return c;
	}

	/**
	 * Only update is synchronized in this provider. Unlike delete, it returns 0 on failure even
	 * inside a batch, so its errors do not abort applyBatch.
	 */
	@Override
	public synchronized int update(Uri uri, ContentValues values,
			String selection, String[] selectionArgs) {
		SQLiteDatabase db = null;
		int count = 0;
		try {
			db = dbHelper.getWritableDatabase();
			count = db.update("history", values, withIdSelection(uri, selection),
					withIdArgs(uri, selectionArgs));
			getContext().getContentResolver().notifyChange(uri, null);
		} catch (Exception e) {
			e.printStackTrace();
			count = 0;
		}
		return count;
	}

}

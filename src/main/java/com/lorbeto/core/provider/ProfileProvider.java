/*
 * Serves the user table through two uri shapes: the table uri (code 1) and a row uri ending in a
 * numeric id (code 2). Insert accepts only the table uri and returns the new row's uri. Update and
 * delete restrict item uris to that id through rowSelection and rowArgs, and query appends the id
 * as a where clause. Writes notify observers of the request uri, and query cursors register for
 * notifications on their own uri.
 */
package com.lorbeto.core.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.lorbeto.core.log.Logger;

public class ProfileProvider extends ContentProvider {

	private static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);
	int dirUriCode = 1;
	ProviderDatabaseHelper dbHelper;

	static {
		uriMatcher.addURI("com.lorbeto.provider.profile",
				"user", 1);
		uriMatcher.addURI("com.lorbeto.provider.profile",
				"user/#", 2);
	}

	/**
	 * Every failure, including one inside a batch, is returned as 0 rows and sends no change
	 * notification.
	 */
	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = null;
		int count = 0;
		try {
			db = dbHelper.getWritableDatabase();
			count = db.delete("user", rowSelection(uri, selection),
					rowArgs(uri, selectionArgs));
			getContext().getContentResolver().notifyChange(uri, null);
		} catch (Exception e) {
			e.printStackTrace();
			count = 0;
		}

		return count;
	}

	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case 1:
			return "vnd.android.cursor.dir/vnd.andou.profile";
		case 2:
			return "vnd.android.cursor.item/vnd.andou.profile";
		default:
			// Unknown uris get an empty type string instead of an exception.
			return "";
		}
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		Uri resultUri;
		if (uriMatcher.match(uri) != 1) {
			Logger.error("profile", "Unknown URI " + uri);
			resultUri = null;
		} else {
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getWritableDatabase();
				long rowID = db.insert("user", null, values);
				// Only a positive row id counts as success, since insert returns -1 when it fails.
				if (rowID > 0) {
					resultUri = ContentUris.withAppendedId(
							ProfileContract.CONTENT_URI, rowID);
					getContext().getContentResolver().notifyChange(resultUri,
							null);
					return resultUri;
				}
				Logger.error("user_table", "Failed to insert row into " + uri);
				resultUri = null;
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error("user_table", "Failed to insert row into " + uri);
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

	private static String rowSelection(Uri uri, String selection) {
		// For uri user/5 with selection "deleted=?" and args ["0"], the result is "(deleted=?) AND
		// (_id=?)" with args ["0", "5"].
		return uriMatcher.match(uri) != 2 ? selection : DatabaseUtils.concatenateWhere(selection, "_id=?");
	}

	private static String[] rowArgs(Uri uri, String[] selectionArgs) {
		return uriMatcher.match(uri) != 2 ? selectionArgs : DatabaseUtils.appendSelectionArgs(selectionArgs,
				new String[] { String.valueOf(ContentUris.parseId(uri)) });
	}

	/**
	 * query, update, insert and delete are all synchronized on this provider instance.
	 */
	@Override
	public synchronized Cursor query(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
		case 1:
			queryBuilder.setTables("user");
			break;
		case 2:
			queryBuilder.setTables("user");
			// limit query to one row at most:
			queryBuilder.appendWhere("_id="
					+ uri.getPathSegments().get(1));
			break;
		default:
			// Unknown uris are only logged, and the query is still attempted. Any failure returns
			// a null cursor with nothing logged.
			Logger.error("user_table", "Unknown URI " + uri);
			break;
		}
		Cursor c = null;
		try {
			c = queryBuilder.query(dbHelper.getReadableDatabase(), projection,
					selection, selectionArgs, null, null, sortOrder);
			c.setNotificationUri(getContext().getContentResolver(), uri);
		} catch (Exception e) {
		}
		return c;
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values,
			String selection, String[] selectionArgs) {
		SQLiteDatabase db = null;
		int count = 0;
		try {
			db = dbHelper.getWritableDatabase();
			count = db.update("user", values, rowSelection(uri, selection),
					rowArgs(uri, selectionArgs));
			// Notifies even when no row matched.
			getContext().getContentResolver().notifyChange(uri, null);
		} catch (Exception e) {
			e.printStackTrace();
			count = 0;
		}
		return count;
	}

}

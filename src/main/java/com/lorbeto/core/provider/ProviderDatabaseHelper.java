/*
 * Opens the database file used by both providers and HistoryManager, creating the history and user
 * tables on first use. The history column names are the keys that HistoryManager.toContentValues
 * fills. data1 to data6 are extra text columns, of which only data2 and data3 are written there.
 */
package com.lorbeto.core.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ProviderDatabaseHelper extends SQLiteOpenHelper {

	public static int DATABASE_VERSION = 5;
	public static String DATABASE_NAME = "historydatabases.db";

	public ProviderDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE history( _id integer PRIMARY KEY autoincrement,d1_id3 varchar(20) ,m2_a4 varchar(20) ,n3_a4 varchar(20) ,n4_t1 int(5) ,d3 int(1) ,d1_c2 integer ,d3_m2 integer ,p2_t1 varchar ,t1_t2 varchar(100) ,c1_g4 varchar(10) ,v2_c1 varchar(100),t1_s1 integer ,c1_s4 integer ,s3_t2 int(1) ,t3_c2 varchar ,m2_d6 varchar ,s1_pn2 varchar ,r2_pn5 varchar ,data1 varchar ,data2 varchar ,data3 varchar ,data4 varchar ,data5 varchar ,data6 varchar ,d1_l8 int(1) ) ");

		db.execSQL("CREATE TABLE user( _id integer PRIMARY KEY autoincrement,_key varchar ,nick_name varchar ,device_type int(5) ,connect_times integer ,connect_date integer ,deleted int(1) ,_key_m varchar ,_value varchar ) ");

	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version increase drops both tables and recreates them empty, so stored history and
		// user rows do not survive an upgrade.
		db.execSQL("DROP TABLE IF EXISTS history;");
		db.execSQL("DROP TABLE IF EXISTS user;");
		onCreate(db);
	}
}

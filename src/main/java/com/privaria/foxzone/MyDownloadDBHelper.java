/*
 * A SQLite helper for one download_records table, which maps a system download id to the app id,
 * tn, pos and apk name of that download. Inserts, queries and deletes go through a database handle
 * cached in the db field, and close releases that handle along with the last query cursor.
 */
package com.privaria.foxzone;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDownloadDBHelper extends SQLiteOpenHelper {

	private SQLiteDatabase db = null;
	private Cursor cursor = null;

	public MyDownloadDBHelper(Context context) {
		// Schema version 1. onUpgrade is empty, so raising this number leaves the existing table
		// unchanged.
		super(context, "download_records.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		this.db = db;
		String sql = "create table download_records(_id integer primary key autoincrement,dlid integer,appid integer,tn varchar(20),pos varchar(50),apk varchar(230));";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insert(MyDownloadInfo info) {
		db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("dlid", info.getDlId());
		cv.put("appid", info.getAppId());
		cv.put("tn", info.getTn());
		cv.put("pos", info.getPos());
		cv.put("apk", info.getApk());
		db.insert("download_records", null, cv);
	}

	/**
	 * Column indexes 1 to 5 follow the order in the create statement, where column 0 is _id. If
	 * several rows share a dlid, the last row read wins, and no match returns null.
	 */
	public MyDownloadInfo query(long dlid) {
		db = getReadableDatabase();
		MyDownloadInfo info = null;
		cursor = db.query("download_records", null, "dlid=" + dlid, null, null,
				null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				info = new MyDownloadInfo();
				info.setDlId(cursor.getLong(1));
				info.setAppId(cursor.getInt(2));
				info.setTn(cursor.getString(3));
				info.setPos(cursor.getString(4));
				info.setApk(cursor.getString(5));
			}
			cursor.close();
		}
		return info;
	}

	/**
	 * Reuses the cached handle if there is one; otherwise it opens a writable database.
	 */
	public void delete(long dlid) {
		if (db == null) {
			db = getWritableDatabase();
		}
		db.delete("download_records", "dlid=?", new String[] { String.valueOf(dlid) });
	}

	@Override
	public void close() {
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
	}
}

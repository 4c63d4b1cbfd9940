/*
 * Caches one text value per uid in SQLite, with the time it was saved, and returns a cached value
 * only while it is under a day old. Each save adds a row stamped with the current time.
 */
package com.callaren.sdk.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.callaren.sdk.utils.MrLogger;

public class WxBitmapDBHandler extends SQLiteOpenHelper {

	public static final String DB_NAME = "R2WXBITMAP.db";
	public static final int DB_VERSION = 1;
	private static final String TABLE_NAME = "R2_WX_BITMAP_TABLE";

	private static final String COLUMN_ID = "id";
	private static final String COLUMN_UID = "uid";
	private static final String COLUMN_TIME = "time";
	private static final String COLUMN_BITMAP = "bitmap";

	/**
	 * Time is stored as epoch milliseconds in an INTEGER column.
	 */
	private static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + " (" + COLUMN_ID + " INTEGER PRIMARY KEY," + COLUMN_UID + " TEXT,"
			+ COLUMN_TIME + " INTEGER," + COLUMN_BITMAP + " TEXT)";

	public WxBitmapDBHandler(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	// 只返回一天之内保存的图片
	public String getBitmap(String uid) {
		String bitmap = null;

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, "uid=?", new String[] { uid }, null, null, null);

		// All rows for the uid are scanned; the last fresh row the cursor returns wins, and null
		// is returned when none is fresh.
		while (cursor.moveToNext()) {
			long time = cursor.getLong(cursor.getColumnIndex(COLUMN_TIME));

			// 86400000 ms is 24 hours; a row saved 25 hours ago gives a difference over this and
			// is skipped.
			if (System.currentTimeMillis() - time < 86400000) {
				bitmap = cursor.getString(cursor.getColumnIndex(COLUMN_BITMAP));
			}
		}
		cursor.close();

		return bitmap;
	}

	public boolean insertBitmap(String uid, String bitmap) {
		boolean res;
		SQLiteDatabase db = getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put(COLUMN_UID, uid);
		cv.put(COLUMN_TIME, System.currentTimeMillis());
		cv.put(COLUMN_BITMAP, bitmap);

		// With no id in the values, the only key cannot conflict, so replace inserts a new row
		// each time and older rows stay in the table.
		long insertRes = db.replace(TABLE_NAME, null, cv);
		res = insertRes != -1 ? true : false;

		if (res) {
			MrLogger.d("insert Wx bitmap to DB success");
		} else {
			MrLogger.d("insert Wx bitmap to DB failed");
		}
		return res;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}

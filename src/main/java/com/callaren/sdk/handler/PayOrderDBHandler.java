/*
 * Keeps pay orders in a local SQLite table so they can be stored, read back in full, and removed
 * one by one. Each order holds four text fields. Rows are matched for deletion by their cno value
 * alone. The table is created on first open, and the helper opens the database lazily on each read
 * or write call.
 */
package com.callaren.sdk.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.callaren.sdk.utils.MrLogger;

import java.util.ArrayList;
import java.util.List;

// 用于存储（插入、查询、删除）支付订单
public class PayOrderDBHandler extends SQLiteOpenHelper {
	/**
	 * The file name and version are passed to SQLiteOpenHelper; onCreate runs only when this file
	 * does not yet exist.
	 */
	public static final String DB_NAME = "R2CNPAY.db";
	public static final int DB_VERSION = 1;

	private static final String TABLE_NAME = "R2_CN_PAY_RESPONSE";
	private static final String COLUMN_ID = "id";
	private static final String COLUMN_RECEIPT_DATA = "receiptdata";
	private static final String COLUMN_CNO = "cno";
	private static final String COLUMN_GAME_ID = "gameid";
	private static final String COLUMN_CHANNEL = "channel";

	/**
	 * The id column is an INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out,
	 * as insertOrder does.
	 */
	private static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME
			+ " (" + COLUMN_ID + " INTEGER PRIMARY KEY,"
			+ COLUMN_RECEIPT_DATA + " TEXT," + COLUMN_CNO + " TEXT,"
			+ COLUMN_GAME_ID + " TEXT," + COLUMN_CHANNEL + " TEXT)";

	/**
	 * 用于封装支付数据
	 */
	public static class R2PayOrder {
		/**
		 * Plain holder with no setters; its values are set once in the constructor and read
		 * through the getters below.
		 */
		private String receiptData;
		private String cno;
		private String gameId;
		private String channel;

		public R2PayOrder(String receiptData, String cno, String gameId,
				String channel) {
			this.receiptData = receiptData;
			this.cno = cno;
			this.gameId = gameId;
			this.channel = channel;
		}

		public String getChannel() {
			return channel;
		}

		public String getCno() {
			return cno;
		}

		public String getGameid() {
			return gameId;
		}

		public String getReceiptdata() {
			return receiptData;
		}

		@Override
		public String toString() {
			return "R2PayOrder [receiptdata=" + receiptData + ", cno=" + cno
					+ ", gameid=" + gameId + ", channel=" + channel + "]";
		}
	}

	public PayOrderDBHandler(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * 加载所有支付订单
	 */
	public List<R2PayOrder> loadOrders() {
		List<R2PayOrder> orders = new ArrayList<R2PayOrder>();

		// The helper caches the opened database, so repeated calls reuse the same connection.
		SQLiteDatabase db = getReadableDatabase();
		// Each row is read by column name; an empty table yields an empty list, never null.
		Cursor query = db
				.query(TABLE_NAME, null, null, null, null, null, null);
		while (query.moveToNext()) {
			String receiptData = query.getString(query
					.getColumnIndex(COLUMN_RECEIPT_DATA));
			String cno = query.getString(query.getColumnIndex(COLUMN_CNO));
			String gameId = query
					.getString(query.getColumnIndex(COLUMN_GAME_ID));
			String channel = query.getString(query
					.getColumnIndex(COLUMN_CHANNEL));
			R2PayOrder order = new R2PayOrder(receiptData, cno, gameId, channel);
			orders.add(order);
		}
		query.close();
		return orders;
	}

	/**
	 * 插入支付订单
	 * 
	 * @param order
	 * @return 入库是否成功
	 */
	public boolean insertOrder(R2PayOrder order) {
		boolean res = false;

		// The id is not put into the values, so each insert adds a new row, even for an order
		// whose cno is already stored.
		SQLiteDatabase db = getWritableDatabase();

		String receiptData = order.getReceiptdata();
		String cno = order.getCno();
		String gameId = order.getGameid();
		String channel = order.getChannel();

		ContentValues cv = new ContentValues();
		cv.put(COLUMN_RECEIPT_DATA, receiptData);
		cv.put(COLUMN_CNO, cno);
		cv.put(COLUMN_GAME_ID, gameId);
		cv.put(COLUMN_CHANNEL, channel);

		long insertRes = db.insert(TABLE_NAME, null, cv);
		// SQLiteDatabase.insert reports failure as -1 instead of throwing; any other value is the
		// new row id.
		if (insertRes == -1) {
			res = false;

		} else {
			res = true;

		}

		if (res) {
			MrLogger.d("insert pay order success");
		} else {
			MrLogger.d("insert pay order failed");
		}
		return res;
	}

	/**
	 * 将支付订单从数据库中删除
	 * 
	 * @param order
	 * @return 删除是否成功
	 */
	public boolean deleteOrder(R2PayOrder order) {
		boolean res = false;

		SQLiteDatabase db = getWritableDatabase();
		// Removes every row with this cno, so duplicate rows for one order all go at once.
		int delCount = db.delete(TABLE_NAME, COLUMN_CNO + " = ?",
				new String[] { order.getCno() });
		// Zero deleted rows, for example when the order was already removed, counts as failure.
		if (delCount != 0) {
			res = true;
		}

		if (res) {
			MrLogger.d("delete pay order success");
		} else {
			MrLogger.d("delete pay order failed");
		}
		return res;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs once, when the database file is first created.
		db.execSQL(CREATE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		MrLogger.d("onUpgrade is called");

	}

}

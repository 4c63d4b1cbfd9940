/*
 * Keeps pay orders whose result still has to be reported in a local SQLite table, one row per
 * order with a uid and a cno. insertPayOrder adds a row, getAllPayOrder reads every row back as
 * PayOrderEntity objects, and deletePayOrder removes rows by cno; MrPayOrderStatusHandler drives
 * the read-and-delete side. No column is unique apart from id, so inserting the same order twice
 * stores two rows.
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

/**
 * 管理待发送支付结果的订单信息
 * 操作订单表R2_PAY_ORDER_TABLE
 */
public class MrPayOrderDBHandler extends SQLiteOpenHelper {

    public static final int     DATABASE_VERSION   = 1;
    public static final String  DATABASE_NAME      = "R2PAYORDER.db";
    private static final String TABLE_NAME         = "R2_PAY_ORDER_TABLE";
    private static final String _ID                = "id";
    private static final String COLUMN_NAME_UID    = "uid";
    private static final String COLUMN_NAME_CNO    = "cno";
    /**
     * Because id is an INTEGER PRIMARY KEY, SQLite assigns it on each insert; uid and cno carry no
     * constraints and may be null.
     */
    private static final String SQL_CREATE_ENTRIES = "CREATE TABLE " + TABLE_NAME +
            " (" +
            _ID + " INTEGER PRIMARY KEY," +
            COLUMN_NAME_UID + " TEXT," +
            COLUMN_NAME_CNO + " TEXT)";

    public MrPayOrderDBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * 删除指定的订单信息
     *
     * @param payOrderEntity 需要删除的支付订单
     * @return true if delete pay order record have done, false if not
     */
    public boolean deletePayOrder(PayOrderEntity payOrderEntity) {
        // Matches on cno only, so every row with that cno is removed in one call, whatever its
        // uid. For example, two rows with cno A give a delete count of 2 and a result of true; a
        // cno with no row returns false.
        SQLiteDatabase db = getWritableDatabase();
        String selection = COLUMN_NAME_CNO + " = ?";
        String[] selectionArgs = {payOrderEntity.getCno()};
        boolean updated = db.delete(TABLE_NAME, selection, selectionArgs) != 0;
        if (updated) {
            MrLogger.d("delete pay order success");
        } else {
            MrLogger.d("delete pay order failed");
        }
        return updated;
    }

    /**
     * 查询所有未完成的支付订单信息
     *
     * @return list of pay order entity
     */
    public List<PayOrderEntity> getAllPayOrder() {
        List<PayOrderEntity> payOrderEntities = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Reads the whole table with no filter or ordering; an empty table yields an empty list,
        // not null.
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            String uid = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_UID));
            String cno = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CNO));
            payOrderEntities.add(new PayOrderEntity(uid, cno));
        }
        cursor.close();
        return payOrderEntities;
    }

    /**
     * 插入新的支付订单信息
     *
     * @param payOrderEntity 需要插入的支付订单
     * @return true if insert pay order have done, false if not
     */
    public boolean insertPayOrder(PayOrderEntity payOrderEntity) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_UID, payOrderEntity.getUid());
        values.put(COLUMN_NAME_CNO, payOrderEntity.getCno());
        // SQLiteDatabase.insert returns -1 on failure and the new row id otherwise; this
        // comparison turns that into the boolean result.
        boolean inserted = db.insert(TABLE_NAME, null, values) != -1;
        if (inserted) {
            MrLogger.d("insert pay order success");
        } else {
            MrLogger.d("insert pay order failed");
        }
        return inserted;
    }

    /**
     * Runs only when the database file is first created.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    /**
     * Empty, so raising DATABASE_VERSION would leave the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Holds one row's uid and cno; the id column is not carried over, so a row is found again only
     * by its cno when it is deleted.
     */
    public static class PayOrderEntity {
        private String uid;
        private String cno;

        public PayOrderEntity(String uid, String cno) {
            this.uid = uid;
            this.cno = cno;
        }

        public String getCno() {
            return cno;
        }

        public String getUid() {
            return uid;
        }
        
        public void setCno(String cno) {
            this.cno = cno;
        }
        
        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}

/*
 * Stores saved accounts and their game roles in a local SQLite database with two tables: accounts
 * keyed by uid, and roles keyed by roleid and linked to an account through their uid column.
 * insertAccountInfo and insertRoleEntity act as upserts: they look up the key first, then either
 * insert a new row or pass to updateAccountInfo or updateRoleEntity. Roles are read either
 * directly by uid or, through getUserRoleEntitiesByUsername, by first resolving a username to its
 * account's uid. Each method that opens a cursor closes it before returning.
 */
package com.callaren.sdk.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.utils.MrLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理玩家账户和角色信息
 * 操作玩家账户信息表R2_ACCOUNT_INFO_TABLE和角色信息表R2_ROLE_INFO_TABLE
 */
public class MrUserInfoDbHelper extends SQLiteOpenHelper {

    public static final String  DATABASE_NAME                 = "R2USERINFOS.db";
    public static final int     DATABASE_VERSION              = 1;

    private static final String ACCOUNT_INFO_TABLE_NAME       = "R2_ACCOUNT_INFO_TABLE";
    private static final String ACC_INFO_COLUMN_NAME_UID      = "uid";
    private static final String ACC_INFO_COLUMN_NAME_USERNAME = "username";
    private static final String ACC_INFO_COLUMN_NAME_PHONE    = "phone";
    private static final String ACC_INFO_COLUMN_NAME_PASSWORD = "password";

    private static final String ROLE_INFO_TABLE_NAME          = "R2_ROLE_INFO_TABLE";
    private static final String ROLE_INFO_COLUMN_NAME_ROLEID  = "roleid";
    private static final String ROLE_INFO_COLUMN_NAME_ROLENAME   = "roleName";
    private static final String ROLE_INFO_COLUMN_NAME_ROLELEVEL  = "roleLevel";
    private static final String ROLE_INFO_COLUMN_NAME_SERVERID   = "serverId";
    private static final String ROLE_INFO_COLUMN_NAME_VIPLEVEL   = "vipLevel";
    private static final String ROLE_INFO_COLUMN_NAME_TYPE       = "type";
    private static final String ROLE_INFO_COLUMN_NAME_USERID     = "uid";

    /**
     * Because uid is the primary key, two accounts cannot share a uid; username has no such
     * constraint, which is why the username lookup takes only the first match.
     */
    private static final String SQL_CREATE_ACCOUNT_ENTRIES    = "CREATE TABLE IF NOT EXISTS " + ACCOUNT_INFO_TABLE_NAME +
            " (" +
            ACC_INFO_COLUMN_NAME_UID + " TEXT PRIMARY KEY NOT NULL," +
            ACC_INFO_COLUMN_NAME_USERNAME + " TEXT," +
            ACC_INFO_COLUMN_NAME_PHONE + " TEXT," +
            ACC_INFO_COLUMN_NAME_PASSWORD + " TEXT)";

    /**
     * roleid alone is the key, so a role id can appear only once across all accounts. The uid
     * column links a role to its account but is neither unique nor a foreign key. Every role
     * field, the levels included, is stored as TEXT.
     */
    private static final String SQL_CREATE_ROLE_ENTRIES       = "CREATE TABLE IF NOT EXISTS " + ROLE_INFO_TABLE_NAME +
            " (" +
            ROLE_INFO_COLUMN_NAME_ROLEID + " TEXT PRIMARY KEY NOT NULL," +
            ROLE_INFO_COLUMN_NAME_ROLENAME + " TEXT," +
            ROLE_INFO_COLUMN_NAME_ROLELEVEL + " TEXT," +
            ROLE_INFO_COLUMN_NAME_SERVERID + " TEXT," +
            ROLE_INFO_COLUMN_NAME_VIPLEVEL + " TEXT," +
            ROLE_INFO_COLUMN_NAME_TYPE + " TEXT," +
            ROLE_INFO_COLUMN_NAME_USERID + " TEXT)";

    public MrUserInfoDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * 删除指定的账户信息
     *
     * @param accountInfoEntity 需要删除的账户信息
     * @return true if delete account information has done, false if not
     */
    public boolean deleteAccountInfo(AccountInfoEntity accountInfoEntity) {
        SQLiteDatabase db = getWritableDatabase();
        String selection = ACC_INFO_COLUMN_NAME_UID + " = ?";
        String[] selectionArgs = {accountInfoEntity.getUid()};
        // Removes the account row by uid only; role rows with that uid stay in the role table.
        // Returns false when no account has that uid.
        boolean deleted = db.delete(ACCOUNT_INFO_TABLE_NAME, selection, selectionArgs) != 0;
        if (deleted) {
            MrLogger.d("delete account entity success");
        } else {
            MrLogger.d("delete account entity failed");
        }
        return deleted;
    }

    /**
     * 查询所有的账户信息
     *
     * @return list of {@link AccountInfoEntity}
     */
    public List<AccountInfoEntity> getAllAccountInfo() {
        List<AccountInfoEntity> accountInfoEntities = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Reads the whole account table; an empty table yields an empty list.
        Cursor cursor = db.query(ACCOUNT_INFO_TABLE_NAME, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            String uid = cursor.getString(cursor.getColumnIndex(ACC_INFO_COLUMN_NAME_UID));
            String username = cursor.getString(cursor.getColumnIndex(ACC_INFO_COLUMN_NAME_USERNAME));
            String phone = cursor.getString(cursor.getColumnIndex(ACC_INFO_COLUMN_NAME_PHONE));
            String password = cursor.getString(cursor.getColumnIndex(ACC_INFO_COLUMN_NAME_PASSWORD));
            accountInfoEntities.add(new AccountInfoEntity(uid, username, phone, password));
        }
        cursor.close();
        return accountInfoEntities;
    }

    /**
     * 根据账户的uid来获取角色信息
     *
     * @param userid 账户的uid
     * @return list of {@link MrRoleEntity}
     */
    public List<MrRoleEntity> getUserRoleEntities(String userid) {
        List<MrRoleEntity> roleEntities = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Returns only rows whose uid column equals userid; an unknown uid gives an empty list.
        Cursor cursor = db.query(ROLE_INFO_TABLE_NAME,
                                 null,
                                 ROLE_INFO_COLUMN_NAME_USERID + " = ?",
                                 new String[]{userid},
                                 null,
                                 null,
                                 null);
        while (cursor.moveToNext()) {
            // Only roleid, roleName and serverId are copied into the entity; roleLevel, vipLevel,
            // type and uid keep whatever the MrRoleEntity constructor sets.
            MrRoleEntity roleEntity = new MrRoleEntity();
            String roleid = cursor.getString(cursor.getColumnIndex(ROLE_INFO_COLUMN_NAME_ROLEID));
            String roleName = cursor.getString(cursor.getColumnIndex(ROLE_INFO_COLUMN_NAME_ROLENAME));
            String serverId = cursor.getString(cursor.getColumnIndex(ROLE_INFO_COLUMN_NAME_SERVERID));
            roleEntity.setRoleid(roleid);
            roleEntity.setRoleName(roleName);
            roleEntity.setServerId(serverId);
            roleEntities.add(roleEntity);
        }
        cursor.close();
        return roleEntities;
    }

    /**
     * 根据用户名获取角色信息
     *
     * @param userName 账户的用户名
     * @return list of {@link MrRoleEntity}
     */
    public List<MrRoleEntity> getUserRoleEntitiesByUsername(String userName) {
        List<MrRoleEntity> roleEntities = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(ACCOUNT_INFO_TABLE_NAME,
                                 null,
                                 ACC_INFO_COLUMN_NAME_USERNAME + " = ?",
                                 new String[]{userName},
                                 null,
                                 null,
                                 null);
        // Starting empty means that no match, or a matched row whose uid is null or empty, falls
        // through to the empty list below, since TextUtils.isEmpty also treats null as empty.
        String userId = "";
        // Only the first matching row is used; if several accounts share the username, the roles
        // of that first row's uid are returned.
        if (cursor.moveToFirst()) {
            userId = cursor.getString(cursor.getColumnIndex(ACC_INFO_COLUMN_NAME_UID));
        }
        // The cursor is closed before getUserRoleEntities opens its own query.
        cursor.close();
        if (!TextUtils.isEmpty(userId)) {
            return getUserRoleEntities(userId);
        }
        return roleEntities;
    }

    /**
     * 插入新的账户信息记录
     * 如果本地已经存在了uid一样的账户信息，则直接用该账户信息去更新本地数据
     *
     * @param accountInfoEntity 需要更新或添加的数据
     * @return true if insert account information has done, false if not
     */
    public boolean insertAccountInfo(AccountInfoEntity accountInfoEntity) {
        SQLiteDatabase db = getWritableDatabase();

        boolean insertOrReplaceSuccess = false;
        String uid = accountInfoEntity.getUid();
        // This lookup by uid decides between inserting a new row and updating the existing one.
        Cursor cursor = db.query(ACCOUNT_INFO_TABLE_NAME, null, ACC_INFO_COLUMN_NAME_UID + " = ?", new String[]{uid}, null, null, null);
        // No row with this uid yet, so all four columns are written.
        if (!cursor.moveToFirst()) { // 记录不存在，直接插入
            ContentValues values = new ContentValues();
            values.put(ACC_INFO_COLUMN_NAME_UID, accountInfoEntity.getUid());
            values.put(ACC_INFO_COLUMN_NAME_USERNAME, accountInfoEntity.getUsername());
            values.put(ACC_INFO_COLUMN_NAME_PHONE, accountInfoEntity.getPhone());
            values.put(ACC_INFO_COLUMN_NAME_PASSWORD, accountInfoEntity.getPassword());

            insertOrReplaceSuccess = db.insert(ACCOUNT_INFO_TABLE_NAME, null, values) != -1;
            if (insertOrReplaceSuccess) {
                MrLogger.d("insert account entity success");
            } else {
                MrLogger.d("insert account entity failed");
            }
        } else {
            // A row exists, so updateAccountInfo overwrites username, phone and password; the
            // result is true when at least one row changed.
            insertOrReplaceSuccess = updateAccountInfo(accountInfoEntity);
        }
        cursor.close();
        return insertOrReplaceSuccess;
    }

    /**
     * 插入新的角色信息记录
     * 如果本地已经存在了roleid一样的角色信息，则直接用该角色信息去更新本地数据
     *
     * @param roleEntity 需要更新或添加的数据
     * @return true if insert or replace role entity has done, false if not
     */
    public boolean insertRoleEntity(MrRoleEntity roleEntity) {
        SQLiteDatabase db = getWritableDatabase();

        boolean insertOrReplaceSuccess = false;
        String roleId = roleEntity.getRoleid();
        // Same check-then-write pattern as insertAccountInfo, keyed by roleid instead of uid.
        Cursor cursor = db.query(ROLE_INFO_TABLE_NAME, null, ROLE_INFO_COLUMN_NAME_ROLEID + " = ?", new String[]{roleId}, null, null, null);
        if (!cursor.moveToFirst()) { // 记录不存在，直接插入
            ContentValues values = new ContentValues();
            values.put(ROLE_INFO_COLUMN_NAME_ROLEID, roleEntity.getRoleid());
            values.put(ROLE_INFO_COLUMN_NAME_ROLENAME, roleEntity.getRoleName());
            values.put(ROLE_INFO_COLUMN_NAME_ROLELEVEL, roleEntity.getRoleLevel());
            values.put(ROLE_INFO_COLUMN_NAME_SERVERID, roleEntity.getServerId());
            values.put(ROLE_INFO_COLUMN_NAME_VIPLEVEL, roleEntity.getVipLevel());
            values.put(ROLE_INFO_COLUMN_NAME_TYPE, roleEntity.getType());
            // The uid column is written only on this first insert. updateRoleEntity leaves it
            // unchanged, so a role stays linked to the account it was first stored under.
            values.put(ROLE_INFO_COLUMN_NAME_USERID, roleEntity.getUserid());

            insertOrReplaceSuccess = db.insert(ROLE_INFO_TABLE_NAME, null, values) != -1;
            if (insertOrReplaceSuccess) {
                MrLogger.d("insert role entity success");
            } else {
                MrLogger.d("insert role entity failed");
            }
        } else {
            insertOrReplaceSuccess = updateRoleEntity(roleEntity);
        }
        cursor.close();
        return insertOrReplaceSuccess;
    }

    /**
     * Runs once when the database file is created; IF NOT EXISTS lets either statement run even if
     * its table is already present.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ACCOUNT_ENTRIES);
        db.execSQL(SQL_CREATE_ROLE_ENTRIES);
    }

    /**
     * Empty, so raising DATABASE_VERSION would leave both tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 更新用户的账号信息
     *
     * @param accountInfoEntity 需要更新的数据
     * @return true if update account information has done, false if not
     */
    public boolean updateAccountInfo(AccountInfoEntity accountInfoEntity) {
        SQLiteDatabase db = getWritableDatabase();
        String updateRowSelection = ACC_INFO_COLUMN_NAME_UID + " = ?";
        String[] updateRowSelectionArgs = {accountInfoEntity.getUid()};

        ContentValues values = new ContentValues();
        values.put(ACC_INFO_COLUMN_NAME_USERNAME, accountInfoEntity.getUsername());
        values.put(ACC_INFO_COLUMN_NAME_PHONE, accountInfoEntity.getPhone());
        values.put(ACC_INFO_COLUMN_NAME_PASSWORD, accountInfoEntity.getPassword());

        // update returns the number of rows changed. A uid with no row gives 0 and therefore
        // false, and no row is created; uid itself is only the match key and is not rewritten.
        boolean updated = db.update(ACCOUNT_INFO_TABLE_NAME, values, updateRowSelection, updateRowSelectionArgs) > 0;
        if (updated) {
            MrLogger.d("update account entity success");
        } else {
            MrLogger.d("update account entity failed");
        }
        return updated;
    }

    /**
     * 更新角色信息
     *
     * @param roleEntity 需要更新的数据
     * @return true if update role information has done, false if not
     */
    public boolean updateRoleEntity(MrRoleEntity roleEntity) {
        SQLiteDatabase db = getWritableDatabase();
        String updateRowSelection = ROLE_INFO_COLUMN_NAME_ROLEID + " = ?";
        String[] updateRowSelectionArgs = {roleEntity.getRoleid()};

        // Five columns are written; roleid is the match key and uid is not included, so both stay
        // as stored.
        ContentValues values = new ContentValues();
        values.put(ROLE_INFO_COLUMN_NAME_ROLENAME, roleEntity.getRoleName());
        values.put(ROLE_INFO_COLUMN_NAME_SERVERID, roleEntity.getServerId());
        values.put(ROLE_INFO_COLUMN_NAME_ROLELEVEL, roleEntity.getRoleLevel());
        values.put(ROLE_INFO_COLUMN_NAME_VIPLEVEL, roleEntity.getVipLevel());
        values.put(ROLE_INFO_COLUMN_NAME_TYPE, roleEntity.getType());
        // Returns false when no row has this roleid; unlike insertRoleEntity, nothing is inserted
        // in that case.
        boolean updated = db.update(ROLE_INFO_TABLE_NAME, values, updateRowSelection, updateRowSelectionArgs) > 0;
        if (updated) {
            MrLogger.d("update role entity success");
        } else {
            MrLogger.d("update role entity failed");
        }
        return updated;
    }

    /**
     * Represents one account row as plain fields. getAllAccountInfo builds these, and the insert,
     * update and delete methods take them; only uid is used to find the row.
     */
    public static class AccountInfoEntity {
        private String uid;
        private String username;
        private String phone;
        private String password;

        public AccountInfoEntity(String uid, String username, String phone, String password) {
            this.uid = uid;
            this.username = username;
            this.phone = phone;
            this.password = password;
        }

        public String getPassword() {
            return password;
        }

        public String getPhone() {
            return phone;
        }

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }
        
        public void setPassword(String password) {
            this.password = password;
        }
        
        public void setPhone(String phone) {
            this.phone = phone;
        }
        
        public void setUid(String uid) {
            this.uid = uid;
        }
        
        public void setUsername(String username) {
            this.username = username;
        }
    }
}

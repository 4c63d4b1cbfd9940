/*
 * Keeps the accounts used on this device as Account entries. It loads them from a JSON array of
 * name/password objects and writes them back in the same form. put keeps the latest account first.
 */
package com.callaren.sdk.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机登录过的账号列表（最近登录的在前），以 JSON 字符串保存
 */
public class LocalAccounts {

    public static class Account {
        private String name;
        private String password;

        public Account(String name, String password) {
            this.name = name;
            this.password = password;
        }

        public String getName() {
            return name;
        }
    }

    private final List<Account> accounts = new ArrayList<>();

    public static LocalAccounts fromJson(String json) {
        LocalAccounts local = new LocalAccounts();
        try {
            // An empty string is read as an empty array; json must not be null, since isEmpty is
            // called on it.
            JSONArray array = new JSONArray(json.isEmpty() ? "[]" : json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // optString yields "" for a missing field; on malformed input the entries read
                // before the error are kept.
                local.accounts.add(new Account(item.optString("name"), item.optString("password")));
            }
        } catch (JSONException e) {
            MrLogger.d("bad local accounts: " + e);
        }
        return local;
    }

    public String toJson() {
        JSONArray array = new JSONArray();
        try {
            for (Account account : accounts) {
                array.put(new JSONObject().put("name", account.name).put("password", account.password));
            }
        } catch (JSONException e) {
            MrLogger.d("save local accounts failed: " + e);
        }
        return array.toString();
    }

    /** 添加或更新账号，并移到最前 */
    public void put(Account account) {
        // Removing by name first replaces any existing entry, so names stay unique and the newest
        // sits at index 0.
        remove(account);
        accounts.add(0, account);
    }

    /** 按账号名删除 */
    public void remove(Account account) {
        // Walking backwards keeps unvisited indexes valid while removing; every entry with a
        // matching name goes.
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(accounts.get(i).name, account.name)) {
                accounts.remove(i);
            }
        }
    }

    public List<Account> getAccounts() {
        // The live list is returned, so caller edits change this object.
        return accounts;
    }
}

/*
 * Keeps saved login accounts (name, token, type) in the SQLite table "account" of LQUserInfo.db
 * through DbOpenHelper. Each method opens the database, runs one query or write, then closes it,
 * so no connection stays open between calls. saveAccount keeps names unique by deleting any row
 * with the same name before inserting. A re-saved account therefore gets the highest _id, and
 * every read orders by _id descending. The shared instance from getInstance is bound to the
 * application context.
 */
package lq.storage;

import app.log.Logger;
import app.model.UserInfo;
import lq.util.AppHelper;
import app.sdk.core.util.LocalStore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class AccountDao {
    public static AccountDao instance;
    public DbOpenHelper dbHelper;
    public Context context;

    public AccountDao(Context context) {
        this.context = context;
        // Schema version 2. If the file on disk has a lower version, DbOpenHelper.onUpgrade drops
        // and recreates the table, losing every saved account.
        dbHelper = new DbOpenHelper(context,
                "LQUserInfo.db",
                "create table account(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,type TEXT,token varchar)"
                , null, 2);
    }

    public static AccountDao getInstance() {
        if (instance == null) {
            instance = new AccountDao(AppHelper.getAppContext());
        }
        return instance;
    }

    public List<UserInfo> listAccounts() {
        // "limit 0,20" means offset 0, count 20: at most the 20 newest platform accounts. The list
        // is empty when there are none.
        Cursor cursor = dbHelper.getDatabase().rawQuery("select * from account where type='platform' order by _id desc limit 0,20", null);
        List<UserInfo> list = new ArrayList<UserInfo>();
        while (cursor.moveToNext()) {
            String userName = cursor.getString(cursor.getColumnIndex("name"));
            // The token column fills the password slot of UserInfo, and the constructor order is
            // type, name, password.
            String password = cursor.getString(cursor.getColumnIndex("token"));
            String type = cursor.getString(cursor.getColumnIndex("type"));

            list.add(new UserInfo(type, userName, password));
        }
        cursor.close();
        dbHelper.close();
        return list;
    }

    /**
     * Returns the newest row of any type, or null when the table is empty.
     */
    public UserInfo getFirstAccount() {
        SQLiteDatabase database = dbHelper.getDatabase();
        Cursor cursor = database.rawQuery("select * from account order by _id desc", null);
        UserInfo result = null;
        if (cursor.moveToFirst()) {
            String userName = cursor.getString(cursor.getColumnIndex("name"));
            String password = cursor.getString(cursor.getColumnIndex("token"));
            String type = cursor.getString(cursor.getColumnIndex("type"));

            result = new UserInfo(type, userName, password);
        }
        cursor.close();
        dbHelper.close();
        return result;
    }

    public UserInfo getLatestPlatformAccount() {
        // Logs the query text at error level before running it.
        Logger.logError("select * from account where type='platform' order by _id desc");
        SQLiteDatabase database = dbHelper.getDatabase();
        Cursor cursor = database.rawQuery("select * from account where type='platform' order by _id desc", null);
        UserInfo result = null;
        if (cursor.moveToFirst()) {
            String userName = cursor.getString(cursor.getColumnIndex("name"));
            String password = cursor.getString(cursor.getColumnIndex("token"));
            String type = cursor.getString(cursor.getColumnIndex("type"));

            result = new UserInfo(type, userName, password);
        }
        cursor.close();
        dbHelper.close();
        return result;
    }

    /**
     * A null account is ignored. Saving "alice" again deletes her old row and inserts a new one,
     * moving her to the top of listAccounts.
     */
    public void saveAccount(UserInfo account) {
        if (account == null) {
            return;
        }
        String name = account.getName();
        if (hasAccount(name)) {
            deleteAccount(name);
        }
        insertAccount(account);
    }

    public boolean hasAccount(String name) {
        SQLiteDatabase database = dbHelper.getDatabase();
        // The name is bound as a parameter rather than concatenated into the SQL.
        Cursor cursor = database.rawQuery("select * from account where name = ?", new String[]{name});
        boolean result = cursor.getCount() > 0;
        cursor.close();
        dbHelper.close();
        return result;
    }

    public void insertAccount(UserInfo account) {
        new LocalStore(context).setDirty(true);
        SQLiteDatabase database = dbHelper.getDatabase();

        ContentValues values = new ContentValues();
        values.put("name", account.getName());
        values.put("token", account.getPassword());
        values.put("type", account.getType());
        database.insert("account", null, values);
        dbHelper.close();
    }

    public void deleteAccount(String name) {
        SQLiteDatabase database = dbHelper.getDatabase();
        database.delete("account", "name = ?", new String[]{name});
        // Closes the database handle directly. Below Android Q this is the helper's cached handle,
        // so the next getWritableDatabase sees it closed and reopens the file.
        database.close();
    }
}

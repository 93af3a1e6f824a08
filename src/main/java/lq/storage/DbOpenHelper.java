/*
 * Creates the schema from a SQL string given by the caller and, on Android versions before Q,
 * opens the database file itself instead of relying on the framework. dbName and dbVersion are
 * static, so the helper constructed most recently decides which file and version the pre-Q path
 * uses. On those versions, creation, upgrade and downgrade run inside one transaction together
 * with the version stamp. Any exception on that path falls back to the framework's own opening
 * logic.
 */
package lq.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;

import lq.util.AppHelper;

import java.io.File;

public class DbOpenHelper extends SQLiteOpenHelper {
    /**
     * Static, so it is shared by every instance and overwritten by each constructor call.
     */
    public static String dbName;
    public static int dbVersion;
    public SQLiteDatabase database;
    public String createSql;


    public DbOpenHelper(Context context, String DBName, String sql,
                        SQLiteDatabase.CursorFactory f, int version) {
        super(context, DBName, f, version);
        DbOpenHelper.dbName = DBName;
        this.createSql = sql;
        DbOpenHelper.dbVersion = version;
    }

    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // Q and later use the framework's own logic. Older versions open the file by hand while
        // holding this object's lock.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return super.getWritableDatabase();
        } else {
            synchronized (this) {
                try {
                    //刷新dataBase有效性
                    if (database != null && !database.isOpen()) {
                        database = null;
                    }
                    int oldVer;
                    //在应用私有的数据库目录中打开或创建database
                    String dbPath = AppHelper.getAppContext().getDatabasePath(dbName).getParent();
                    // Falls back only when external storage is unmounted and there is no parent
                    // directory. With storage mounted and a null path, new File(null) throws
                    // NullPointerException, which the catch below turns into the same fallback.
                    if (!isSdCardMounted() && dbPath == null) {
                        return super.getWritableDatabase();
                    }
                    File dir = new File(dbPath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    database = SQLiteDatabase.openOrCreateDatabase(dbPath
                            + File.separator + dbName, null);
                    // A new file reports version 0, which selects onCreate.
                    oldVer = database.getVersion();
                    // The schema change and setVersion commit together, so if one fails the stored
                    // version stays old and the change is retried on the next open.
                    database.beginTransaction();
                    try {
                        if (oldVer == 0) {
                            System.out.println("oldVer == 0");
                            onCreate(database);
                        } else if (dbVersion > oldVer) {
                            System.out.println("mVersion > oldVer");
                            onUpgrade(database, oldVer, dbVersion);
                        } else if (dbVersion < oldVer) {
                            System.out.println("mVersion < oldVer");
                            // onDowngrade is not overridden here, so the SQLiteOpenHelper default
                            // throws. The transaction rolls back and the catch below falls back to
                            // the framework.
                            onDowngrade(database, oldVer, dbVersion);
                        }
                        database.setVersion(dbVersion);
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                    return database;
                } catch (Exception e) {
                    e.printStackTrace();
                    return super.getWritableDatabase();
                }
            }

        }
    }


    @Override
    public synchronized void close() {
        if (database != null && database.isOpen()) {
            database.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists account");
        onCreate(db);
    }
}

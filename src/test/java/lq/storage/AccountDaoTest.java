/*
 * Checks AccountDao against Robolectric's SQLite. Saving replaces a row by name and moves it
 * first, deleting removes it, and mobile_fs guests stay out of the platform list. A version-1
 * database without a password column is upgraded before the first save. names() turns a list into
 * "name:password" pairs joined by commas, so one assertion compares a whole list.
 */
package lq.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.model.UserInfo;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountDaoTest {

    String names(List<UserInfo> accounts) {
        List<String> names = new ArrayList<>();
        for (UserInfo account : accounts) {
            names.add(account.getName() + ":" + account.getPassword());
        }
        return String.join(",", names);
    }

    @Test
    public void saveReplacesByNameAndDeleteRemoves() {
        AccountDao dao = new AccountDao(RuntimeEnvironment.getApplication());
        // A fresh database has no accounts, and getFirstAccount answers null for it.
        assertNull(dao.getFirstAccount());
        dao.saveAccount(new UserInfo("platform", "alpha001", "pw1"));
        dao.saveAccount(new UserInfo("platform", "beta0001", "pw2"));
        dao.saveAccount(new UserInfo("mobile_fs", "device-1", ""));
        // Saving null is accepted and stores nothing.
        dao.saveAccount(null);
        // saving again replaces the row and moves it to the top
        dao.saveAccount(new UserInfo("platform", "alpha001", "pw3"));
        // listAccounts holds platform accounts only, newest first, so the guest saved above is
        // absent.
        assertEquals("alpha001:pw3,beta0001:pw2", names(dao.listAccounts()));
        assertEquals("alpha001", dao.getFirstAccount().getName());

        dao.deleteAccount("alpha001");
        assertEquals("beta0001:pw2", names(dao.listAccounts()));
        // After the delete, the one platform account left is also the latest.
        assertEquals("beta0001", dao.getLatestPlatformAccount().getName());
        // the guest is not in the platform list but is the newest account of all
        dao.saveAccount(new UserInfo("mobile_fs", "device-1", ""));
        assertEquals("mobile_fs", dao.getFirstAccount().getType());
        // Saving marks the lq_sdk preferences as dirty.
        assertEquals(true, RuntimeEnvironment.getApplication().getSharedPreferences("lq_sdk", 0).getBoolean("dirty", false));
    }

    @Test
    public void aVersionOneDatabaseIsUpgraded() {
        Context app = RuntimeEnvironment.getApplication();
        // Creates the file by hand at the DAO's database path in the old schema, which has a token
        // column but no password column.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("LQUserInfo.db"), null);
        old.execSQL("create table account(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,type TEXT,token varchar)");
        old.setVersion(1);
        old.close();
        // Opening it through the DAO runs the upgrade, after which the password is stored and read
        // back.
        AccountDao dao = new AccountDao(app);
        dao.saveAccount(new UserInfo("platform", "alpha001", "pw1"));
        assertEquals("alpha001:pw1", names(dao.listAccounts()));
    }
}

/*
 * Opens the schema on an Android SQLiteDatabase. The constructor wraps the database and registers
 * CommLockInfoDao, and each new DaoSession builds its DAO from the config registered there.
 * DevOpenHelper creates the table for a new database and rebuilds it on a version change.
 */
package ssk.messagelocker.data.CommLockInfoDao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** Master of the schema: the tables and their DAOs. */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both AbstractDaoMaster and DevOpenHelper. Raising it makes onUpgrade drop and
     * recreate the table.
     */
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(SQLiteDatabase db) {
        super(new StandardDatabase(db), SCHEMA_VERSION);
        registerDaoClass(CommLockInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // With Session scope, loading the same key twice in one session returns the same object.
        return newSession(IdentityScopeType.Session);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables; an upgrade drops them and creates them anew, losing their rows. */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            CommLockInfoDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // ifExists true keeps the drop from failing when the table is missing. onCreate then
            // recreates the table empty, so every stored lock is lost.
            CommLockInfoDao.dropTable(db, true);
            onCreate(db);
        }
    }
}

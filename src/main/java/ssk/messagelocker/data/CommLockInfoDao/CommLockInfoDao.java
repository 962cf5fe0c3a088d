/*
 * Maps CommLockInfo objects to rows of COMM_LOCK_INFO for greenDAO's AbstractDao, which calls
 * these methods during inserts, queries and updates. bindValues writes an entity into statement
 * parameters 1 to 4, readEntity builds one from four cursor columns starting at an offset, and
 * updateKeyAfterInsert copies the new row id back into the entity. The column order in
 * createTable, Properties, bindValues and readEntity must stay the same, because each addresses
 * the columns by position only.
 */
package ssk.messagelocker.data.CommLockInfoDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ssk.messagelocker.data.CommLockInfo;

/** DAO for the table "COMM_LOCK_INFO". */
public class CommLockInfoDao extends AbstractDao<CommLockInfo, Long> {

    public static final String TABLENAME = "COMM_LOCK_INFO";

    /** Properties of entity CommLockInfo, read by greenDAO's DaoConfig. */
    public static class Properties {
        /**
         * The ordinals 0 to 3 match bind positions 1 to 4 and cursor offsets offset to offset+3.
         * The true flag marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PackageName = new Property(1, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property IsLocked = new Property(2, boolean.class, "isLocked", false, "IS_LOCKED");
        public final static Property IsActive = new Property(3, boolean.class, "isActive", false, "IS_ACTIVE");
    }

    public CommLockInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the SQL starts "CREATE TABLE IF NOT EXISTS "COMM_LOCK_INFO"", so
        // repeating the call does not fail. With false, the call fails if the table already
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"COMM_LOCK_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"PACKAGE_NAME\" TEXT," +
                "\"IS_LOCKED\" INTEGER NOT NULL ," +
                "\"IS_ACTIVE\" INTEGER NOT NULL );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMM_LOCK_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommLockInfo entity) {
        // Cleared first so that a null id or package name leaves its parameter NULL instead of
        // keeping a value bound earlier to the same statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite assigns the next AUTOINCREMENT value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(2, packageName);
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0. readEntity turns any
        // nonzero value back into true.
        stmt.bindLong(3, entity.getIsLocked() ? 1L : 0L);
        stmt.bindLong(4, entity.getIsActive() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CommLockInfo entity) {
        // Wraps Android's statement so that both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of _id. The isNull check keeps a NULL key as null, because
        // getLong alone would return 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public CommLockInfo readEntity(Cursor cursor, int offset) {
        // Reads the columns in Properties order from offset. For example, a row (5, "com.x", 1, 0)
        // at offset 0 gives id 5, package "com.x", locked true and active false.
        return new CommLockInfo(readKey(cursor, offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.getShort(offset + 2) != 0,
                cursor.getShort(offset + 3) != 0);
    }

    @Override
    public void readEntity(Cursor cursor, CommLockInfo entity, int offset) {
        // Builds a fresh object and copies its fields, so the caller's existing instance is
        // refreshed in place.
        CommLockInfo read = readEntity(cursor, offset);
        entity.setId(read.getId());
        entity.setPackageName(read.getPackageName());
        entity.setIsLocked(read.getIsLocked());
        entity.setIsActive(read.getIsActive());
    }

    @Override
    protected final Long updateKeyAfterInsert(CommLockInfo entity, long rowId) {
        // Stores the row id in the entity, so that later hasKey returns true and update or delete
        // can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CommLockInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(CommLockInfo entity) {
        // Unlike getKey, this does not check for a null entity and throws NullPointerException on
        // one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

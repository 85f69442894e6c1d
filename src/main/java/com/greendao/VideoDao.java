/*
 * Maps Video objects to rows of the videos table through greenDAO's AbstractDao, with the path
 * string as the primary key. One column order is used throughout: path, date, snapShot, type, uid.
 * Property ordinals and cursor offsets count these from 0, while statement bind indexes count from
 * 1. A column that is added or moved must therefore change in Properties, createTable, both
 * bindValues overloads and both readEntity methods together.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalterix.p839.commondata.Video;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "videos".
*/
public class VideoDao extends AbstractDao<Video, String> {

    /**
     * The same literal is written out again in createTable and dropTable, so renaming the table
     * means changing all three.
     */
    public static final String TABLENAME = "videos";

    /**
     * Properties of entity Video.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Path is the only property flagged as primary key, which matches getKey, hasKey and
         * readKey all working on the path column.
         */
        public final static Property Path = new Property(0, String.class, "path", true, "PATH");
        public final static Property Date = new Property(1, String.class, "date", false, "DATE");
        public final static Property SnapShot = new Property(2, String.class, "snapShot", false, "SNAP_SHOT");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Uid = new Property(4, String.class, "uid", false, "UID");
    }


    public VideoDao(DaoConfig config) {
        super(config);
    }
    
    public VideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true makes the call a no-op when the table already exists, so it can be run on
        // every database open.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PATH is TEXT PRIMARY KEY NOT NULL, so a Video with a null path cannot be stored and a
        // second row with the same path violates the key; TYPE is NOT NULL because it comes from a
        // primitive int.
        db.execSQL("CREATE TABLE " + constraint + "\"videos\" (" + //
                "\"PATH\" TEXT PRIMARY KEY NOT NULL ," + // 0: path
                "\"DATE\" TEXT," + // 1: date
                "\"SNAP_SHOT\" TEXT," + // 2: snapShot
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"UID\" TEXT);"); // 4: uid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"videos\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Video entity) {
        // Null strings are skipped rather than bound, so clearing first stops a reused statement
        // from keeping the previous entity's value; slots left unbound after the clear go in as
        // NULL.
        stmt.clearBindings();
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(1, path);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }
 
        String snapShot = entity.getSnapShot();
        if (snapShot != null) {
            stmt.bindString(3, snapShot);
        }
        // The primitive type has no null case, so it is always bound at index 4 (column 3 counted
        // from 0).
        stmt.bindLong(4, entity.getType());
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(5, uid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Video entity) {
        // Same binding as the DatabaseStatement overload, but for a raw SQLiteStatement; the two
        // must stay identical.
        stmt.clearBindings();
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(1, path);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }
 
        String snapShot = entity.getSnapShot();
        if (snapShot != null) {
            stmt.bindString(3, snapShot);
        }
        stmt.bindLong(4, entity.getType());
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(5, uid);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the entity's first column; offset lets the Video columns start anywhere in a
        // wider cursor, for example 5 when another entity's five columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Video readEntity(Cursor cursor, int offset) {
        // Each TEXT column is checked with isNull so SQL NULL becomes Java null, while type is
        // read directly because its column is NOT NULL.
        Video entity = new Video( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // path
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // date
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // snapShot
            cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // uid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Video entity, int offset) {
        // Refills an existing instance with the same mapping the constructor form uses.
        entity.setPath(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSnapShot(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setUid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Video entity, long rowId) {
        // The key is the caller-supplied path, not SQLite's row id, so rowId is ignored and the
        // path is returned unchanged.
        return entity.getPath();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Video entity) {
        // A null entity yields a null key instead of failing.
        if(entity != null) {
            return entity.getPath();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Video entity) {
        // Only a non-null path counts as having a key; unlike getKey, this requires a non-null
        // entity.
        return entity.getPath() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that existing Video instances may be updated in
        // place, which relies on the three-argument readEntity.
        return true;
    }
    
}

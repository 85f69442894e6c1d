/*
 * Maps Photo objects to rows of the photos table for greenDAO, keyed by the PATH text rather than
 * by a number. One four-column order, path, date, type and uid, runs through Properties, the
 * CREATE TABLE statement, both bindValues overloads and both readEntity methods, so they must
 * change together.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalterix.p839.commondata.Photo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "photos".
*/
public class PhotoDao extends AbstractDao<Photo, String> {

    /**
     * The createTable and dropTable SQL repeats this name as a literal, so renaming the table
     * means changing all three.
     */
    public static final String TABLENAME = "photos";

    /**
     * Properties of entity Photo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Path = new Property(0, String.class, "path", true, "PATH");
        public final static Property Date = new Property(1, String.class, "date", false, "DATE");
        /**
         * Type is the only primitive property, so it is the only column besides the key declared
         * NOT NULL and the only one read without an isNull test.
         */
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Uid = new Property(3, String.class, "uid", false, "UID");
    }


    public PhotoDao(DaoConfig config) {
        super(config);
    }
    
    public PhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PATH is a TEXT primary key, so it is not an alias for the rowid; each row still gets a
        // separate rowid, which updateKeyAfterInsert ignores.
        db.execSQL("CREATE TABLE " + constraint + "\"photos\" (" + //
                "\"PATH\" TEXT PRIMARY KEY NOT NULL ," + // 0: path
                "\"DATE\" TEXT," + // 1: date
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"UID\" TEXT);"); // 3: uid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"photos\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Photo entity) {
        // Clearing first matters because null strings are skipped: a cleared parameter is NULL, so
        // a Photo with no date does not take the previous Photo's date.
        stmt.clearBindings();
 
        String path = entity.getPath();
        // A null path is skipped as well, which leaves parameter 1 NULL, and the NOT NULL key
        // column refuses that; hasKey reports such an entity as having no key.
        if (path != null) {
            stmt.bindString(1, path);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }
        // The int type is widened to long for bindLong and is bound for every entity, since a
        // primitive cannot be null.
        stmt.bindLong(3, entity.getType());
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(4, uid);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload above; the two must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Photo entity) {
        stmt.clearBindings();
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(1, path);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }
        stmt.bindLong(3, entity.getType());
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(4, uid);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is text, so a NULL path comes back as a null key instead of going through
        // getString.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Photo readEntity(Cursor cursor, int offset) {
        Photo entity = new Photo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // path
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // date
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // uid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Photo entity, int offset) {
        // Overwrites all four fields of an existing Photo, its key included, from the same offsets
        // as the constructing readEntity.
        entity.setPath(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setUid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Photo entity, long rowId) {
        // The key is the PATH text, not the SQLite rowid.
        return entity.getPath();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Photo entity) {
        if(entity != null) {
            // The key is the path itself, so both a null entity and a Photo with a null path give
            // null.
            return entity.getPath();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Photo entity) {
        // Returns false only when path is null, the one case in which the entity cannot be found
        // by its key.
        return entity.getPath() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

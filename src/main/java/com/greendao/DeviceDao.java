/*
 * Maps Device entities to the DEVICE table for greenDAO. The Properties ordinals, the table's
 * column order, the bind indexes in both bindValues overloads and the cursor offsets in both
 * readEntity methods all follow the same eight-field order, so any change to one must be made to
 * all of them. Inserts bind a row; the new rowid is then written back as the entity's id.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalterix.p839.commondata.Device;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DEVICE".
*/
public class DeviceDao extends AbstractDao<Device, Long> {

    /**
     * The SQL below quotes the table name literally rather than using this constant.
     */
    public static final String TABLENAME = "DEVICE";

    /**
     * Properties of entity Device.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 follow Device's generated constructor; they are the cursor offsets in
         * readEntity and one less than the bind indexes in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "Uid", false, "UID");
        public final static Property Password = new Property(2, String.class, "password", false, "PASSWORD");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property SnapShot = new Property(4, String.class, "snapShot", false, "SNAP_SHOT");
        public final static Property CameraType = new Property(5, int.class, "cameraType", false, "CAMERA_TYPE");
        public final static Property Petid = new Property(6, int.class, "petid", false, "PETID");
        public final static Property Version = new Property(7, String.class, "version", false, "VERSION");
    }


    public DeviceDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix makes a plain CREATE, which fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A null id is left unbound on insert, so SQLite picks the next id.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" TEXT," + // 1: Uid
                "\"PASSWORD\" TEXT," + // 2: password
                "\"NAME\" TEXT," + // 3: name
                "\"SNAP_SHOT\" TEXT," + // 4: snapShot
                "\"CAMERA_TYPE\" INTEGER NOT NULL ," + // 5: cameraType
                "\"PETID\" INTEGER NOT NULL ," + // 6: petid
                "\"VERSION\" TEXT);"); // 7: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Device entity) {
        // Clearing bindings first keeps values from a previous entity out of a reused statement;
        // any null field is then left unbound and stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1, so each one is the property ordinal plus one.
            stmt.bindLong(1, id);
        }
 
        String Uid = entity.getUid();
        if (Uid != null) {
            stmt.bindString(2, Uid);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String snapShot = entity.getSnapShot();
        if (snapShot != null) {
            stmt.bindString(5, snapShot);
        }
        // The primitive int fields are always bound, which matches their NOT NULL columns.
        stmt.bindLong(6, entity.getCameraType());
        stmt.bindLong(7, entity.getPetid());
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(8, version);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload above; the two must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Device entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String Uid = entity.getUid();
        if (Uid != null) {
            stmt.bindString(2, Uid);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String snapShot = entity.getSnapShot();
        if (snapShot != null) {
            stmt.bindString(5, snapShot);
        }
        stmt.bindLong(6, entity.getCameraType());
        stmt.bindLong(7, entity.getPetid());
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(8, version);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, which starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Device readEntity(Cursor cursor, int offset) {
        // The offset lets this entity's columns start partway into a row, for example after
        // another table's columns in a join.
        Device entity = new Device( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // password
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // snapShot
            cursor.getInt(offset + 5), // cameraType
            cursor.getInt(offset + 6), // petid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // version
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Device entity, int offset) {
        // Refreshes an existing entity in place, with the same column order and null rules as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSnapShot(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // These columns are NOT NULL, so they are read without a null check.
        entity.setCameraType(cursor.getInt(offset + 5));
        entity.setPetid(cursor.getInt(offset + 6));
        entity.setVersion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Device entity, long rowId) {
        // The id column is the rowid, so the new row's id is written back into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Device entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Device entity) {
        // A null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this table.
        return true;
    }
    
}

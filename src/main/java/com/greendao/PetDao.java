/*
 * Maps Pet objects to rows of the PET table and back for greenDAO's AbstractDao, keyed by a long
 * id. Properties fixes each field's position, createTable and dropTable manage the table,
 * bindValues writes an entity into statement parameters, and readKey and readEntity read rows from
 * a cursor. All of them share one column order, id first and photoPath last, so a new field must
 * take the same position in each.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalterix.p839.commondata.Pet;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PET".
*/
public class PetDao extends AbstractDao<Pet, Long> {

    /**
     * The createTable and dropTable SQL repeats this name as a literal, so renaming the table
     * means changing all three.
     */
    public static final String TABLENAME = "PET";

    /**
     * Properties of entity Pet.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal is the cursor offset that readEntity uses and one less than the bindValues
         * position, so Id is read at offset + 0 and bound at 1.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Sex = new Property(2, String.class, "sex", false, "SEX");
        public final static Property Birth = new Property(3, String.class, "birth", false, "BIRTH");
        public final static Property Weight = new Property(4, String.class, "weight", false, "WEIGHT");
        public final static Property Kind = new Property(5, String.class, "kind", false, "KIND");
        public final static Property Tezheng = new Property(6, String.class, "tezheng", false, "TEZHENG");
        public final static Property PhotoPath = new Property(7, String.class, "photoPath", false, "PHOTO_PATH");
    }


    public PetDao(DaoConfig config) {
        super(config);
    }
    
    public PetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "PET" (...),
        // which leaves an existing table as it is instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The id is a primitive set by EditPetActivity, so it is always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"PET\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"SEX\" TEXT," + // 2: sex
                "\"BIRTH\" TEXT," + // 3: birth
                "\"WEIGHT\" TEXT," + // 4: weight
                "\"KIND\" TEXT," + // 5: kind
                "\"TEZHENG\" TEXT," + // 6: tezheng
                "\"PHOTO_PATH\" TEXT);"); // 7: photoPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PET\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Pet entity) {
        // Clearing comes first because null fields are skipped, not bound: without it a statement
        // reused for a second Pet would keep the first Pet's name at position 2 when the second
        // has none, whereas a cleared parameter goes in as NULL.
        stmt.clearBindings();
        // Positions are the Property ordinals plus one, because statement parameters count from 1:
        // name at ordinal 1 goes to 2 and photoPath at 7 goes to 8.
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(3, sex);
        }
 
        String birth = entity.getBirth();
        if (birth != null) {
            stmt.bindString(4, birth);
        }
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(5, weight);
        }
 
        String kind = entity.getKind();
        if (kind != null) {
            stmt.bindString(6, kind);
        }
 
        String tezheng = entity.getTezheng();
        if (tezheng != null) {
            stmt.bindString(7, tezheng);
        }
 
        String photoPath = entity.getPhotoPath();
        if (photoPath != null) {
            stmt.bindString(8, photoPath);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload above; the two must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Pet entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(3, sex);
        }
 
        String birth = entity.getBirth();
        if (birth != null) {
            stmt.bindString(4, birth);
        }
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(5, weight);
        }
 
        String kind = entity.getKind();
        if (kind != null) {
            stmt.bindString(6, kind);
        }
 
        String tezheng = entity.getTezheng();
        if (tezheng != null) {
            stmt.bindString(7, tezheng);
        }
 
        String photoPath = entity.getPhotoPath();
        if (photoPath != null) {
            stmt.bindString(8, photoPath);
        }
    }

    /**
     * Reads only _id, the first of this entity's columns; offset is where those columns begin in
     * the cursor row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Pet readEntity(Cursor cursor, int offset) {
        // Text columns are tested with isNull so that SQL NULL becomes Java null; the id needs no
        // test because its column is NOT NULL.
        Pet entity = new Pet( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sex
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // birth
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // weight
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // kind
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tezheng
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // photoPath
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Pet entity, int offset) {
        // Fills an existing Pet in place from the same offsets as the constructing overload, so
        // the two readers must change together.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSex(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBirth(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWeight(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setKind(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTezheng(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPhotoPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Pet entity, long rowId) {
        // Because _id is declared INTEGER PRIMARY KEY it is SQLite's rowid, so the rowId after an
        // insert equals the bound id: a Pet inserted with id 7 gives rowId 7, and setId(7) leaves
        // it unchanged.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Pet entity) {
        // A null entity gives a null key rather than an exception; otherwise the primitive id is
        // boxed into a Long.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Pet entity) {
        // A primitive id always holds a value.
        return true;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returns true; Pet has a setter for every column, as the in-place readEntity shows.
        return true;
    }
    
}

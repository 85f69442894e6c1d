/*
 * Maps Plan objects to rows of the PLAN table for greenDAO, keyed by a long id. Five of the seven
 * fields are primitives (id, state, type, repeat and date), so their columns are NOT NULL and they
 * are bound and read without null tests; only sdate and tips can be NULL. Properties, createTable,
 * both bindValues overloads and both readEntity methods share one column order and must change
 * together.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalterix.p839.commondata.Plan;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PLAN".
*/
public class PlanDao extends AbstractDao<Plan, Long> {

    /**
     * The createTable and dropTable SQL repeats this name as a literal, so renaming the table
     * means changing all three.
     */
    public static final String TABLENAME = "PLAN";

    /**
     * Properties of entity Plan.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's ordinal is its cursor offset in readEntity and one less than its
         * bindValues position: Date at ordinal 4 is read at offset + 4 and bound at 5.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property State = new Property(1, int.class, "state", false, "STATE");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Repeat = new Property(3, int.class, "repeat", false, "REPEAT");
        /**
         * Date is a long, unlike the int fields before it, so it is read with getLong; bindValues
         * passes every primitive through bindLong.
         */
        public final static Property Date = new Property(4, long.class, "date", false, "DATE");
        public final static Property Sdate = new Property(5, String.class, "sdate", false, "SDATE");
        public final static Property Tips = new Property(6, String.class, "tips", false, "TIPS");
    }


    public PlanDao(DaoConfig config) {
        super(config);
    }
    
    public PlanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts CREATE TABLE IF NOT EXISTS "PLAN", which leaves an
        // existing table untouched rather than failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The id is a primitive chosen by the app, so it is always bound and never generated.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"STATE\" INTEGER NOT NULL ," + // 1: state
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"REPEAT\" INTEGER NOT NULL ," + // 3: repeat
                "\"DATE\" INTEGER NOT NULL ," + // 4: date
                "\"SDATE\" TEXT," + // 5: sdate
                "\"TIPS\" TEXT);"); // 6: tips
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Plan entity) {
        // Clearing first stops a reused statement from carrying a previous Plan's sdate or tips
        // into a Plan whose field is null, since null fields are skipped and a cleared parameter
        // is NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        // The int fields state, type and repeat are widened to long by bindLong and bound for
        // every entity.
        stmt.bindLong(2, entity.getState());
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getRepeat());
        stmt.bindLong(5, entity.getDate());
 
        String sdate = entity.getSdate();
        if (sdate != null) {
            stmt.bindString(6, sdate);
        }
 
        String tips = entity.getTips();
        if (tips != null) {
            stmt.bindString(7, tips);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload above; the two must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Plan entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getState());
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getRepeat());
        stmt.bindLong(5, entity.getDate());
 
        String sdate = entity.getSdate();
        if (sdate != null) {
            stmt.bindString(6, sdate);
        }
 
        String tips = entity.getTips();
        if (tips != null) {
            stmt.bindString(7, tips);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only _id, a long at the first of this entity's positions, which start at offset in
        // the cursor row.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Plan readEntity(Cursor cursor, int offset) {
        // getInt reads state, type and repeat, getLong reads id and date, and the two text columns
        // are tested with isNull.
        Plan entity = new Plan( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // state
            cursor.getInt(offset + 2), // type
            cursor.getInt(offset + 3), // repeat
            cursor.getLong(offset + 4), // date
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sdate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // tips
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Plan entity, int offset) {
        // Overwrites every field of an existing Plan, its id included, from the same offsets as
        // the constructing readEntity.
        entity.setId(cursor.getLong(offset + 0));
        entity.setState(cursor.getInt(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setRepeat(cursor.getInt(offset + 3));
        entity.setDate(cursor.getLong(offset + 4));
        entity.setSdate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTips(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Plan entity, long rowId) {
        // Since _id is INTEGER PRIMARY KEY it is SQLite's rowid, so rowId equals the id that was
        // bound: a Plan inserted with id 42 gets setId(42) back.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Plan entity) {
        // A null entity gives a null key; otherwise the long id is boxed.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Plan entity) {
        // A primitive id always holds a value.
        return true;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

/*
 * Maps UnitNumberEntity objects to the three-column UNIT_NUMBER_ENTITY table for greenDAO's
 * AbstractDao. The columns are an id key, an int times and a text value. Inserts go through
 * bindValues and then updateKeyAfterInsert, which writes the new row ID back into the entity.
 * Loads go through readKey and readEntity, reading from a cursor at a given offset. Properties
 * ordinals, createTable column order, bind indexes (ordinal plus one) and cursor offsets must stay
 * aligned whenever a column changes.
 */
package com.jalmerel.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;


import com.jalmerel.entity.DBEntity.UnitNumberEntity;

// Written in the form greenDAO 3.2.2 generates; no generator runs in this build, so keep it in step with the entity by hand.
/** 
 * DAO for table "UNIT_NUMBER_ENTITY".
*/
public class UnitNumberEntityDao extends AbstractDao<UnitNumberEntity, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "UNIT_NUMBER_ENTITY";

    /**
     * Properties of entity UnitNumberEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the primary key in column _id; Times is a primitive int and maps to a NOT NULL
         * column, and Value may be NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Times = new Property(1, int.class, "times", false, "TIMES");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
    }

    public UnitNumberEntityDao(DaoConfig config) {
        super(config);
    }
    
    public UnitNumberEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left alone; with false SQLite reports an
        // error if it already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT means ids of deleted rows are never handed out again; an insert with a
        // NULL id gets a value above any used before in this table.
        db.execSQL("CREATE TABLE " + constraint + "\"UNIT_NUMBER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIMES\" INTEGER NOT NULL ," + // 1: times
                "\"VALUE\" TEXT);"); // 2: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UNIT_NUMBER_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Binds id to parameter 1, times to 2 and value to 3; a null id or value is left unbound.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UnitNumberEntity entity) {
        // Clearing first makes skipped parameters bind as NULL instead of retaining an earlier
        // entity's value on the reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTimes());
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    /**
     * Same binding for a raw Android SQLiteStatement; keep both overloads identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UnitNumberEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTimes());
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    /**
     * Reads only the _id column at the offset and returns null when it is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Reads columns at offset, offset plus 1 and offset plus 2; with offset 0, value comes from
     * column 2 and is null if that column is NULL.
     */
    @Override
    public UnitNumberEntity readEntity(Cursor cursor, int offset) {
        UnitNumberEntity entity = new UnitNumberEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // times
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // value
        );
        return entity;
    }
     
    /**
     * Refills an existing entity in place, overwriting id, times and value.
     */
    @Override
    public void readEntity(Cursor cursor, UnitNumberEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimes(cursor.getInt(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /**
     * Stores the row ID from the insert so the entity can later be updated or deleted by key.
     */
    @Override
    protected final Long updateKeyAfterInsert(UnitNumberEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity gives a null key instead of throwing.
     */
    @Override
    public Long getKey(UnitNumberEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once an id is set, by the caller or by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(UnitNumberEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

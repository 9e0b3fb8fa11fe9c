/*
 * Maps UnitCustomEntity objects to the three-column UNIT_CUSTOM_ENTITY table for greenDAO's
 * AbstractDao. The columns are an id key, an int times and a text value. AbstractDao calls
 * bindValues to fill statements and then updateKeyAfterInsert to store the new row ID, while
 * readKey and readEntity rebuild objects from a cursor starting at an offset. Properties ordinals,
 * createTable column order, bind indexes (ordinal plus one) and cursor offsets must stay aligned.
 */
package com.jalmerel.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;


import com.jalmerel.entity.DBEntity.UnitCustomEntity;

// Written in the form greenDAO 3.2.2 generates; no generator runs in this build, so keep it in step with the entity by hand.
/** 
 * DAO for table "UNIT_CUSTOM_ENTITY".
*/
public class UnitCustomEntityDao extends AbstractDao<UnitCustomEntity, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "UNIT_CUSTOM_ENTITY";

    /**
     * Properties of entity UnitCustomEntity.<br/>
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

    public UnitCustomEntityDao(DaoConfig config) {
        super(config);
    }
    
    public UnitCustomEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left alone; with false SQLite reports an
        // error if it already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite give each new row an id larger than any used before in this
        // table, so ids of deleted rows are not handed out again; a NULL id on insert gets such a
        // value.
        db.execSQL("CREATE TABLE " + constraint + "\"UNIT_CUSTOM_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIMES\" INTEGER NOT NULL ," + // 1: times
                "\"VALUE\" TEXT);"); // 2: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UNIT_CUSTOM_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Binds id to parameter 1, times to 2 and value to 3; a null id or value is left unbound.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UnitCustomEntity entity) {
        // Clearing first makes skipped parameters bind as NULL instead of keeping an earlier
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
     * Same binding for a raw Android SQLiteStatement; keep it identical to the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UnitCustomEntity entity) {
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
     * Reads only the _id column at the offset, giving null when it is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Reads columns at offset, offset plus 1 and offset plus 2; with offset 0, times comes from
     * column 1, and a NULL value becomes null.
     */
    @Override
    public UnitCustomEntity readEntity(Cursor cursor, int offset) {
        UnitCustomEntity entity = new UnitCustomEntity( //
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
    public void readEntity(Cursor cursor, UnitCustomEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimes(cursor.getInt(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /**
     * Stores the row ID from the insert so the entity can later be updated or deleted by key.
     */
    @Override
    protected final Long updateKeyAfterInsert(UnitCustomEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity gives a null key instead of throwing.
     */
    @Override
    public Long getKey(UnitCustomEntity entity) {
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
    public boolean hasKey(UnitCustomEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

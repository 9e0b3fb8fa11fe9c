/*
 * Maps MessageGroupEntity objects to rows of the MESSAGE_GROUP_ENTITY SQLite table for greenDAO's
 * AbstractDao, which owns the statements and cursors and calls back into this class. Properties
 * fixes each field's ordinal, Java type and column. That ordinal is the column's position in
 * createTable and its cursor offset, and it is one less than its bind index. On insert, bindValues
 * fills the statement parameters and updateKeyAfterInsert then copies the new row ID into the
 * entity. On load, readKey and readEntity rebuild objects from cursor columns starting at a given
 * offset. A column change must touch Properties, createTable, both bindValues and both readEntity
 * overloads in the same order.
 */
package com.jalmerel.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;


import com.jalmerel.entity.DBEntity.MessageGroupEntity;

// Written in the form greenDAO 3.2.2 generates; no generator runs in this build, so keep it in step with the entity by hand.
/** 
 * DAO for table "MESSAGE_GROUP_ENTITY".
*/
public class MessageGroupEntityDao extends AbstractDao<MessageGroupEntity, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "MESSAGE_GROUP_ENTITY";

    /**
     * Properties of entity MessageGroupEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (the true flag) and is stored in the column named _id;
         * GroupId and Count are primitive int and map to NOT NULL columns, while the boxed and
         * String fields may be NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, int.class, "groupId", false, "GROUP_ID");
        public final static Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property SubTitle = new Property(4, String.class, "subTitle", false, "SUB_TITLE");
        public final static Property Avatar = new Property(5, String.class, "avatar", false, "AVATAR");
        public final static Property TargetEvent = new Property(6, String.class, "targetEvent", false, "TARGET_EVENT");
        public final static Property Count = new Property(7, int.class, "count", false, "COUNT");
        public final static Property Updated = new Property(8, String.class, "updated", false, "UPDATED");
    }

    public MessageGroupEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that ties the DAO to a DaoSession, passed on to AbstractDao.
     */
    public MessageGroupEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table; with false SQLite
        // reports an error if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases SQLite's rowid, and a
        // NULL id on insert lets SQLite pick the value, possibly reusing the number of a deleted
        // highest row.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_GROUP_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 1: groupId
                "\"USER_ID\" INTEGER ," + // 2: userId
                "\"NAME\" TEXT ," + // 3: name
                "\"SUB_TITLE\" TEXT ," + // 4: subTitle
                "\"AVATAR\" TEXT ," + // 5: avatar
                "\"TARGET_EVENT\" TEXT ," + // 6: targetEvent
                "\"COUNT\" INTEGER NOT NULL ," + // 7: count
                "\"UPDATED\" TEXT);"); // 8: updated
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Same switch as createTable: without IF EXISTS, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_GROUP_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Parameters follow the column order of createTable, at index ordinal plus one, so GROUP_ID
     * with ordinal 1 goes to parameter 2.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageGroupEntity entity) {
        // The statement may be reused from an earlier entity; clearing first makes each parameter
        // skipped below for a null field bind as SQL NULL instead of the earlier entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so an insert stores NULL in _id and SQLite assigns the row
        // ID.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The int widens to long; no null check is needed since the field is primitive and the
        // column is NOT NULL.
        stmt.bindLong(2, entity.getGroupId());
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(5, subTitle);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }
 
        String targetEvent = entity.getTargetEvent();
        if (targetEvent != null) {
            stmt.bindString(7, targetEvent);
        }
        stmt.bindLong(8, entity.getCount());
 
        String updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindString(9, updated);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement; the two
     * must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageGroupEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGroupId());
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(5, subTitle);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }
 
        String targetEvent = entity.getTargetEvent();
        if (targetEvent != null) {
            stmt.bindString(7, targetEvent);
        }
        stmt.bindLong(8, entity.getCount());
 
        String updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindString(9, updated);
        }
    }

    /**
     * Reads only the _id column at the given offset and returns null when it is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * The offset is where this entity's first column sits in the cursor row, so each field is read
     * at offset plus its ordinal; with offset 0, count comes from column 7. Nullable columns are
     * checked with isNull first so they come back as Java null.
     */
    @Override
    public MessageGroupEntity readEntity(Cursor cursor, int offset) {
        MessageGroupEntity entity = new MessageGroupEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // subTitle
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatar
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // targetEvent
            cursor.getInt(offset + 7), // count
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // updated
        );
        return entity;
    }
     
    /**
     * Refills an existing entity in place with the same column mapping as the constructor form,
     * overwriting every field including id.
     */
    @Override
    public void readEntity(Cursor cursor, MessageGroupEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.getInt(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTargetEvent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCount(cursor.getInt(offset + 7));
        entity.setUpdated(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /**
     * Runs after an insert with the new row ID; storing it in the entity lets later updates and
     * deletes find the row by key.
     */
    @Override
    protected final Long updateKeyAfterInsert(MessageGroupEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity gives a null key instead of throwing.
     */
    @Override
    public Long getKey(MessageGroupEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once the entity has an id, whether set by the caller or by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(MessageGroupEntity entity) {
        return entity.getId() != null;
    }

    /**
     * The entity has setters for every column, including the setId used after insert, and reports
     * itself updateable.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

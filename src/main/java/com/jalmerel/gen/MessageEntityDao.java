package com.jalmerel.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;


import com.jalmerel.entity.DBEntity.MessageEntity;

// Written in the form greenDAO 3.2.2 generates; no generator runs in this build, so keep it in step with the entity by hand.
/** 
 * DAO for table "MESSAGE_ENTITY".
*/
public class MessageEntityDao extends AbstractDao<MessageEntity, Long> {

    public static final String TABLENAME = "MESSAGE_ENTITY";

    /**
     * Properties of entity MessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property GroupId = new Property(2, int.class, "groupId", false, "GROUP_ID");
        public final static Property State = new Property(3, int.class, "state", false, "STATE");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property Created = new Property(6, String.class, "created", false, "CREATED");
        public final static Property JumpTag = new Property(7, String.class, "jumpTag", false, "JUMP_TAG");
        public final static Property JumpType = new Property(8, String.class, "jumpType", false, "JUMP_TYPE");
        public final static Property TargetParams = new Property(9, String.class, "targetParams", false, "TARGET_PARAMS");
        public final static Property Url = new Property(10, String.class, "url", false, "URL");
        public final static Property ViewImage = new Property(11, String.class, "viewImage", false, "VIEW_IMAGE");
    }

    public MessageEntityDao(DaoConfig config) {
        super(config);
    }
    
    public MessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER ," + // 1: userId
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 2: groupId
                "\"STATE\" INTEGER NOT NULL ," + // 3: state
                "\"TITLE\" TEXT ," + // 4: title
                "\"CONTENT\" TEXT ," + // 5: content
                "\"CREATED\" TEXT ," + // 6: created
                "\"JUMP_TAG\" TEXT ," + // 7: jumpTag
                "\"JUMP_TYPE\" TEXT ," + // 8: jumpType
                "\"TARGET_PARAMS\" TEXT ," + // 9: targetParams
                "\"URL\" TEXT ," + // 10: url
                "\"VIEW_IMAGE\" TEXT);"); // 11: viewImage
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        stmt.bindLong(3, entity.getGroupId());
        stmt.bindLong(4, entity.getState());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(7, created);
        }
 
        String jumpTag = entity.getJumpTag();
        if (jumpTag != null) {
            stmt.bindString(8, jumpTag);
        }
 
        String jumpType = entity.getJumpType();
        if (jumpType != null) {
            stmt.bindString(9, jumpType);
        }
 
        String targetParams = entity.getTargetParams();
        if (targetParams != null) {
            stmt.bindString(10, targetParams);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(11, url);
        }
 
        String viewImage = entity.getViewImage();
        if (viewImage != null) {
            stmt.bindString(12, viewImage);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        stmt.bindLong(3, entity.getGroupId());
        stmt.bindLong(4, entity.getState());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(7, created);
        }
 
        String jumpTag = entity.getJumpTag();
        if (jumpTag != null) {
            stmt.bindString(8, jumpTag);
        }
 
        String jumpType = entity.getJumpType();
        if (jumpType != null) {
            stmt.bindString(9, jumpType);
        }
 
        String targetParams = entity.getTargetParams();
        if (targetParams != null) {
            stmt.bindString(10, targetParams);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(11, url);
        }
 
        String viewImage = entity.getViewImage();
        if (viewImage != null) {
            stmt.bindString(12, viewImage);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MessageEntity readEntity(Cursor cursor, int offset) {
        MessageEntity entity = new MessageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.getInt(offset + 2), // groupId
            cursor.getInt(offset + 3), // state
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // created
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // jumpTag
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // jumpType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // targetParams
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // url
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // viewImage
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MessageEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGroupId(cursor.getInt(offset + 2));
        entity.setState(cursor.getInt(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreated(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setJumpTag(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setJumpType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTargetParams(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setViewImage(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MessageEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MessageEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

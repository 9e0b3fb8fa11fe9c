/*
 * Maps MonentEntity objects to rows of the MONENT_ENTITY table for greenDAO's AbstractDao, which
 * runs the statements and cursors and calls back here. Most fields go straight to INTEGER or TEXT
 * columns. The two booleans are stored as 1 or 0, and the TagEntity taxonomy and the
 * FindImageEntity list are turned into TEXT by converter classes declared in the entity, one
 * instance of each per DAO. An insert runs bindValues and then updateKeyAfterInsert, and a load
 * runs readKey and readEntity from a cursor offset. When a column changes, Properties ordinals,
 * createTable order, bind indexes (ordinal plus one) and cursor offsets must stay aligned.
 */
package com.jalmerel.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import java.util.List;
import com.jalmerel.entity.TagEntity;
import com.jalmerel.entity.FindImageEntity;
import com.jalmerel.entity.DBEntity.MonentEntity.TaxonomyConverter;
import com.jalmerel.entity.DBEntity.MonentEntity.ImagesConverter;

import com.jalmerel.entity.DBEntity.MonentEntity;

// Written in the form greenDAO 3.2.2 generates; no generator runs in this build, so keep it in step with the entity by hand.
/** 
 * DAO for table "MONENT_ENTITY".
*/
public class MonentEntityDao extends AbstractDao<MonentEntity, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "MONENT_ENTITY";

    /**
     * Properties of entity MonentEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key in column _id; the primitive fields (userId, tagId,
         * created, the three counts and praise) map to NOT NULL columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property TagId = new Property(2, long.class, "tagId", false, "TAG_ID");
        public final static Property Author = new Property(3, String.class, "author", false, "AUTHOR");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property Mobile = new Property(5, String.class, "mobile", false, "MOBILE");
        public final static Property UserProvince = new Property(6, String.class, "userProvince", false, "USER_PROVINCE");
        public final static Property UserCity = new Property(7, String.class, "userCity", false, "USER_CITY");
        public final static Property Text = new Property(8, String.class, "text", false, "TEXT");
        public final static Property Created = new Property(9, long.class, "created", false, "CREATED");
        public final static Property CommentCount = new Property(10, int.class, "commentCount", false, "COMMENT_COUNT");
        public final static Property PraiseCount = new Property(11, int.class, "praiseCount", false, "PRAISE_COUNT");
        public final static Property ShareCount = new Property(12, int.class, "shareCount", false, "SHARE_COUNT");
        /**
         * Primitive boolean, so it is always written and reads back as true or false, never null.
         */
        public final static Property Praise = new Property(13, boolean.class, "praise", false, "PRAISE");
        /**
         * Boxed Boolean with three states, true, false or null, each of which survives a round
         * trip through the REAL column.
         */
        public final static Property Real = new Property(14, Boolean.class, "real", false, "REAL");
        /**
         * Declared as String because the column holds converter output, although the entity field
         * is a TagEntity.
         */
        public final static Property Taxonomy = new Property(15, String.class, "taxonomy", false, "TAXONOMY");
        /**
         * Likewise a String column holding the converted form of the entity's List of
         * FindImageEntity.
         */
        public final static Property Images = new Property(16, String.class, "images", false, "IMAGES");
    }

    /**
     * Created once with the DAO and reused for every bind and read, these turn the object fields
     * into strings on write and back into objects on read.
     */
    private final TaxonomyConverter taxonomyConverter = new TaxonomyConverter();
    private final ImagesConverter imagesConverter = new ImagesConverter();

    public MonentEntityDao(DaoConfig config) {
        super(config);
    }
    
    public MonentEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left alone; with false SQLite reports an
        // error if it already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PRAISE and REAL are INTEGER columns holding 1 or 0, and TAXONOMY and IMAGES are TEXT
        // holding converter output; _id without AUTOINCREMENT aliases SQLite's rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"MONENT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"TAG_ID\" INTEGER NOT NULL ," + // 2: tagId
                "\"AUTHOR\" TEXT ," + // 3: author
                "\"AVATAR\" TEXT ," + // 4: avatar
                "\"MOBILE\" TEXT ," + // 5: mobile
                "\"USER_PROVINCE\" TEXT ," + // 6: userProvince
                "\"USER_CITY\" TEXT ," + // 7: userCity
                "\"TEXT\" TEXT ," + // 8: text
                "\"CREATED\" INTEGER NOT NULL ," + // 9: created
                "\"COMMENT_COUNT\" INTEGER NOT NULL ," + // 10: commentCount
                "\"PRAISE_COUNT\" INTEGER NOT NULL ," + // 11: praiseCount
                "\"SHARE_COUNT\" INTEGER NOT NULL ," + // 12: shareCount
                "\"PRAISE\" INTEGER NOT NULL ," + // 13: praise
                "\"REAL\" INTEGER ," + // 14: real
                "\"TAXONOMY\" TEXT ," + // 15: taxonomy
                "\"IMAGES\" TEXT);"); // 16: images
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MONENT_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Parameters follow createTable order at ordinal plus one; created, with ordinal 9, binds to
     * parameter 10, and images, with ordinal 16, binds to parameter 17.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MonentEntity entity) {
        // Clearing first makes each parameter skipped below for a null field bind as SQL NULL
        // rather than keep a value from an earlier entity on the reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL on insert, so SQLite assigns the row ID.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // userId and tagId are primitive longs and are bound without a null check.
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getTagId());
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(4, author);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }
 
        String userProvince = entity.getUserProvince();
        if (userProvince != null) {
            stmt.bindString(7, userProvince);
        }
 
        String userCity = entity.getUserCity();
        if (userCity != null) {
            stmt.bindString(8, userCity);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(9, text);
        }
        stmt.bindLong(10, entity.getCreated());
        // The int counts widen to long for binding.
        stmt.bindLong(11, entity.getCommentCount());
        stmt.bindLong(12, entity.getPraiseCount());
        stmt.bindLong(13, entity.getShareCount());
        // true binds 1 and false binds 0.
        stmt.bindLong(14, entity.getPraise() ? 1L: 0L);
 
        Boolean real = entity.getReal();
        // A null real is left unbound, so the column stays NULL, which is kept apart from false.
        if (real != null) {
            stmt.bindLong(15, real ? 1L: 0L);
        }
 
        TagEntity taxonomy = entity.getTaxonomy();
        // Only a non-null taxonomy reaches the converter; null is stored as SQL NULL.
        if (taxonomy != null) {
            stmt.bindString(16, taxonomyConverter.convertToDatabaseValue(taxonomy));
        }
 
        List<FindImageEntity> images = entity.getImages();
        if (images != null) {
            // The list is converted only when non-null; how an empty list is stored is up to
            // ImagesConverter.
            stmt.bindString(17, imagesConverter.convertToDatabaseValue(images));
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement; keep both
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MonentEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getTagId());
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(4, author);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }
 
        String userProvince = entity.getUserProvince();
        if (userProvince != null) {
            stmt.bindString(7, userProvince);
        }
 
        String userCity = entity.getUserCity();
        if (userCity != null) {
            stmt.bindString(8, userCity);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(9, text);
        }
        stmt.bindLong(10, entity.getCreated());
        stmt.bindLong(11, entity.getCommentCount());
        stmt.bindLong(12, entity.getPraiseCount());
        stmt.bindLong(13, entity.getShareCount());
        stmt.bindLong(14, entity.getPraise() ? 1L: 0L);
 
        Boolean real = entity.getReal();
        if (real != null) {
            stmt.bindLong(15, real ? 1L: 0L);
        }
 
        TagEntity taxonomy = entity.getTaxonomy();
        if (taxonomy != null) {
            stmt.bindString(16, taxonomyConverter.convertToDatabaseValue(taxonomy));
        }
 
        List<FindImageEntity> images = entity.getImages();
        if (images != null) {
            stmt.bindString(17, imagesConverter.convertToDatabaseValue(images));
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
     * Reads each column at offset plus its ordinal and passes the values to the constructor in
     * property order. Nullable columns are tested with isNull so they give null, and the two
     * converter columns reach their converters only when not NULL. For the booleans any nonzero
     * stored value reads as true, so 1 gives true and 0 gives false.
     */
    @Override
    public MonentEntity readEntity(Cursor cursor, int offset) {
        MonentEntity entity = new MonentEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.getLong(offset + 2), // tagId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // author
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mobile
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userProvince
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userCity
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // text
            cursor.getLong(offset + 9), // created
            cursor.getInt(offset + 10), // commentCount
            cursor.getInt(offset + 11), // praiseCount
            cursor.getInt(offset + 12), // shareCount
            cursor.getShort(offset + 13) != 0, // praise
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // real
            cursor.isNull(offset + 15) ? null : taxonomyConverter.convertToEntityProperty(cursor.getString(offset + 15)), // taxonomy
            cursor.isNull(offset + 16) ? null : imagesConverter.convertToEntityProperty(cursor.getString(offset + 16)) // images
        );
        return entity;
    }
     
    /**
     * Refills an existing entity in place with the same mapping as the constructor form,
     * overwriting every field including id.
     */
    @Override
    public void readEntity(Cursor cursor, MonentEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setTagId(cursor.getLong(offset + 2));
        entity.setAuthor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMobile(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserProvince(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserCity(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setText(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreated(cursor.getLong(offset + 9));
        entity.setCommentCount(cursor.getInt(offset + 10));
        entity.setPraiseCount(cursor.getInt(offset + 11));
        entity.setShareCount(cursor.getInt(offset + 12));
        entity.setPraise(cursor.getShort(offset + 13) != 0);
        // Keeps the NULL-versus-false distinction for real.
        entity.setReal(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        // Taxonomy and images are replaced by whatever the converters build from the stored
        // strings, or by null when the column is NULL.
        entity.setTaxonomy(cursor.isNull(offset + 15) ? null : taxonomyConverter.convertToEntityProperty(cursor.getString(offset + 15)));
        entity.setImages(cursor.isNull(offset + 16) ? null : imagesConverter.convertToEntityProperty(cursor.getString(offset + 16)));
     }
    
    /**
     * Runs after an insert with the new row ID; storing it in the entity lets later updates and
     * deletes address the row.
     */
    @Override
    protected final Long updateKeyAfterInsert(MonentEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields a null key rather than an exception.
     */
    @Override
    public Long getKey(MonentEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once an id is present, whether set by the caller or by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(MonentEntity entity) {
        return entity.getId() != null;
    }

    /**
     * The entity exposes setters for every column, including setId, and reports itself updateable.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

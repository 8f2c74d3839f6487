/*
 * Maps BoxMessageDTO to the BOX_MESSAGE_DTO table for greenDAO. createTable and dropTable manage
 * the table; bindValues writes an entity into an insert or update statement, and the readEntity
 * methods build one back from a cursor row. Properties, the CREATE statement, bindValues and
 * readEntity all use the same column order, 0 to 6, so a column added or moved must change in all
 * four. The key is the nullable Long id, filled in after insert.
 */
package com.milavan.station.pie.net.dto.cdssdto;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "BOX_MESSAGE_DTO".
*/
public class BoxMessageDTODao extends AbstractDao<BoxMessageDTO, Long> {

    public static final String TABLENAME = "BOX_MESSAGE_DTO";

    /**
     * Properties of entity BoxMessageDTO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the cursor column index; the bind index in bindValues is that
         * number plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property ConversationId = new Property(2, String.class, "conversationId", false, "CONVERSATION_ID");
        public final static Property CreateTime = new Property(3, Date.class, "createTime", false, "CREATE_TIME");
        public final static Property IsDelete = new Property(4, Boolean.class, "isDelete", false, "IS_DELETE");
        public final static Property TmpId = new Property(5, String.class, "tmpId", false, "TMP_ID");
        public final static Property TmpData = new Property(6, String.class, "tmpData", false, "TMP_DATA");
    }


    public BoxMessageDTODao(DaoConfig config) {
        super(config);
    }
    
    public BoxMessageDTODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement can run on every open without failing when the
        // table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOX_MESSAGE_DTO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"CONVERSATION_ID\" TEXT," + // 2: conversationId
                "\"CREATE_TIME\" INTEGER," + // 3: createTime
                "\"IS_DELETE\" INTEGER," + // 4: isDelete
                "\"TMP_ID\" TEXT," + // 5: tmpId
                "\"TMP_DATA\" TEXT);"); // 6: tmpData
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOX_MESSAGE_DTO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BoxMessageDTO entity) {
        // The statement is reused between calls; clearing it first makes every null field bind as
        // NULL instead of the value left from the last entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(3, conversationId);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // Example: a Date 1,000 ms after the epoch is stored as 1000 and read back as new
            // Date(1000).
            stmt.bindLong(4, createTime.getTime());
        }
 
        Boolean isDelete = entity.getIsDelete();
        if (isDelete != null) {
            // true binds 1 and false binds 0.
            stmt.bindLong(5, isDelete ? 1L: 0L);
        }
 
        String tmpId = entity.getTmpId();
        if (tmpId != null) {
            stmt.bindString(6, tmpId);
        }
 
        String tmpData = entity.getTmpData();
        if (tmpData != null) {
            stmt.bindString(7, tmpData);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the same code reads rows
        // from joined queries.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BoxMessageDTO readEntity(Cursor cursor, int offset) {
        BoxMessageDTO entity = new BoxMessageDTO( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // conversationId
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // createTime
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isDelete
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tmpId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // tmpData
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BoxMessageDTO entity, int offset) {
        // Fills an existing object in place with the same rules as the constructor path above,
        // overwriting every field, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConversationId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setIsDelete(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setTmpId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTmpData(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BoxMessageDTO entity, long rowId) {
        // Writes the SQLite row id into the entity, so after insert getId matches its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BoxMessageDTO entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True lets the base DAO run update statements for this entity.
        return true;
    }
    
}

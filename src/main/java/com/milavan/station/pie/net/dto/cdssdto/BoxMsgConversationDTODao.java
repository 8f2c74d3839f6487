/*
 * Maps BoxMsgConversationDTO to the BOX_MSG_CONVERSATION_DTO table for greenDAO. createTable and
 * dropTable manage the table; bindValues turns an entity into statement parameters for insert or
 * update, and the readEntity methods turn a cursor row back into one. The Properties list, the
 * CREATE statement, bindValues and readEntity share one column order, 0 to 10, so a column added
 * or moved has to change in all four in step. The nullable Long id is the key and is filled in
 * after insert.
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
 * DAO for table "BOX_MSG_CONVERSATION_DTO".
*/
public class BoxMsgConversationDTODao extends AbstractDao<BoxMsgConversationDTO, Long> {

    public static final String TABLENAME = "BOX_MSG_CONVERSATION_DTO";

    /**
     * Properties of entity BoxMsgConversationDTO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the cursor column index; bindValues uses that number plus one,
         * since SQLite binding counts from 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BizType = new Property(1, String.class, "bizType", false, "BIZ_TYPE");
        public final static Property Action = new Property(2, String.class, "action", false, "ACTION");
        public final static Property ConversationId = new Property(3, String.class, "conversationId", false, "CONVERSATION_ID");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property IsTop = new Property(5, Boolean.class, "isTop", false, "IS_TOP");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        /**
         * Example: ordinal 7 means cursor column offset + 7 and bind index 8.
         */
        public final static Property LastMsgTime = new Property(7, Date.class, "lastMsgTime", false, "LAST_MSG_TIME");
        public final static Property UserId = new Property(8, String.class, "userId", false, "USER_ID");
        public final static Property Summary = new Property(9, String.class, "summary", false, "SUMMARY");
        /**
         * Integer property, read with getInt and written with bindLong.
         */
        public final static Property UnReadCount = new Property(10, Integer.class, "unReadCount", false, "UN_READ_COUNT");
    }


    public BoxMsgConversationDTODao(DaoConfig config) {
        super(config);
    }
    
    public BoxMsgConversationDTODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets the call run on every open without failing when the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOX_MSG_CONVERSATION_DTO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BIZ_TYPE\" TEXT," + // 1: bizType
                "\"ACTION\" TEXT," + // 2: action
                "\"CONVERSATION_ID\" TEXT," + // 3: conversationId
                "\"ICON\" TEXT," + // 4: icon
                "\"IS_TOP\" INTEGER," + // 5: isTop
                "\"TITLE\" TEXT," + // 6: title
                "\"LAST_MSG_TIME\" INTEGER," + // 7: lastMsgTime
                "\"USER_ID\" TEXT," + // 8: userId
                "\"SUMMARY\" TEXT," + // 9: summary
                "\"UN_READ_COUNT\" INTEGER);"); // 10: unReadCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOX_MSG_CONVERSATION_DTO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BoxMsgConversationDTO entity) {
        // The statement is reused; clearing it first makes each null field bind as NULL instead of
        // a value left by the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so SQLite assigns the rowid.
            stmt.bindLong(1, id);
        }
 
        String bizType = entity.getBizType();
        if (bizType != null) {
            stmt.bindString(2, bizType);
        }
 
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(3, action);
        }
 
        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(4, conversationId);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
 
        Boolean isTop = entity.getIsTop();
        if (isTop != null) {
            // true binds 1 and false binds 0.
            stmt.bindLong(6, isTop ? 1L: 0L);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
 
        java.util.Date lastMsgTime = entity.getLastMsgTime();
        if (lastMsgTime != null) {
            // Stored as epoch milliseconds; a Date 1,500 ms after the epoch is written as 1500.
            stmt.bindLong(8, lastMsgTime.getTime());
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(9, userId);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(10, summary);
        }
 
        Integer unReadCount = entity.getUnReadCount();
        if (unReadCount != null) {
            // The Integer widens to long for binding; a count of 3 is stored as 3 and read back
            // with getInt.
            stmt.bindLong(11, unReadCount);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start, so the same code works when they follow
        // other columns in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BoxMsgConversationDTO readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull first, so NULL gives a null field. IS_TOP reads true
        // for any non-zero value, and LAST_MSG_TIME becomes a Date built from its milliseconds.
        BoxMsgConversationDTO entity = new BoxMsgConversationDTO( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bizType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // action
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // conversationId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // icon
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isTop
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // lastMsgTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // userId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // summary
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // unReadCount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BoxMsgConversationDTO entity, int offset) {
        // Fills an existing object in place with the same rules, overwriting every field, nulls
        // included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBizType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAction(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setConversationId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsTop(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastMsgTime(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setUserId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSummary(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUnReadCount(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BoxMsgConversationDTO entity, long rowId) {
        // Writes the new row id into the entity, so getId matches the stored row after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BoxMsgConversationDTO entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True lets the base DAO issue updates for this entity.
        return true;
    }
    
}

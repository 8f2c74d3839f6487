/*
 * Maps UserAddressInfoDTO to a three-column SQLite table for the greenDAO base class. The static
 * createTable and dropTable manage the table itself. The overrides move values between the entity
 * and SQLite: bindValues fills insert and update statements, the readEntity overloads and readKey
 * turn cursor rows into entities, and updateKeyAfterInsert copies the new row id into the entity.
 * Column positions must stay the same across the Properties ordinals, the CREATE statement, the
 * bind indexes and the cursor offsets.
 */
package com.milavan.station.pie.net.dto.cdssdto;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "USER_ADDRESS_INFO_DTO".
*/
public class UserAddressInfoDTODao extends AbstractDao<UserAddressInfoDTO, Long> {

    public static final String TABLENAME = "USER_ADDRESS_INFO_DTO";

    /**
     * Properties of entity UserAddressInfoDTO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid. Each Property ordinal is
         * that column's position relative to the offset the read methods receive.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property AddressId = new Property(2, String.class, "addressId", false, "ADDRESS_ID");
    }


    public UserAddressInfoDTODao(DaoConfig config) {
        super(config);
    }
    
    public UserAddressInfoDTODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, an existing table is left as it is and no error is raised.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ADDRESS_INFO_DTO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UUID\" TEXT," + // 1: uuid
                "\"ADDRESS_ID\" TEXT);"); // 2: addressId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ADDRESS_INFO_DTO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserAddressInfoDTO entity) {
        // The statement is reused, so clearing comes first; without it a null field would keep the
        // previous entity's value instead of binding NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1, so ordinal n binds at n+1; addressId (ordinal 2) binds at
            // 3. A skipped null id leaves _id unbound, which makes SQLite assign a new rowid on
            // insert.
            stmt.bindLong(1, id);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
 
        String addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindString(3, addressId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column, which lets the row begin partway
        // through a wider cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserAddressInfoDTO readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL first, because Cursor.getLong on a NULL column would
        // give 0 rather than null.
        UserAddressInfoDTO entity = new UserAddressInfoDTO( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // addressId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserAddressInfoDTO entity, int offset) {
        // Overwrites all three fields of an existing object, which lets a cached instance be
        // refreshed in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddressId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserAddressInfoDTO entity, long rowId) {
        // rowId is SQLite's rowid, and because _id is INTEGER PRIMARY KEY it is also the _id
        // value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserAddressInfoDTO entity) {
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
        // True lets update calls go through for this table.
        return true;
    }
    
}

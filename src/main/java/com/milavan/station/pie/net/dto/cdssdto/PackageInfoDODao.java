/*
 * Maps PackageInfoDO objects to rows of a 30-column SQLite table through greenDAO's AbstractDao,
 * which calls the overridden hooks when it inserts, loads, updates and deletes. Properties gives
 * each field a column ordinal, Java type and column name, and createTable emits the matching DDL.
 * bindValues writes fields into statement positions 1 to 30. The two readEntity methods read the
 * same columns back from a cursor at offset+0 to offset+29. The four orderings must stay aligned:
 * Properties ordinals, the CREATE TABLE column order, bind positions (ordinal + 1) and cursor
 * offsets. Dates are stored as INTEGER epoch milliseconds, Booleans as INTEGER 0/1, and null
 * fields as SQL NULL.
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
 * DAO for table "PACKAGE_INFO_DO".
*/
public class PackageInfoDODao extends AbstractDao<PackageInfoDO, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, since those methods spell it
     * out literally rather than using this constant.
     */
    public static final String TABLENAME = "PACKAGE_INFO_DO";

    /**
     * Properties of entity PackageInfoDO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks the primary key, and its column is "_id" rather than an upper-cased
         * field name; ordinal 0 is cursor offset 0 and bind position 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property MailNo = new Property(2, String.class, "mailNo", false, "MAIL_NO");
        public final static Property OrderCode = new Property(3, String.class, "orderCode", false, "ORDER_CODE");
        public final static Property PartnerName = new Property(4, String.class, "partnerName", false, "PARTNER_NAME");
        public final static Property PartnerCode = new Property(5, String.class, "partnerCode", false, "PARTNER_CODE");
        public final static Property LogisticsStatus = new Property(6, String.class, "logisticsStatus", false, "LOGISTICS_STATUS");
        public final static Property LogisticsStatusDesc = new Property(7, String.class, "logisticsStatusDesc", false, "LOGISTICS_STATUS_DESC");
        /**
         * Date-typed properties are persisted as INTEGER milliseconds; see the conversions in
         * bindValues and readEntity.
         */
        public final static Property LogisticsGmtModified = new Property(8, Date.class, "logisticsGmtModified", false, "LOGISTICS_GMT_MODIFIED");
        public final static Property PkgSource = new Property(9, String.class, "pkgSource", false, "PKG_SOURCE");
        public final static Property PkgSourceLogoUrl = new Property(10, String.class, "pkgSourceLogoUrl", false, "PKG_SOURCE_LOGO_URL");
        public final static Property PkgTypeLogoUrl = new Property(11, String.class, "pkgTypeLogoUrl", false, "PKG_TYPE_LOGO_URL");
        public final static Property PartnerLogoUrl = new Property(12, String.class, "partnerLogoUrl", false, "PARTNER_LOGO_URL");
        public final static Property PackageItem = new Property(13, String.class, "packageItem", false, "PACKAGE_ITEM");
        public final static Property LastLogisticDetail = new Property(14, String.class, "lastLogisticDetail", false, "LAST_LOGISTIC_DETAIL");
        public final static Property ExpectTimeDesc = new Property(15, String.class, "expectTimeDesc", false, "EXPECT_TIME_DESC");
        /**
         * Boolean-typed properties are persisted as INTEGER 1 or 0, or NULL when unset.
         */
        public final static Property StationPackage = new Property(16, Boolean.class, "stationPackage", false, "STATION_PACKAGE");
        public final static Property PackageBizTagList = new Property(17, String.class, "packageBizTagList", false, "PACKAGE_BIZ_TAG_LIST");
        public final static Property Feature = new Property(18, String.class, "feature", false, "FEATURE");
        public final static Property SenderOrReceiverPackage = new Property(19, String.class, "senderOrReceiverPackage", false, "SENDER_OR_RECEIVER_PACKAGE");
        public final static Property SenderName = new Property(20, String.class, "senderName", false, "SENDER_NAME");
        public final static Property ReceiverName = new Property(21, String.class, "receiverName", false, "RECEIVER_NAME");
        public final static Property SignedDate = new Property(22, Date.class, "signedDate", false, "SIGNED_DATE");
        public final static Property ReceiverAddr = new Property(23, String.class, "receiverAddr", false, "RECEIVER_ADDR");
        public final static Property SenderAddr = new Property(24, String.class, "senderAddr", false, "SENDER_ADDR");
        public final static Property ShowAuthCode = new Property(25, Boolean.class, "showAuthCode", false, "SHOW_AUTH_CODE");
        public final static Property AuthCode = new Property(26, String.class, "authCode", false, "AUTH_CODE");
        public final static Property StationDaishouType = new Property(27, String.class, "stationDaishouType", false, "STATION_DAISHOU_TYPE");
        public final static Property PostmanMobile = new Property(28, String.class, "postmanMobile", false, "POSTMAN_MOBILE");
        /**
         * Last ordinal is 29, so the table has 30 columns; a new column must be appended here, in
         * createTable, in bindValues at position 31, in both readEntity methods and in the
         * PackageInfoDO constructor argument order.
         */
        public final static Property PkgSourceLogoUrl360 = new Property(29, String.class, "pkgSourceLogoUrl360", false, "PKG_SOURCE_LOGO_URL360");
    }


    /**
     * Builds the DAO from table and column metadata alone, without a session.
     */
    public PackageInfoDODao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument form but also hands the owning DaoSession to the base class.
     */
    public PackageInfoDODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space keeps the SQL well formed: with true the statement begins CREATE
        // TABLE IF NOT EXISTS "PACKAGE_INFO_DO", with false it begins CREATE TABLE
        // "PACKAGE_INFO_DO", which fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY makes the id an alias of SQLite's rowid, so inserting with a
        // NULL id gets a generated value. No column has NOT NULL, so every field may be absent.
        db.execSQL("CREATE TABLE " + constraint + "\"PACKAGE_INFO_DO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"MAIL_NO\" TEXT," + // 2: mailNo
                "\"ORDER_CODE\" TEXT," + // 3: orderCode
                "\"PARTNER_NAME\" TEXT," + // 4: partnerName
                "\"PARTNER_CODE\" TEXT," + // 5: partnerCode
                "\"LOGISTICS_STATUS\" TEXT," + // 6: logisticsStatus
                "\"LOGISTICS_STATUS_DESC\" TEXT," + // 7: logisticsStatusDesc
                "\"LOGISTICS_GMT_MODIFIED\" INTEGER," + // 8: logisticsGmtModified
                "\"PKG_SOURCE\" TEXT," + // 9: pkgSource
                "\"PKG_SOURCE_LOGO_URL\" TEXT," + // 10: pkgSourceLogoUrl
                "\"PKG_TYPE_LOGO_URL\" TEXT," + // 11: pkgTypeLogoUrl
                "\"PARTNER_LOGO_URL\" TEXT," + // 12: partnerLogoUrl
                "\"PACKAGE_ITEM\" TEXT," + // 13: packageItem
                "\"LAST_LOGISTIC_DETAIL\" TEXT," + // 14: lastLogisticDetail
                "\"EXPECT_TIME_DESC\" TEXT," + // 15: expectTimeDesc
                "\"STATION_PACKAGE\" INTEGER," + // 16: stationPackage
                "\"PACKAGE_BIZ_TAG_LIST\" TEXT," + // 17: packageBizTagList
                "\"FEATURE\" TEXT," + // 18: feature
                "\"SENDER_OR_RECEIVER_PACKAGE\" TEXT," + // 19: senderOrReceiverPackage
                "\"SENDER_NAME\" TEXT," + // 20: senderName
                "\"RECEIVER_NAME\" TEXT," + // 21: receiverName
                "\"SIGNED_DATE\" INTEGER," + // 22: signedDate
                "\"RECEIVER_ADDR\" TEXT," + // 23: receiverAddr
                "\"SENDER_ADDR\" TEXT," + // 24: senderAddr
                "\"SHOW_AUTH_CODE\" INTEGER," + // 25: showAuthCode
                "\"AUTH_CODE\" TEXT," + // 26: authCode
                "\"STATION_DAISHOU_TYPE\" TEXT," + // 27: stationDaishouType
                "\"POSTMAN_MOBILE\" TEXT," + // 28: postmanMobile
                "\"PKG_SOURCE_LOGO_URL360\" TEXT);"); // 29: pkgSourceLogoUrl360
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false the statement is plain DROP TABLE, which SQLite rejects with an
        // error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PACKAGE_INFO_DO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PackageInfoDO entity) {
        // The statement is reused across entities and null fields are skipped below, so without
        // clearing, a value bound for the previous entity would be written into this row; cleared
        // parameters are NULL.
        stmt.clearBindings();
 
        // A null id leaves position 1 NULL, so on insert SQLite assigns the next rowid, and
        // updateKeyAfterInsert copies it back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String mailNo = entity.getMailNo();
        if (mailNo != null) {
            stmt.bindString(3, mailNo);
        }
 
        String orderCode = entity.getOrderCode();
        if (orderCode != null) {
            stmt.bindString(4, orderCode);
        }
 
        String partnerName = entity.getPartnerName();
        if (partnerName != null) {
            stmt.bindString(5, partnerName);
        }
 
        String partnerCode = entity.getPartnerCode();
        if (partnerCode != null) {
            stmt.bindString(6, partnerCode);
        }
 
        String logisticsStatus = entity.getLogisticsStatus();
        if (logisticsStatus != null) {
            stmt.bindString(7, logisticsStatus);
        }
 
        String logisticsStatusDesc = entity.getLogisticsStatusDesc();
        if (logisticsStatusDesc != null) {
            stmt.bindString(8, logisticsStatusDesc);
        }
 
        java.util.Date logisticsGmtModified = entity.getLogisticsGmtModified();
        if (logisticsGmtModified != null) {
            // Converts to epoch milliseconds; readEntity reverses this with new Date(long), so a
            // Date of 1500 ms is stored as 1500 and read back equal.
            stmt.bindLong(9, logisticsGmtModified.getTime());
        }
 
        String pkgSource = entity.getPkgSource();
        if (pkgSource != null) {
            stmt.bindString(10, pkgSource);
        }
 
        String pkgSourceLogoUrl = entity.getPkgSourceLogoUrl();
        if (pkgSourceLogoUrl != null) {
            stmt.bindString(11, pkgSourceLogoUrl);
        }
 
        String pkgTypeLogoUrl = entity.getPkgTypeLogoUrl();
        if (pkgTypeLogoUrl != null) {
            stmt.bindString(12, pkgTypeLogoUrl);
        }
 
        String partnerLogoUrl = entity.getPartnerLogoUrl();
        if (partnerLogoUrl != null) {
            stmt.bindString(13, partnerLogoUrl);
        }
 
        String packageItem = entity.getPackageItem();
        if (packageItem != null) {
            stmt.bindString(14, packageItem);
        }
 
        String lastLogisticDetail = entity.getLastLogisticDetail();
        if (lastLogisticDetail != null) {
            stmt.bindString(15, lastLogisticDetail);
        }
 
        String expectTimeDesc = entity.getExpectTimeDesc();
        if (expectTimeDesc != null) {
            stmt.bindString(16, expectTimeDesc);
        }
 
        Boolean stationPackage = entity.getStationPackage();
        if (stationPackage != null) {
            // true is stored as 1 and false as 0; on read any nonzero value becomes true.
            stmt.bindLong(17, stationPackage ? 1L: 0L);
        }
 
        String packageBizTagList = entity.getPackageBizTagList();
        if (packageBizTagList != null) {
            stmt.bindString(18, packageBizTagList);
        }
 
        String feature = entity.getFeature();
        if (feature != null) {
            stmt.bindString(19, feature);
        }
 
        String senderOrReceiverPackage = entity.getSenderOrReceiverPackage();
        if (senderOrReceiverPackage != null) {
            stmt.bindString(20, senderOrReceiverPackage);
        }
 
        String senderName = entity.getSenderName();
        if (senderName != null) {
            stmt.bindString(21, senderName);
        }
 
        String receiverName = entity.getReceiverName();
        if (receiverName != null) {
            stmt.bindString(22, receiverName);
        }
 
        java.util.Date signedDate = entity.getSignedDate();
        if (signedDate != null) {
            // Same millisecond encoding as logisticsGmtModified, decoded at cursor offset 22.
            stmt.bindLong(23, signedDate.getTime());
        }
 
        String receiverAddr = entity.getReceiverAddr();
        if (receiverAddr != null) {
            stmt.bindString(24, receiverAddr);
        }
 
        String senderAddr = entity.getSenderAddr();
        if (senderAddr != null) {
            stmt.bindString(25, senderAddr);
        }
 
        Boolean showAuthCode = entity.getShowAuthCode();
        if (showAuthCode != null) {
            stmt.bindLong(26, showAuthCode ? 1L: 0L);
        }
 
        String authCode = entity.getAuthCode();
        if (authCode != null) {
            stmt.bindString(27, authCode);
        }
 
        String stationDaishouType = entity.getStationDaishouType();
        if (stationDaishouType != null) {
            stmt.bindString(28, stationDaishouType);
        }
 
        String postmanMobile = entity.getPostmanMobile();
        if (postmanMobile != null) {
            stmt.bindString(29, postmanMobile);
        }
 
        String pkgSourceLogoUrl360 = entity.getPkgSourceLogoUrl360();
        if (pkgSourceLogoUrl360 != null) {
            // Position 30 is the last column; SQL bind positions are 1-based, so each is the
            // property ordinal plus one (ordinal 29 here).
            stmt.bindString(30, pkgSourceLogoUrl360);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; offset is where this entity's columns start in the cursor
        // row, so offset 0 reads column 0. A NULL cell yields null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PackageInfoDO readEntity(Cursor cursor, int offset) {
        // Arguments follow the property ordinals exactly, and each isNull check keeps SQL NULL as
        // Java null instead of relying on what getLong or getString return for a NULL cell.
        PackageInfoDO entity = new PackageInfoDO( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mailNo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // orderCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // partnerName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // partnerCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // logisticsStatus
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // logisticsStatusDesc
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // logisticsGmtModified
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // pkgSource
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // pkgSourceLogoUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // pkgTypeLogoUrl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // partnerLogoUrl
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // packageItem
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // lastLogisticDetail
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // expectTimeDesc
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // stationPackage
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // packageBizTagList
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // feature
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // senderOrReceiverPackage
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // senderName
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // receiverName
            cursor.isNull(offset + 22) ? null : new java.util.Date(cursor.getLong(offset + 22)), // signedDate
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // receiverAddr
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // senderAddr
            cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0, // showAuthCode
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // authCode
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // stationDaishouType
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // postmanMobile
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29) // pkgSourceLogoUrl360
        );
        // Returns a fresh instance; the overload below fills an existing one instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PackageInfoDO entity, int offset) {
        // Refreshes an existing instance in place with the same columns and conversions as the
        // constructor form, overwriting every field, including setting it to null where the cell
        // is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMailNo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrderCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPartnerName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPartnerCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLogisticsStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLogisticsStatusDesc(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Decodes the stored milliseconds back into a Date, mirroring bindValues position 9.
        entity.setLogisticsGmtModified(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setPkgSource(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPkgSourceLogoUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPkgTypeLogoUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPartnerLogoUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPackageItem(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLastLogisticDetail(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setExpectTimeDesc(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // Booleans are read with getShort and compared to zero, so a stored 1 gives true, 0 gives
        // false and NULL gives null.
        entity.setStationPackage(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setPackageBizTagList(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFeature(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSenderOrReceiverPackage(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSenderName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setReceiverName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // Decodes signedDate from milliseconds, mirroring bindValues position 23.
        entity.setSignedDate(cursor.isNull(offset + 22) ? null : new java.util.Date(cursor.getLong(offset + 22)));
        entity.setReceiverAddr(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSenderAddr(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // Same 0/1 decoding as stationPackage, for the column at offset 25.
        entity.setShowAuthCode(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
        entity.setAuthCode(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setStationDaishouType(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setPostmanMobile(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        // Offset 29 is the final column, matching bind position 30.
        entity.setPkgSourceLogoUrl360(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PackageInfoDO entity, long rowId) {
        // Copies the rowid that SQLite assigned into the entity so later updates and deletes can
        // find the row by id; for this table the rowid and "_id" are the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PackageInfoDO entity) {
        // A null entity yields a null key instead of throwing; an entity whose id was never set
        // also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run update operations for this entity type.
        return true;
    }
    
}

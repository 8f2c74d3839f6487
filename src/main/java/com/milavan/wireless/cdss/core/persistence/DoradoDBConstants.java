/*
 * Names the SQLite database file, its one snapshot table and its columns, and builds the statement
 * that creates that table with an autoincrement id.
 */
package com.milavan.wireless.cdss.core.persistence;

public class DoradoDBConstants {

    public static final String DATABASE_NAME = "dorado.db";

    //TABLE
    public static final String TABLE_NAME_USER_DATA_UPLOAD_SNAPSHOT = "user_data_upload_snapshot";

    //COLS
    public static final String COL_ID = "id";

    /**
     * Creation and modification times are stored as INTEGER milliseconds from
     * System.currentTimeMillis.
     */
    public static final String COL_GMT_CREATE = "gmt_create";

    public static final String COL_GMT_MODIFIED = "gmt_modified";

    public static final String COL_USER_ID = "user_id";

    public static final String COL_TOPIC = "topic";

    /**
     * Copied from the uuid of each DataRowDO when the row is saved.
     */
    public static final String COL_UUID = "uuid";

    public static final String COL_DATA = "data";

    /**
     * Copied from the method of each DataRowDO, stored as INTEGER.
     */
    public static final String COL_METHOD = "method";

    /**
     * Holds UpwardRequestStatus codes: 1 for waiting, 2 for sent, 3 for success.
     */
    public static final String COL_STATUS = "status";

    //SQL EXTRA
    public static final String CREATE_TABLE_IF_NO_EXIST_SQL_USER_DATA_UPLOAD_SNAPSHOT = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_USER_DATA_UPLOAD_SNAPSHOT + " (" +
            COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + ", " +
            COL_GMT_CREATE + " INTEGER" + ", " +
            COL_GMT_MODIFIED + " INTEGER" + ", " +
            COL_USER_ID + " TEXT" + ", " +
            COL_TOPIC + " TEXT" + ", " +
            COL_UUID + " TEXT" + ", " +
            COL_DATA + " TEXT" + ", " +
            COL_METHOD + " INTEGER" + ", " +
            COL_STATUS + " INTEGER" + " )";

}

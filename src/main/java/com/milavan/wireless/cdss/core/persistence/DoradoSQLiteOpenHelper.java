/*
 * Opens the dorado database, creating the snapshot table when the file is first made, and
 * reference-counts the writable handle. Each getWritableDatabase call must be balanced by one
 * close. The database is closed only when the count drops back to zero.
 */
package com.milavan.wireless.cdss.core.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.milavan.wireless.cdss.utils.LOG;

import java.util.concurrent.atomic.AtomicInteger;

class DoradoSQLiteOpenHelper extends SQLiteOpenHelper {

    private SQLiteDatabase mWritableDatabase;
    private AtomicInteger mWritableCounter;
    private static final int DATABASE_VERSION = 1;

    protected DoradoSQLiteOpenHelper(Context context) {
        super(context, DoradoDBConstants.DATABASE_NAME, null, DATABASE_VERSION);
        mWritableCounter = new AtomicInteger();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DoradoDBConstants.CREATE_TABLE_IF_NO_EXIST_SQL_USER_DATA_UPLOAD_SNAPSHOT);
    }

    /**
     * The schema has only version 1, so there is nothing to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        try {
            // Only the call that raises the count to 1 opens the database; later callers share the
            // cached handle. If opening throws, the count stays raised and the cached value,
            // possibly null, is returned.
            if (mWritableCounter.incrementAndGet() == 1) {
                mWritableDatabase = super.getWritableDatabase();
            }
        } catch (Throwable e) {
            LOG.e("DoradoSQLiteOpenHelper.getWritableDatabase fail", e);
        }
        return mWritableDatabase;
    }

    @Override
    public synchronized void close() {
        try {
            // At zero the underlying helper closes and the cached handle is dropped, so the next
            // get opens a fresh one.
            if (mWritableCounter.decrementAndGet() == 0) {
                super.close();
                mWritableDatabase = null;
            }
        } catch (Throwable e) {
            LOG.e("DoradoSQLiteOpenHelper.close fail", e);
        }
    }

}

/*
 * Keeps upload request records in the SQLite table user_data_upload_snapshot and can save, query,
 * update and delete them through one lazily created shared DAO. Each public operation is
 * synchronized on that instance, gets a database from the shared helper and closes the helper in
 * its finally block. Query, update and delete all need a user id and turn the option into a
 * parameterized where clause through buildWhereClause. Failures are logged, and the caller gets an
 * empty or partial result or nothing happens, instead of an exception.
 */
package com.milavan.wireless.cdss.core.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.enums.DataSyncMethod;
import com.milavan.wireless.cdss.core.enums.UpwardRequestStatus;
import com.milavan.wireless.cdss.data.UpwardRequestDO;
import com.milavan.wireless.cdss.data.UpwardRequestOption;
import com.milavan.wireless.cdss.utils.LOG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpwardRequestSqliteDAO implements UpwardRequestDAO {
    /**
     * Typed as the interface, so callers only ever see the DAO through UpwardRequestDAO.
     */
    private static volatile UpwardRequestDAO instance = null;
    /**
     * Built once per DAO, and the DAO is a singleton, so every operation shares this one helper.
     */
    private DoradoSQLiteOpenHelper doradoSQLiteOpenHelper = new DoradoSQLiteOpenHelper(CDSSContext.appContext);

    private UpwardRequestSqliteDAO() {
    }

    /**
     * Lazily creates the single shared DAO; the lock is only taken while instance is still null.
     * The volatile field makes the unlocked read see a fully built DAO.
     */
    public static UpwardRequestDAO getInstance() {
        if (instance == null) {
            synchronized (UpwardRequestSqliteDAO.class) {
                if (instance == null) {
                    instance = new UpwardRequestSqliteDAO();
                }
            }
        }
        return instance;
    }

    /**
     * 上传请求数据，做基本的检查
     */
    private boolean checkUpwardRequestDO(UpwardRequestDO upwardRequestDO) {
        // Status is not checked here, so any status value is stored as given; method must map to a
        // known DataSyncMethod.
        return upwardRequestDO != null
                && !TextUtils.isEmpty(upwardRequestDO.topic)
                && !TextUtils.isEmpty(upwardRequestDO.userId)
                && !TextUtils.isEmpty(upwardRequestDO.uuid)
                && !TextUtils.isEmpty(upwardRequestDO.data)
                && DataSyncMethod.get(upwardRequestDO.method) != null;
    }

    @Override
    public synchronized Map<UpwardRequestDO, Long> saveUpwardRequest(List<UpwardRequestDO> upwardRequestDOList) {
        if (LOG.debugMode) {
            LOG.i("UpwardRequestSqliteDAO.saveUpwardRequest upwardRequestDOList=" + upwardRequestDOList);
        }
        // Keys are the passed record objects and values are their new row ids; a record left out
        // was invalid or failed to insert.
        Map<UpwardRequestDO, Long> resultMap = new HashMap<UpwardRequestDO, Long>();
        if (upwardRequestDOList == null || upwardRequestDOList.isEmpty()) {
            return resultMap;
        }
        SQLiteDatabase db = null;
        // Taken once per batch, so every row in one call gets the same gmt_create, and
        // gmt_modified starts equal to it.
        long gmtCreate = System.currentTimeMillis();
        try {
            db = doradoSQLiteOpenHelper.getWritableDatabase();
            if (db != null) {
                // All inserts of the batch go into one transaction and are committed together in
                // the finally block.
                db.beginTransaction();
                for (UpwardRequestDO upwardRequestDO : upwardRequestDOList) {
                    if (!checkUpwardRequestDO(upwardRequestDO)) {
                        //对于数据格式不满足的，不做存储
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    values.put("gmt_create", gmtCreate);
                    values.put("gmt_modified", gmtCreate);
                    values.put("user_id", upwardRequestDO.userId);
                    values.put("topic", upwardRequestDO.topic);
                    values.put("uuid", upwardRequestDO.uuid);
                    values.put("data", upwardRequestDO.data);
                    values.put("method", upwardRequestDO.method);
                    values.put("status", upwardRequestDO.status);
                    // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
                    long ret = db.insert("user_data_upload_snapshot", "", values);
                    if (ret == -1) {
                        //没插入成功
                        if (LOG.debugMode) {
                            LOG.e("UpwardRequestSqliteDAO.saveUpwardRequest, insert fail, upwardRequestDO=" + upwardRequestDO);
                        }
                        continue;
                    }
                    resultMap.put(upwardRequestDO, ret);
                }
            } else {
                LOG.w("UpwardRequestSqliteDAO.saveUpwardRequest db=null, upwardRequestDOList=" + upwardRequestDOList);
            }
        } catch (Throwable throwable) {
            LOG.e("UpwardRequestSqliteDAO.saveUpwardRequest fail, upwardRequestDOList=" + upwardRequestDOList, throwable);
        } finally {
            if (db != null) {
                try {
                    // Marks the transaction to commit, so rows inserted before a thrown error are
                    // kept; the empty catches swallow errors such as having no open transaction
                    // when beginTransaction itself failed.
                    db.setTransactionSuccessful();
                } catch (Throwable t) {

                }
                try {
                    db.endTransaction();
                } catch (Throwable t) {

                }
            }
            // Every method closes the shared helper when done, so each call opens the database
            // again. The methods are synchronized, so no call closes it while another uses it.
            doradoSQLiteOpenHelper.close();
        }
        return resultMap;
    }

    @Override
    public synchronized List<UpwardRequestDO> queryUpwardRequestList(UpwardRequestOption upwardRequestOption) {
        if (LOG.debugMode) {
            LOG.i("UpwardRequestSqliteDAO.queryUpwardRequestList upwardRequestOption=" + upwardRequestOption);
        }
        List<UpwardRequestDO> resultList = new ArrayList<>();

        // Without a user id no clause can be built, because buildWhereClause always filters on
        // user_id, so the database is not touched.
        if (upwardRequestOption == null || TextUtils.isEmpty(upwardRequestOption.userId)) {
            return resultList;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = doradoSQLiteOpenHelper.getWritableDatabase();
            WhereClauseHolder whereClauseHolder = buildWhereClause(upwardRequestOption);
            // Null columns selects every column; rows come back lowest id first and at most 10000
            // per call.
            cursor = db.query("user_data_upload_snapshot",
                    null,
                    whereClauseHolder.whereClause,
                    whereClauseHolder.whereArgs,
                    null,
                    null,
                    "id asc ",
                    " 10000");
            while (cursor != null && cursor.moveToNext()) {
                // A row that fails to map gives null and is skipped, and the rest of the rows are
                // still returned.
                UpwardRequestDO upwardRequestDO = buildUpwardRequestDO(cursor);
                if (upwardRequestDO != null) {
                    resultList.add(upwardRequestDO);
                }
            }
        } catch (Throwable throwable) {
            LOG.e("UpwardRequestSqliteDAO.queryUpwardRequestList fail, upwardRequestOption=" + upwardRequestOption, throwable);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable t) {

                }
            }
            doradoSQLiteOpenHelper.close();
        }
        return resultList;
    }

    private UpwardRequestDO buildUpwardRequestDO(Cursor cursor) {
        UpwardRequestDO upwardRequestDO = new UpwardRequestDO();
        try {
            // getColumnIndex gives -1 for a missing column, and the getter then throws, which the
            // catch turns into a null result.
            upwardRequestDO.id = cursor.getLong(cursor.getColumnIndex("id"));
            upwardRequestDO.gmtCreate = cursor.getLong(cursor.getColumnIndex("gmt_create"));
            upwardRequestDO.gmtModified = cursor.getLong(cursor.getColumnIndex("gmt_modified"));
            upwardRequestDO.userId = cursor.getString(cursor.getColumnIndex("user_id"));
            upwardRequestDO.topic = cursor.getString(cursor.getColumnIndex("topic"));
            upwardRequestDO.uuid = cursor.getString(cursor.getColumnIndex("uuid"));
            upwardRequestDO.data = cursor.getString(cursor.getColumnIndex("data"));
            upwardRequestDO.method = cursor.getInt(cursor.getColumnIndex("method"));
            upwardRequestDO.status = cursor.getInt(cursor.getColumnIndex("status"));
        } catch (Exception e) {
            LOG.e("UpwardRequestSqliteDAO.buildUpwardRequestDO fail, ", e);
            upwardRequestDO = null;
        }
        return upwardRequestDO;
    }

    @Override
    public synchronized void updateUpwardRequestStatus(UpwardRequestOption upwardRequestOption) {
        if (LOG.debugMode) {
            LOG.i("UpwardRequestSqliteDAO.updateUpwardRequestStatus upwardRequestOption=" + upwardRequestOption);
        }
        // statusUpdate is the new value written, while status, through buildWhereClause, only
        // selects rows; so one call can move rows from one status to another within a user and
        // topic.
        if (upwardRequestOption == null
                || TextUtils.isEmpty(upwardRequestOption.userId)
                || TextUtils.isEmpty(upwardRequestOption.topic)
                || UpwardRequestStatus.get(upwardRequestOption.statusUpdate) == null) {
            return;
        }
        try {
            SQLiteDatabase db = doradoSQLiteOpenHelper.getWritableDatabase();
            if (db != null) {
                ContentValues values = new ContentValues();
                // Every update stamps gmt_modified with the current time, while gmt_create stays
                // unchanged.
                values.put("gmt_modified", System.currentTimeMillis());
                values.put("status", upwardRequestOption.statusUpdate);
                WhereClauseHolder whereClauseHolder = buildWhereClause(upwardRequestOption);
                // All rows matching the clause are changed, and the count returned by update is
                // ignored.
                db.update("user_data_upload_snapshot", values, whereClauseHolder.whereClause, whereClauseHolder.whereArgs);
            } else {
                LOG.w("UpwardRequestSqliteDAO.updateUpwardRequestStatus db=null, upwardRequestOption=" + upwardRequestOption);
            }
        } catch (Throwable e) {
            LOG.e("UpwardRequestSqliteDAO.updateUpwardRequestStatus fail ", e);
        } finally {
            doradoSQLiteOpenHelper.close();
        }
    }

    /**
     * Pairs the clause text with its arguments, so the two stay in matching order for the query,
     * update and delete calls.
     */
    class WhereClauseHolder {
        String whereClause;
        String[] whereArgs;
    }

    /**
     * 根据查询条件构建 whereClause 及对应的 whereArgs
     *
     * @param upwardRequestOption
     * @return 包含 whereClause 和 whereArgs 的 WhereClauseHolder
     */
    private WhereClauseHolder buildWhereClause(UpwardRequestOption upwardRequestOption) {
        WhereClauseHolder whereClauseHolder = new WhereClauseHolder();
        StringBuilder whereClauseSB = new StringBuilder();
        // user_id is always the first condition, so whereArgs[0] is always the user id.
        whereClauseSB.append("user_id").append("= ? ");
        if (!TextUtils.isEmpty(upwardRequestOption.topic)) {
            whereClauseSB.append(" and ").append("topic").append("= ? ");
        }
        if (!TextUtils.isEmpty(upwardRequestOption.uuid)) {
            whereClauseSB.append(" and ").append("uuid").append("= ? ");
        }
        // A negative id turns this filter off; id and the id list can both apply and are joined
        // with AND.
        if (upwardRequestOption.id >= 0) {
            whereClauseSB.append(" and ").append("id").append("= ? ");
        }
        // getIdList() is used without a null check. For ids [5, 7] the placeholders become "?,?"
        // and the clause gains "id in (?,?)".
        if (!upwardRequestOption.getIdList().isEmpty()) {
            // 每个 id 一个占位符
            StringBuilder placeholders = new StringBuilder();
            for (Long id : upwardRequestOption.getIdList()) {
                placeholders.append("?,");
            }
            // Removes the trailing comma; the list is known to be non-empty here, so there is
            // always one to remove.
            placeholders.deleteCharAt(placeholders.length() - 1);
            whereClauseSB.append(" and ").append("id").append(" in (").append(placeholders).append(") ");
        }
        if (DataSyncMethod.get(upwardRequestOption.method) != null) {
            whereClauseSB.append(" and ").append("method").append("= ? ");
        }
        if (UpwardRequestStatus.get(upwardRequestOption.status) != null) {
            whereClauseSB.append(" and ").append("status").append("= ? ");
        }
        // Strict less-than, and only applied when the cutoff is positive.
        if (upwardRequestOption.gmtCreateBefore > 0) {
            whereClauseSB.append(" and ").append("gmt_create").append("< ? ");
        }

        whereClauseHolder.whereClause = whereClauseSB.toString();

        // Arguments must be added under exactly the same conditions and in the same order as the
        // placeholders above. For example, userId "u1", uuid "x" and gmtCreateBefore 1000 give
        // "user_id= ? and uuid= ? and gmt_create< ?" with args ["u1", "x", "1000"].
        List<String> whereArgList = new ArrayList<>();
        whereArgList.add(upwardRequestOption.userId);
        if (!TextUtils.isEmpty(upwardRequestOption.topic)) {
            whereArgList.add(upwardRequestOption.topic);
        }
        if (!TextUtils.isEmpty(upwardRequestOption.uuid)) {
            whereArgList.add(upwardRequestOption.uuid);
        }
        if (upwardRequestOption.id >= 0) {
            whereArgList.add(String.valueOf(upwardRequestOption.id));
        }
        if (!upwardRequestOption.getIdList().isEmpty()) {
            for (Long id : upwardRequestOption.getIdList()) {
                whereArgList.add(String.valueOf(id));
            }
        }
        if (DataSyncMethod.get(upwardRequestOption.method) != null) {
            whereArgList.add(String.valueOf(upwardRequestOption.method));
        }
        if (UpwardRequestStatus.get(upwardRequestOption.status) != null) {
            whereArgList.add(String.valueOf(upwardRequestOption.status));
        }
        if (upwardRequestOption.gmtCreateBefore > 0) {
            whereArgList.add(String.valueOf(upwardRequestOption.gmtCreateBefore));
        }


        whereClauseHolder.whereArgs = whereArgList.toArray(new String[whereArgList.size()]);
        return whereClauseHolder;
    }

    @Override
    public synchronized void deleteUpwardRequest(UpwardRequestOption upwardRequestOption) {
        if (LOG.debugMode) {
            LOG.i("UpwardRequestSqliteDAO.deleteUpwardRequest upwardRequestOption=" + upwardRequestOption);
        }
        // Only the user id is required, so an option with nothing else set deletes every row for
        // that user.
        if (upwardRequestOption == null
                || TextUtils.isEmpty(upwardRequestOption.userId)) {
            return;
        }
        try {
            SQLiteDatabase db = doradoSQLiteOpenHelper.getWritableDatabase();
            if (db != null) {
                WhereClauseHolder whereClauseHolder = buildWhereClause(upwardRequestOption);
                // Removes all rows matching the clause; the count returned by delete is ignored.
                db.delete("user_data_upload_snapshot", whereClauseHolder.whereClause, whereClauseHolder.whereArgs);
            } else {
                LOG.w("UpwardRequestSqliteDAO.deleteUpwardRequest db=null, upwardRequestOption=" + upwardRequestOption);
            }
        } catch (Throwable e) {
            LOG.e("UpwardRequestSqliteDAO.deleteUpwardRequest fail ", e);
        } finally {
            doradoSQLiteOpenHelper.close();
        }
    }
}

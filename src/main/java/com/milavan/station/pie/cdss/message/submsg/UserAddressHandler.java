/*
 * Applies address changes carried in an update payload to the local address table. The payload's
 * childList holds entries with method, data and uuid. Methods "1" and "2" parse data into an
 * address and insert or replace it, and method "3" deletes every row with that uuid. One lazily
 * created instance holds the DAO taken from the application's DAO session.
 */
package com.milavan.station.pie.cdss.message.submsg;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.pie.init.GrabPieApplication;
import com.milavan.station.pie.net.dto.cdssdto.UserAddressInfoDTO;
import com.milavan.station.pie.net.dto.cdssdto.UserAddressInfoDTODao;
import com.milavan.wireless.cdss.data.UpdateInfoDO;

import de.greenrobot.dao.query.DeleteQuery;

public class UserAddressHandler {

    private static UserAddressHandler mUserAddressHandler;

    private UserAddressInfoDTODao mDao;

    private static final String TAG = UserAddressHandler.class.getName();

    /**
     * Synchronized so that concurrent first calls create only one instance. The first call needs
     * the application's DAO session to exist.
     */
    public static synchronized UserAddressHandler getInstance() {

        if (mUserAddressHandler == null) {
            mUserAddressHandler = new UserAddressHandler();
        }
        return mUserAddressHandler;
    }

    private UserAddressHandler() {
        mDao = GrabPieApplication.getDaoSession().getUserAddressInfoDTODao();
    }

    /**
     * errorCode is only logged; what gets processed depends on updateInfo.data alone.
     */
    public void hander(String errorCode, UpdateInfoDO updateInfo) {

        Log.d(TAG, "errorCode:" + errorCode);
        if (updateInfo != null && !TextUtils.isEmpty(updateInfo.data)) {
            JSONObject object = JSON.parseObject(updateInfo.data);
            if (object.containsKey("childList")) {
                JSONArray chidListArray = object.getJSONArray("childList");
                if (chidListArray != null && chidListArray.size() > 0) {
                    for (int i = 0; i < chidListArray.size(); i++) {
                        JSONObject childJsonObj = chidListArray.getJSONObject(i);
                        if (childJsonObj != null) {
                            String dataStr = childJsonObj.getString("data");
                            String method = childJsonObj.getString("method");
                            String uuid = childJsonObj.getString("uuid");
                            // Entries with any other method are skipped, and so is method 3
                            // without a uuid. A method 1 or 2 entry with empty data fails the
                            // first test and is then skipped by the second.
                            if (!TextUtils.isEmpty(dataStr) && (method.equalsIgnoreCase("1") || method.equalsIgnoreCase("2"))) {//insert / update
                                handleInsert(dataStr, uuid);
                            } else if (method.equalsIgnoreCase("3") && !TextUtils.isEmpty(uuid)) {//delete
                                handleDelete(uuid);
                            }
                        }
                    }
                }
            } else {
                Log.d(TAG, "childList node is null");
            }
        }
    }

    private void handleDelete(String uuid) {
        DeleteQuery<UserAddressInfoDTO> deleteQuery = mDao.queryBuilder()
                .where(UserAddressInfoDTODao.Properties.Uuid.eq(uuid)).buildDelete();
        // Removes the rows in the database without detaching them, so entities already loaded into
        // the DAO session's cache stay there.
        deleteQuery.executeDeleteWithoutDetachingEntities();
    }

    private void handleInsert(String data, String uuid) {
        Log.i(TAG, "address json = " + data);
        if (TextUtils.isEmpty(data)) {
            Log.e(TAG, "cdss biz data emply");
            return;
        }
        UserAddressInfoDTO userAddressInfoData = JSON.parseObject(data, UserAddressInfoDTO.class);

        if (userAddressInfoData == null) {
            Log.e("CDSS_MESSAGE_HANDER", "boxMessage is null");
            return;
        }
        // A missing uuid is stored as an empty string. Later method 3 entries need a non-empty
        // uuid, so they cannot delete such rows.
        userAddressInfoData.setUuid(TextUtils.isEmpty(uuid) ? "" : uuid);

        // Addresses without an addressId are dropped before any write.
        if (TextUtils.isEmpty(userAddressInfoData.getAddressId())) {
            Log.e("CDSS_MESSAGE_HANDER", "useraddress addressid is null");
            return;
        }

        mDao.insertOrReplace(userAddressInfoData);
    }
}

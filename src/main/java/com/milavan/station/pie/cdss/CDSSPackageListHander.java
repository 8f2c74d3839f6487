/*
 * Applies CDSS package-list sync rows to the local package table. hander walks the update's child
 * rows. For each row whose method is DELETE, it parses the uuid as a numeric key, deletes that
 * package record and counts the deletion with AppMonitor. handerBizDataAdd converts a JSON string
 * into a PackageInfoDO tagged with the current user and inserts or replaces it. One lazily created
 * instance is shared through getInstance.
 */
package com.milavan.station.pie.cdss;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.milavan.station.pie.init.GrabPieApplication;
import com.milavan.station.pie.net.dto.cdssdto.PackageInfoBeanDTO;
import com.milavan.station.pie.net.dto.cdssdto.PackageInfoDO;
import com.milavan.station.pie.net.dto.cdssdto.PackageInfoDODao;
import com.milavan.station.pie.utils.greendao.DataTranslator;
import com.milavan.wireless.cdss.core.enums.DataSyncMethod;
import com.milavan.wireless.cdss.data.DataRowDO;
import com.milavan.wireless.cdss.data.UpdateInfoDO;
import com.taobao.login4android.Login;

import java.util.List;

/**
 *  服务端下发包裹数据的增量同步处理。
 */
public class CDSSPackageListHander {

    private static final String TAG = CDSSPackageListHander.class.getName();
    private static CDSSPackageListHander instance;
    /**
     * Taken from the application's DAO session when the singleton is built, so that session must
     * exist before the first getInstance call.
     */
    private PackageInfoDODao packageInfoDODao = GrabPieApplication.getDaoSession().getPackageInfoDODao();

    public static synchronized CDSSPackageListHander getInstance() {
        if (instance == null) {
            instance = new CDSSPackageListHander();
        }
        return instance;
    }

    public void hander(String errorCode, UpdateInfoDO updateInfo) {
        Log.d(TAG, "errorCode:" + errorCode);

        // The data string must be non-empty, even though the rows themselves come from
        // getChildList.
        if (updateInfo != null && !TextUtils.isEmpty(updateInfo.data)) {
            List<DataRowDO> dataRowDOs = updateInfo.getChildList();
            for (DataRowDO dataRowDO : dataRowDOs) {
                // 新增和修改的行不做处理，只处理删除
                if (dataRowDO.method == DataSyncMethod.ADD.getMethod()) {
                } else if (dataRowDO.method == DataSyncMethod.MODIFY.getMethod()) {
                } else if (dataRowDO.method == DataSyncMethod.DELETE.getMethod()) {
                    String uuid = dataRowDO.uuid;
                    handlerBizDataDelete(uuid);
                }
            }
            if(dataRowDOs!=null && !dataRowDOs.isEmpty()){
            }
        } else {
            Log.d(TAG, "updateInfo is null");
        }
    }

    /**
     * 按 uuid 删除本地包裹数据
     * @param uuid
     */
    private void handlerBizDataDelete(String uuid) {
        if (!TextUtils.isEmpty(uuid)) {
            // The id starts at 0, so a non-numeric uuid such as "abc" leaves it at 0 and nothing
            // is deleted. A uuid of "123" deletes key 123, while zero or negative values are
            // skipped.
            Long id = 0l;
            try {
                id = Long.parseLong(uuid);
            } catch (NumberFormatException e) {
            }
            if (id!=null&&id > 0) {
                //删除包裹
                AppMonitor.Counter.commit("PackageList", "CDSSPackageDataDelete", 1);
                packageInfoDODao.deleteByKey(id);
            }
        }
    }

    private void handerBizDataAdd(String data) {
        String currentUser = Login.getUserId();
        // Missing data or no logged-in user raises an alarm that includes both values, and nothing
        // is stored.
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(currentUser)) {
            AppMonitor.Alarm.commitFail("PackageList", "CDSSPackageDataAddError",
                "data is null", "data=" + data + " user=" + currentUser);
        } else {
            PackageInfoBeanDTO packageInfoDTO = JSON.parseObject(data, PackageInfoBeanDTO.class);
            PackageInfoDO packageInfoDO = DataTranslator.convert2PackageDO(packageInfoDTO);
            // Each stored row is tagged with the user logged in at the time of the call.
            packageInfoDO.setUserId(currentUser);
            // insertOrReplace overwrites an existing row with the same key instead of failing on a
            // duplicate.
            packageInfoDODao.insertOrReplace(packageInfoDO);
            AppMonitor.Counter.commit("PackageList", "CDSSPackageDataAdd", 1);
        }
    }

}

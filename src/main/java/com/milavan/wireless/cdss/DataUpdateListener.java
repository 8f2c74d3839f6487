/*
 * Callback handing over one topic's UpdateInfoDO together with an error code string.
 */
package com.milavan.wireless.cdss;

import com.milavan.wireless.cdss.data.UpdateInfoDO;

/**
 * Receives the data of one topic after a downward sync.
 */
public interface DataUpdateListener {

    void onUpdate(String errorCode, UpdateInfoDO updateInfoDO);

}

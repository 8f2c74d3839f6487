/*
 * Persistence contract for upward request rows: a batch save that maps each saved row to a Long,
 * plus status update, delete and query, each selected by an UpwardRequestOption.
 */
package com.milavan.wireless.cdss.core.persistence;

import com.milavan.wireless.cdss.data.UpwardRequestDO;
import com.milavan.wireless.cdss.data.UpwardRequestOption;

import java.util.List;
import java.util.Map;

public interface UpwardRequestDAO {

    Map<UpwardRequestDO, Long> saveUpwardRequest(List<UpwardRequestDO> upwardRequestDOList);

    void updateUpwardRequestStatus(UpwardRequestOption upwardRequestOption);

    void deleteUpwardRequest(UpwardRequestOption upwardRequestOption);

    List<UpwardRequestDO> queryUpwardRequestList(UpwardRequestOption upwardRequestOption);

}

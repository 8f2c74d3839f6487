/*
 * Converts package records between the network DTO (PackageInfoBeanDTO) and PackageInfoDO, copying
 * the plain fields one to one. The two list fields, package items and business tags, are held in
 * PackageInfoDO as fastjson JSON strings. convert2PackageDO serializes them, and
 * convert2PackageDTO parses them back into PackageItem and PackageBizTag lists.
 * convert2PackageDTOList maps a whole list by calling convert2PackageDTO on each element.
 */
package com.milavan.station.pie.utils.greendao;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.station.pie.net.dto.cdssdto.PackageBizTag;
import com.milavan.station.pie.net.dto.cdssdto.PackageInfoBeanDTO;
import com.milavan.station.pie.net.dto.cdssdto.PackageInfoDO;
import com.milavan.station.pie.net.dto.cdssdto.PackageItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataTranslator {

    /**
     * Builds a new PackageInfoDO and never changes the DTO. The DTO must not be null, because its
     * getters are called without a check. The DTO's uid becomes the DO's id.
     */
    public static PackageInfoDO convert2PackageDO(PackageInfoBeanDTO packageInfoDTO) {
        PackageInfoDO packageInfoDO = new PackageInfoDO();
        packageInfoDO.setId(packageInfoDTO.getUid());
        packageInfoDO.setLastLogisticDetail(packageInfoDTO.getLastLogisticDetail());
        packageInfoDO.setLogisticsGmtModified(packageInfoDTO.getLogisticsGmtModified());
        packageInfoDO.setMailNo(packageInfoDTO.getMailNo());
        packageInfoDO.setOrderCode(packageInfoDTO.getOrderCode());
        packageInfoDO.setLogisticsStatus(packageInfoDTO.getLogisticsStatus());
        packageInfoDO.setLogisticsStatusDesc(packageInfoDTO.getLogisticsStatusDesc());
        packageInfoDO.setPkgSource(packageInfoDTO.getPkgSource());
        packageInfoDO.setPkgSourceLogoUrl(packageInfoDTO.getPkgSourceLogoUrl());
        packageInfoDO.setPkgTypeLogoUrl(packageInfoDTO.getPkgTypeLogoUrl());
        // Boolean fields use isX getters on the DTO side and getX getters on the DO side, as the
        // reverse method shows.
        packageInfoDO.setStationPackage(packageInfoDTO.isStationPackage());
        packageInfoDO.setPartnerLogoUrl(packageInfoDTO.getPartnerLogoUrl());
        packageInfoDO.setPartnerCode(packageInfoDTO.getPartnerCode());
        packageInfoDO.setPartnerName(packageInfoDTO.getPartnerName());
        packageInfoDO.setPostmanMobile(packageInfoDTO.getPostmanMobile());
        packageInfoDO.setAuthCode(packageInfoDTO.getAuthCode());
        packageInfoDO.setSenderOrReceiverPackage(packageInfoDTO.getSenderOrReceiverPackage());
        packageInfoDO.setSenderName(packageInfoDTO.getSenderName());
        packageInfoDO.setReceiverName(packageInfoDTO.getReceiverName());
        packageInfoDO.setSenderAddr(packageInfoDTO.getSenderAddr());
        packageInfoDO.setReceiverAddr(packageInfoDTO.getReceiverAddr());
        packageInfoDO.setSignedDate(packageInfoDTO.getSignedDate());
        packageInfoDO.setShowAuthCode(packageInfoDTO.isShowAuthCode());
        packageInfoDO.setStationDaishouType(packageInfoDTO.getStationDaishouType());
        packageInfoDO.setPkgSourceLogoUrl360(packageInfoDTO.getPkgSourceLogoUrl360());
        // A null item list leaves the DO field unset. An empty list is still serialized, so it is
        // stored as "[]" and parses back to an empty list.
        if (packageInfoDTO.getPackageItem() != null) {
            packageInfoDO.setPackageItem(JSON.toJSONString(packageInfoDTO.getPackageItem()));
        }
        // Tags behave differently from items: an empty tag list is treated like null and left
        // unset. After a round trip, the DTO's tag list therefore keeps its default value instead
        // of becoming an empty list.
        if (packageInfoDTO.getPackageBizTagList() != null && !packageInfoDTO.getPackageBizTagList().isEmpty()) {
            packageInfoDO.setPackageBizTagList(JSON.toJSONString(packageInfoDTO.getPackageBizTagList()));
        }
        return packageInfoDO;
    }

    /**
     * Reverse of convert2PackageDO. The DO must not be null, and the DO's id is copied into the
     * DTO's uid.
     */
    public static PackageInfoBeanDTO convert2PackageDTO(PackageInfoDO packageInfoDO) {
        PackageInfoBeanDTO packageInfoDTO = new PackageInfoBeanDTO();
        packageInfoDTO.setUid(packageInfoDO.getId());
        packageInfoDTO.setLastLogisticDetail(packageInfoDO.getLastLogisticDetail());
        packageInfoDTO.setLogisticsGmtModified(packageInfoDO.getLogisticsGmtModified());
        packageInfoDTO.setMailNo(packageInfoDO.getMailNo());
        packageInfoDTO.setOrderCode(packageInfoDO.getOrderCode());
        packageInfoDTO.setLogisticsStatus(packageInfoDO.getLogisticsStatus());
        packageInfoDTO.setLogisticsStatusDesc(packageInfoDO.getLogisticsStatusDesc());
        packageInfoDTO.setPkgSource(packageInfoDO.getPkgSource());
        packageInfoDTO.setPkgSourceLogoUrl(packageInfoDO.getPkgSourceLogoUrl());
        packageInfoDTO.setPkgTypeLogoUrl(packageInfoDO.getPkgTypeLogoUrl());
        packageInfoDTO.setStationPackage(packageInfoDO.getStationPackage());
        packageInfoDTO.setPartnerLogoUrl(packageInfoDO.getPartnerLogoUrl());
        packageInfoDTO.setPartnerCode(packageInfoDO.getPartnerCode());
        packageInfoDTO.setPartnerName(packageInfoDO.getPartnerName());
        packageInfoDTO.setPostmanMobile(packageInfoDO.getPostmanMobile());
        packageInfoDTO.setAuthCode(packageInfoDO.getAuthCode());
        packageInfoDTO.setSenderOrReceiverPackage(packageInfoDO.getSenderOrReceiverPackage());
        packageInfoDTO.setSenderName(packageInfoDO.getSenderName());
        packageInfoDTO.setReceiverName(packageInfoDO.getReceiverName());
        packageInfoDTO.setSenderAddr(packageInfoDO.getSenderAddr());
        packageInfoDTO.setReceiverAddr(packageInfoDO.getReceiverAddr());
        packageInfoDTO.setSignedDate(packageInfoDO.getSignedDate());
        packageInfoDTO.setShowAuthCode(packageInfoDO.getShowAuthCode());
        packageInfoDTO.setStationDaishouType(packageInfoDO.getStationDaishouType());
        packageInfoDTO.setPkgSourceLogoUrl360(packageInfoDO.getPkgSourceLogoUrl360());
        // TextUtils.isEmpty is true for both null and "", so either one leaves the DTO list unset.
        // Any other text is parsed as a JSON array of PackageItem, and text that is not a valid
        // array makes the parser throw.
        if (!TextUtils.isEmpty(packageInfoDO.getPackageItem())) {
            packageInfoDTO.setPackageItem(JSON.parseArray(packageInfoDO.getPackageItem(), PackageItem.class));
        }
        if (!TextUtils.isEmpty(packageInfoDO.getPackageBizTagList())) {
            packageInfoDTO.setPackageBizTagList(JSON.parseArray(packageInfoDO.getPackageBizTagList(), PackageBizTag.class));
        }
        return packageInfoDTO;
    }

    /**
     * Null or empty input returns Collections.EMPTY_LIST, which cannot be modified, so callers
     * must not add to the result in that case. Otherwise the result is a new ArrayList in the same
     * order as the input.
     */
    public static List<PackageInfoBeanDTO> convert2PackageDTOList(List<PackageInfoDO> packagelist) {
        List<PackageInfoBeanDTO> packageInfoDTOs;
        if (packagelist == null || packagelist.isEmpty()) {
            packageInfoDTOs = Collections.EMPTY_LIST;
        } else {
            packageInfoDTOs = new ArrayList<>();
            // Each element is passed straight to convert2PackageDTO, so a null element fails
            // there.
            for (PackageInfoDO packageInfoDO : packagelist) {
                packageInfoDTOs.add(convert2PackageDTO(packageInfoDO));
            }
        }
        return packageInfoDTOs;
    }
}

/*
 * Names one monitoring module and its points. The points cover package-list fetches, and package
 * data received, added, deleted, in error, invalid or queried.
 */
package com.milavan.station.pie.etc;

public class MonitorPackageList {

    /**
     * The point values are independent strings and do not include this module name.
     */
    public static final String MODULE = "PackageList";

    //获取数据次数
    public static final String MONITORPOINT_get_package_list = "PackageListGetting";

    //从cdss接收到的单数据， 添加到库中次数
    public static final String MONITORPOINT_cdss_data_add_count = "CDSSPackageDataAdd";

    //从cdss接收到的删除数据，删除数据次数
    public static final String MONITORPOINT_cdss_data_delete_count = "CDSSPackageDataDelete";

    //从cdss接收到的包含错误的数据次数
    public static final String MONITORPOINT_cdss_data_add_data_error = "CDSSPackageDataAddError";

    //从cdss接收到的无效的数据数
    public static final String MONITORPOINT_cdss_data_invalid = "CDSSDataInvalid";

    //查询数据库中所有数据 次数，  一般用在显示列表等
    public static final String MONITORPOINT_cdss_query_db_data = "CDSSPackageQueryDBData";

    //查询数据库中所有数据 次数，  一般用在建立索引等，量可能大些
    public static final String MONITORPOINT_cdss_index_query_db_data = "CDSSPackageIndexQueryDBData";

}

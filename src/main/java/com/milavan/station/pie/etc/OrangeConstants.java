/*
 * Holds the group names and keys read from the Orange configuration source: two group names plus
 * keys for three page URLs and a batch-operation task limit.
 */
package com.milavan.station.pie.etc;

/**
 * 从橙子里获取的属性
 */
public interface OrangeConstants {

    /**
     * 橙子分组
     */
    String GROUP_H5_URL = "SupercourierUrl";

    /**
     * Second group name; like every member it is implicitly public static final.
     */
    String GROUP_COMMON_CONFIG = "SupercourierConfig";

    /**
     * 班次内容的key
     */
    String KEY_SUPERCOURIER_DETAIL = "supercourier_detail_url";

    /**
     * 任务内容的key
     */
    String KEY_TASK_DETAIL = "supercourier_task_detail_url";

    /**
     * 我的团队的key
     */
    String KEY_TEAM_MANAGER = "supercourier_team_manager_url";

    /**
     * 批量操作最大操作任务数Key
     */
    String KEY_OPERATE_TASK_LIMIT_COUNT = "operateTaskLimitCount";

}

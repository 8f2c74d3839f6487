/*
 * Result codes for network API calls, one success/failure pair per operation: app update, login,
 * SMS sending, profile update, profile fetch, history list, undone tasks, order grabbing and
 * pending tasks. The codes run from 80001 to 80018, odd for success and even for failure.
 * Interface fields are implicitly public static final, so implementing classes see them
 * unqualified.
 */
package com.milavan.station.pie.etc;

public interface MtopStatusConstants {


    //APP版本更新
    public static final int GET_APP_UPDATE_SUCCESS = 80001; // API接口返回成功
    public static final int GET_APP_UPDATE_FAILED = 80002; // API接口返回失败

    //登录
    public static final int LOGIN_BUSINESS_SUCCESS = 80003;
    public static final int LOGIN_BUSINESS_FAILED = 80004;

    //发送短信
    public static final int SEND_MOBILE_BUSINESS_SUCCESS = 80005;
    public static final int SEND_MOBILE_BUSINESS_FAILED = 80006;

    //完善信息
    public static final int UPDATE_USER_INFO_BUSINESS_SUCCESS = 80007;
    public static final int UPDATE_USER_INFO_BUSINESS_FAILED = 80008;

    //获取用户信息
    public static final int GET_USER_INFO_BUSINESS_SUCCESS = 80009;
    public static final int GET_USER_INFO_BUSINESS_FAILED = 80010;

    //获取历史列表
    public static final int HISTORY_LISH_BUSINESS_SUCCESS = 80011;
    public static final int HISTORY_LISH_BUSINESS_FAILED = 80012;

    //获取所有任务列表

    public static final int ALL_UNDONE_TASK_BUSINESS_SUCCESS = 80013;

    public static final int ALL_UNDONE_TASK_BUSINESS_FAILED = 80014;

    //抢单接口

    public static final int GRAB_TAKEPROXYORDER_BUSINESS_SUCCESS = 80015;

    public static final int GRAB_TAKEPROXYORDER_BUSINESS_FAILED = 80016;
    //待分配订单列表

    public static final int ALL_PENDING_TASK_BUSINESS_SUCCESS = 80017;

    /**
     * All eighteen values are distinct, so they can serve as switch cases or message codes without
     * clashing.
     */
    public static final int ALL_PENDING_TASK_BUSINESS_FAILED = 80018;

}

/*
 * Holds app-wide constants: service ids, the shared preference file name, the message topic and
 * handler names, intent extra keys, environment flags, integer result codes and config keys for
 * page URLs. Every field is public static final with a constant value, so the values are inlined
 * into callers at compile time and callers must be recompiled after a change.
 */
package com.milavan.station.pie.etc;

public class AppConstants {

    public static final String ACCS_SERVICE_ID = "MilavanGrabPie";

    public static final String ACCS_SERVICE_ID_DORADO = "dorado";

    public static final String SHAREPREFERENCE_NAME = "grabpiedata";

    public static final String CDSS_MESSAGE_BOX_TOPIC = "message_box_station_courier";

    public static final String CDSS_MESSAGE_HANDER = "cdss_message_hander";

    public static final String UPLOAD_IMAGE_BIZ_CODE = "supercourier";

	/**
	 * Four data-type tags; each value equals the suffix of its constant name.
	 */
	public final static String DATA_TYPE_TB = "TB";
	public final static String DATA_TYPE_VIP = "VIP";
	public final static String DATA_TYPE_JD = "JD";
    public final static String DATA_TYPE_SN = "SN";

    public static final String TTID = "ttid";

    public static final String PACKAGE_NAME = "com.milavan.station.pie";


    /**
     * Broadcast action string; the senders and the receivers must use this exact value.
     */
    public final static String ACTION_SESSION_EXPIRED = "com.milavan.GrabOnePie.SESSION_EXPIRED";

    public static final int NETWORK_REQUEST_FAILED = 39313;
    public static final int RESULT_REQUEST_CODE_FAILED = 86;


    public static final String MAN_WRAPPED_INFO_KEY = "USER_INFO_KEY";

    /**
     * Intent extra keys whose constant names mark one as a string value and the other as an int
     * value.
     */
    public static final String MAN_WRAPPED_INTENT_STRING_TABNAME = "TABNAME_KEY";
    public static final String MAN_WRAPPED_INTENT_INT_POSITION = "POSITION_KEY";

    public static final String GRABPACKAGE_ACCS = "gradpackage_accs";
    public static final String WINDVANE_PAGE_URL_KEY = "url";
    /**
     * Key paired with the three environment values below: pre, test and online.
     */
    public static final String GLOBAL_STRING_KEY = "env_flag"  ;
    public static final String GLOBAL_STRING_DEVELOP = "pre"  ;
    public static final String GLOBAL_STRING_DAILY = "test"  ;
    public static final String GLOBAL_STRING_RELEASE = "online"  ;
    public static final String MAN_WRAPPED_JOIN_TYPE_KEY = "JOIN_TYPE_KEY"  ;
    public static final String MAN_WRAPPED_JOIN_TYPE_VALUE = "MY_MSG_TYPE"  ;

    //用户修改信息 activity
    public static final String UPDATE_USER_MESSAGE_KEY = "UPDATE_USER_KEY"  ;
    public static final String UPDATE_USER_NAME_KEY = "USERNAME_KEY"  ;
    public static final String UPDATE_USER_PHOTO_PATH_KEY = "USERPHOTO_PATH_KEY"  ;

    public static final String COMMON_MODE_KEY = "COMMON_MODE_KEY";

    public static final String TASK_DETAIL_KEY = "supercourier_task_detail_url";//代办详情页

    public static final String TEAM_MANAGER_KEY = "supercourier_team_manager_url";//团队管理页面

    /**
     * In the same family as the two keys above; all three values share the supercourier_ prefix
     * and the _url suffix.
     */
    public static final String SUPERCOURIER_DETAIL_KEY = "supercourier_detail_url";
}

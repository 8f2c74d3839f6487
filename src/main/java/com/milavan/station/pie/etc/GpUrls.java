/*
 * Builds page URLs at class load by concatenating a scheme prefix, the shared HOST and a page file
 * name. Every page constant except the last uses SCHEME_HTTP; the last one starts with
 * SCHEME_PREFIX instead.
 */
package com.milavan.station.pie.etc;

public class GpUrls {

    private static final String SCHEME_PREFIX = "supercourier";

    private static final String SCHEME_HTTP = "http://";

    private static final String SCHEME_HTTPS = "http://";

    /**
     * Every page URL below is built from HOST, so changing this value changes all of them.
     */
    private static final String HOST = "pages.example/";

    public static final String GRAPP_MAIN_PAGE_URL = SCHEME_HTTP + HOST + "index.html";

    public static final String WEBVIEW_PAGE_URL = SCHEME_HTTP + HOST + "webview.html";

    public static final String MESSAGE_CENTER_PAGE_URL = SCHEME_HTTP + HOST + "messageCenter.html";

    public static final String HISTORYLIST_PAGE_URL = SCHEME_HTTP + HOST + "historyList.html";

    public static final String PERSONALINFORMATIONMAIN_PAGE_URL = SCHEME_HTTP + HOST + "personalInformationMain.html";

    public static final String MANWRAPPEDMSG_PAGE_URL = SCHEME_HTTP + HOST + "manWrappedMsg.html";

    public static final String MANWRAPPED_MAIN_PAGE_URL = SCHEME_HTTP + HOST + "supercourier_home.html";

    public static final String MANWRAPPED_MAIN_PREFIX_PAGE_URL = SCHEME_PREFIX + HOST + "supercourier_home.html";
}

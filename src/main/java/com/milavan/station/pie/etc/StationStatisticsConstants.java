/*
 * Page names, click event names and spm identifiers for usage statistics, held as implicitly
 * static final interface fields. Each page's spm value joins SPM_URL_APP, the separator and a page
 * number; for the login page this gives "a2d1d.8205469". PARAM_SPM_URL and PARAM_SPM_CNT are the
 * parameter key strings.
 */
package com.milavan.station.pie.etc;

public interface StationStatisticsConstants {

    String SPM_URL_APP = "a2d1d";
    String SPM_URL_SEPARATOR = ".";
    String PARAM_SPM_URL = "spm-url";
    String PARAM_SPM_CNT = "spm-cnt";

    /**
     * Each page name constant is paired with the _spm constant on the line after it.
     */
    String Page_CNCampuscrowdsource_Login = "Page_Campuscrowdsource_Login";
    String Page_CNCampuscrowdsourceLogin_spm = SPM_URL_APP + SPM_URL_SEPARATOR + "8205469";

    String Page_Campuscrowdsource_Home = "Page_Campuscrowdsource_Home";
    String Page_Campuscrowdsource_Home_spm = SPM_URL_APP + SPM_URL_SEPARATOR + "8205520";

    String Page_Campuscrowdsource_Information = "Page_Campuscrowdsource_Information";
    String Page_CNPersonalInformation_spm = SPM_URL_APP + SPM_URL_SEPARATOR + "8205516";

    String Page_Campuscrowdsource_Grablist = "Page_Campuscrowdsource_Grablist";
    String Page_Campuscrowdsource_Grablist_spm = SPM_URL_APP + SPM_URL_SEPARATOR + "8205521";

    String Page_Campuscrowdsource_Suspendinglist = "Page_Campuscrowdsource_Suspendinglist";
    String Page_Campuscrowdsource_Suspendinglist_spm = SPM_URL_APP + SPM_URL_SEPARATOR + "8205522";

    String Page_Campuscrowdsource_Me = "Page_Campuscrowdsource_Me";
    String Page_Campuscrowdsource_Me_spm = SPM_URL_APP+ SPM_URL_SEPARATOR + "8205523";

    /**
     * Shares its value with the login page name above, so a login click and a login page view
     * carry the same string.
     */
    String Click_Page_Campuscrowdsource_Login = "Page_Campuscrowdsource_Login";

    /**
     * Click event names follow the pattern Page_<page>_<action>, and none has an spm counterpart.
     */
    String Click_Page_Information_inputCode = "Page_Information_Phone-inputCode";
    String Click_Page_CampuscrowdsourceHome_Profile = "Page_CampuscrowdsourceHome_Profile";
    String Click_Page_CampuscrowdsourceHome_Clickmessage = "Page_CampuscrowdsourceHome_Clickmessage";
    String Click_Page_Information_Preserved = "Page_Information_Preserved";

    String Click_Page_Suspendinglist_Checkdetail = "Page_Suspendinglist_Checkdetail";

    String Click_Page_Grablist_Checkdetail = "Page_Grablist_Checkdetail";
    String Click_Page_Grablist_Waitorder_graborder = "Page_Grablist_Waitorder_graborder";

    String Click_Page_Me_Myprofile = "Page_Me_Myprofile";
    String Click_Page_Me_Completedorder = "Page_Me_Completedorder ";
    String Click_Page_Me_Modifyinformation = "Page_Me_Modifyinformation";
    String Click_Page_Me_logout = "Page_Me_logout";

}

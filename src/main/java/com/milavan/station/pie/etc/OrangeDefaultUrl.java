/*
 * Default page addresses held as interface constants. detailStr and taskDetailStr hold the same
 * string, and each entry ends with the same navType query parameter.
 */
package com.milavan.station.pie.etc;

public interface OrangeDefaultUrl {

    //详情页地址
    String detailStr = "http://h5.m.taobao.com/servicegroup/taskDetail.html?navType=h5";

    //待评价页面地址
    String waitingEvaluationStr = "http://h5.m.taobao.com/servicegroup/evaluation.html?navType=h5";

    String teamManagerStr = "http://h5.m.taobao.com/servicegroup/serviceLogin.html?navType=h5";

    String taskDetailStr = "http://h5.m.taobao.com/servicegroup/taskDetail.html?navType=h5";
}

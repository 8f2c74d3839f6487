/*
 * Starts routing for the grab-pie business by creating a Router that already carries this
 * business's biz type.
 */
package com.milavan.station.pie.router.biz;

import android.content.Context;

import com.milavan.station.pie.router.Router;

/**
 * 抢派业务的Router入口
 *
 */
public class GpRouter {

    public static final String ROUTER_BIZ_GRABPIE = "grabPie";

    /**
     * 创建Router开始路由任务
     */
    public static Router from(Context context) {
        return Router.from(context).withBizType(ROUTER_BIZ_GRABPIE);
    }
}

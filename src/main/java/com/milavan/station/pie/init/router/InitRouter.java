/*
 * Initializes the RouterManager instance, obtained with the application object, using a new
 * GrabPieRouterProvider.
 */
package com.milavan.station.pie.init.router;

import com.milavan.station.pie.init.GrabPieApplication;
import com.milavan.station.pie.router.biz.GrabPieRouterProvider;
import com.milavan.station.pie.router.manager.RouterManager;

public class InitRouter {
    public static void initRouter(){
        RouterManager.getInstantse(GrabPieApplication.getApplication()).init(new GrabPieRouterProvider());
    }
}

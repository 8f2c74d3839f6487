/*
 * Lists what the router manager and processors ask of a business: query key names, whether
 * redirect runs, container URIs and bundles per biz type, and the A/B group name.
 */
package com.milavan.station.pie.router.manager;

import android.net.Uri;
import android.os.Bundle;

public interface IRouterProvider {


    String getNavTypeQueryKey();

    String getBizTypeQueryKey();

    boolean switchRedirect();

    Uri getWebContainerUri(String bizType);

    Bundle getWebContainerBundle(String url, String bizType);

    Uri getWeexContainerUri(String bizType);

    Bundle getWeexContainerBundle(String jsAddress, String bizType);

    String getABTestGroupName();
}

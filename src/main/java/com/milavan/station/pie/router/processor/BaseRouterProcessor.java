/*
 * Base for the router preprocessors; it keeps the provider they consult for query keys, containers
 * and the A/B group name.
 */
package com.milavan.station.pie.router.processor;

import com.milavan.station.pie.router.Router;
import com.milavan.station.pie.router.manager.IRouterProvider;

public abstract class BaseRouterProcessor implements Router.NavPreprocessor {

    protected IRouterProvider mRouterProvider;

    public BaseRouterProcessor(IRouterProvider provider) {
        this.mRouterProvider = provider;
    }
}

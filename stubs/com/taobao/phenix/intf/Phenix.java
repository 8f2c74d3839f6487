// Stand-in for the Phenix image library's entry point: with(Context), diskCacheBuilder() and
// load(url), whose PhenixCreator fetches the image over HTTP off the main thread and shows it.
package com.taobao.phenix.intf;

import android.content.Context;

public class Phenix {

    private static final Phenix INSTANCE = new Phenix();

    private final DiskCacheBuilder diskCacheBuilder = new DiskCacheBuilder();
    private Context context;

    private Phenix() {
    }

    public static Phenix instance() {
        return INSTANCE;
    }

    public synchronized Phenix with(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        return this;
    }

    public DiskCacheBuilder diskCacheBuilder() {
        return diskCacheBuilder;
    }

    public PhenixCreator load(String url) {
        return new PhenixCreator(url);
    }
}

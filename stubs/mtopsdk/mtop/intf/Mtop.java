/*
 * Stand-in for the mtop SDK (mtopsdk.mtop.intf): the instance the app configures at start.
 * Every environment talks to the local server at localserver.ServerAddress.base(); the mode is only kept.
 */
package mtopsdk.mtop.intf;

import android.content.Context;

import mtopsdk.mtop.domain.EnvModeEnum;

public class Mtop {

    private static Mtop instance;

    private final Context context;
    private final String ttid;
    private volatile EnvModeEnum envMode = EnvModeEnum.ONLINE;

    private Mtop(Context context, String ttid) {
        this.context = context;
        this.ttid = ttid;
    }

    public static synchronized Mtop instance(Context context, String ttid) {
        if (instance == null) {
            instance = new Mtop(context == null ? null : context.getApplicationContext(), ttid);
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public Mtop switchEnvMode(EnvModeEnum mode) {
        if (mode != null) {
            envMode = mode;
        }
        return this;
    }

    public EnvModeEnum getEnvMode() {
        return envMode;
    }
}

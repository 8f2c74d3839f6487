/* Stand-in for the mtop SDK (mtopsdk.mtop.global): transport switches; the stand-in always uses plain HTTP. */
package mtopsdk.mtop.global;

public final class SwitchConfig {

    private static final SwitchConfig INSTANCE = new SwitchConfig();

    private volatile boolean spdySslOpen = true;
    private volatile boolean spdyOpen = true;

    private SwitchConfig() {
    }

    public static SwitchConfig getInstance() {
        return INSTANCE;
    }

    public SwitchConfig setGlobalSpdySslSwitchOpen(boolean open) {
        spdySslOpen = open;
        return this;
    }

    public SwitchConfig setGlobalSpdySwitchOpen(boolean open) {
        spdyOpen = open;
        return this;
    }
}

/* Stand-in for the network SDK: the outcome of one request (transport success and the raw body). */
package com.alibaba.android.anynetwork.core;

public class ANResponse {

    private final boolean networkIsSuccess;
    private final byte[] body;

    public ANResponse(boolean networkIsSuccess, byte[] body) {
        this.networkIsSuccess = networkIsSuccess;
        this.body = body;
    }

    /** True when the server answered with a 2xx status. */
    public boolean getNetworkIsSuccess() {
        return networkIsSuccess;
    }

    public byte[] getNetworkResponseByteBody() {
        return body;
    }
}

/* Stand-in for the mtop SDK's remote-business layer (com.taobao.tao.remotebusiness): listener that also hears system errors. */
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.MtopResponse;

public interface IRemoteBaseListener extends IRemoteListener {

    /** Session invalid, network failure or an unreadable reply. */
    void onSystemError(int requestType, MtopResponse response, Object context);
}

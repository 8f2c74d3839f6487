/* Stand-in for the ABTest SDK: the MTOP request for all experiment entries (no business parameters). */
package com.taobao.abtest.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ABTestRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.abtest.getall";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
}

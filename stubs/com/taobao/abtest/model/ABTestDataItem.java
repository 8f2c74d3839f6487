/* Stand-in for the ABTest SDK: one experiment entry of the ABTest reply; cached as ABTestDataItem[]. */
package com.taobao.abtest.model;

import java.io.Serializable;

public class ABTestDataItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String group;
    /** 0 for the entries ABTest runs. */
    public int type;
    public String btsName;
    /** Expiry, seconds since the epoch. */
    public long expTime;
    /** App version the entry applies to; empty for any. */
    public String version;
    public String bucketName;
    /** 1 to track the chosen bucket. */
    public int bTrack;
}

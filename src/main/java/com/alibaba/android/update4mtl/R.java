package com.alibaba.android.update4mtl;

public final class R {
    public static final class layout {
        public static final int activity_main=0x7f030019;
        public static final int main=0x7f030043;
    }
    
    public static final class string {
        public static final int app_name=0x7f060045;
        public static final int download_cancel=0x7f06005f;
        public static final int download_start=0x7f060060;
        public static final int error_network=0x7f060061;
        public static final int no_new_version=0x7f0600bb;
    }
    
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080029;
        public static final int activity_vertical_margin=0x7f08002a;
    }
    
}

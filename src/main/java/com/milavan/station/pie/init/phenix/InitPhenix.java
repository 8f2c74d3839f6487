/*
 * Binds the Phenix image loader to the given context first, then sets its disk cache supplier and
 * size limits.
 */
package com.milavan.station.pie.init.phenix;

import android.content.Context;

import com.taobao.phenix.compat.NonCatalogDiskCacheSupplier;
import com.taobao.phenix.intf.Phenix;

public class InitPhenix {
    public static void initPhenix(Context context){
        Phenix.instance().with(context);
        // The second maxSize argument works out to 30 × 1024 × 1024 = 31,457,280.
        Phenix.instance().diskCacheBuilder().with(new NonCatalogDiskCacheSupplier()).maxSize(17,30 * 1024 *1024);
    }
}

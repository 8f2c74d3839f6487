// Stand-in for the Phenix image library's disk cache settings: records what the app configures
// (supplier, size per priority); images are fetched afresh each time.
package com.taobao.phenix.intf;

import com.taobao.phenix.compat.NonCatalogDiskCacheSupplier;

import java.util.HashMap;
import java.util.Map;

public class DiskCacheBuilder {

    private NonCatalogDiskCacheSupplier supplier;
    private final Map<Integer, Integer> maxSizes = new HashMap<Integer, Integer>();

    DiskCacheBuilder() {
    }

    public synchronized DiskCacheBuilder with(NonCatalogDiskCacheSupplier supplier) {
        this.supplier = supplier;
        return this;
    }

    public synchronized DiskCacheBuilder maxSize(int priority, int size) {
        maxSizes.put(priority, size);
        return this;
    }
}

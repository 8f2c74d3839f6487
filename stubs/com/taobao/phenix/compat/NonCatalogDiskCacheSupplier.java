// Stand-in for the Phenix image library's disk cache supplier: the app only hands an instance to
// Phenix.diskCacheBuilder().with(...). This stand-in keeps no disk cache.
package com.taobao.phenix.compat;

public class NonCatalogDiskCacheSupplier {

    public NonCatalogDiskCacheSupplier() {
    }
}

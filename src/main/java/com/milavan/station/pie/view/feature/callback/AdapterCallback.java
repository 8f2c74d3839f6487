package com.milavan.station.pie.view.feature.callback;

import android.widget.ListAdapter;

/**
 * Adapter callback
 *
 */
public interface AdapterCallback {

    /**
     * called before listview`s setAdapter() method
     */
    void beforeSetAdapter(ListAdapter adapter);

    /**
     * called after listview`s setAdapter() method
     */
    void afterSetAdapter(ListAdapter adapter);

}

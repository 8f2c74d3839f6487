/*
 * Paged-list callbacks; the adapter calls onLoadNewPage to request pages.
 */
package com.milavan.station.pie.adapter.base;

public interface IGrabOneAdapterCallback {

    void listIsEnd(boolean isEnd);

    void listIsError(boolean isError);

    void onLoadNewPage();
}

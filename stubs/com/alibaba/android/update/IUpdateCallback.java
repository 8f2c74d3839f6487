/*
 * Stand-in for the app-update SDK: callback of one update check. onPreExecute runs on the caller's
 * thread, execute on the worker thread with the raw response, onPostExecute on the main thread.
 */
package com.alibaba.android.update;

import android.content.Context;

public interface IUpdateCallback {
    void execute(Context context, Object response);

    void onPreExecute(Context context);

    void onPostExecute(Context context, Object response);
}

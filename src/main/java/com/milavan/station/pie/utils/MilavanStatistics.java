/*
 * Thin wrappers over the UT analytics default tracker and TBS click tracking. Every call sits
 * inside a try block, so analytics failures are swallowed and never reach the caller. The page
 * methods pass an object to the tracker, the spm methods set page properties, and the ctrlClick
 * overloads send button-click events with optional key=value arguments.
 */
package com.milavan.station.pie.utils;

import android.text.TextUtils;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class MilavanStatistics {

    public static void pageAppear(Object object) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().pageAppear(object);
        } catch (Exception e) {
        }
    }

    public static void pageDisAppear(Object object) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(object);
        } catch (Exception e) {
        }
    }

    public static void pageAppear(Object object, String pageName) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().pageAppear(object, pageName);
        } catch (Exception e) {
        }
    }


    public static void updateSpmPage(Object object, String spmPage) {
        try {
            // A null object or empty spm value sends nothing. This method catches Throwable, so
            // errors are swallowed as well as exceptions.
            if (object == null || TextUtils.isEmpty(spmPage)) return;
            Map<String, String> properties = new HashMap<>();
            properties.put("spm-cnt", spmPage);
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(object, properties);
        } catch (Throwable e) {
        }
    }

    public static void updateSpmUrl(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                Map<String, String> mProperties = new HashMap<>();
                mProperties.put("spm-url", url);
                // Sets spm-url on the properties of the next page rather than the current one.
                UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(mProperties);
            }

        } catch (Throwable e) {
        }

    }

    public static void ctrlClick(String ctrl) {
        try {
            // An empty control name sends nothing.
            if (!TextUtils.isEmpty(ctrl)) {
                TBS.Page.ctrlClicked(CT.Button, ctrl);
            }
        } catch (Exception e) {
        }
    }


    public static void updatePageName(Object object, String pageName) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(object, pageName);
        } catch (Exception e) {
        }
    }

    public static void ctrlClick(String ctrl, String k, String v) {
        try {
            if (!TextUtils.isEmpty(ctrl)) {
                // Sends a single "k=v" argument. For example, k "id" and v "7" send "id=7", and a
                // null v is appended as "null".
                StringBuilder kvs = new StringBuilder(k);
                kvs.append("=").append(v);
                TBS.Adv.ctrlClicked(CT.Button, ctrl, kvs.toString());
            }
        } catch (Exception e) {
        }
    }

    /**
     * @param ctrl
     * @param map  k,v
     */
    public static void ctrlClick(String ctrl, HashMap<String, String> map) {
        try {
            if (!TextUtils.isEmpty(ctrl)) {
                // Argument order follows HashMap iteration, not insertion order. For example,
                // {a=1, b=2} sends "a=1" and "b=2" in either order. A null map throws inside the
                // try, so nothing is sent.
                String[] array = map.keySet().toArray(new String[map.size()]);
                ArrayList<String> list = new ArrayList<>();
                for (String k : array) {
                    StringBuilder kv = new StringBuilder(k);
                    kv.append("=").append(map.get(k));
                    list.add(kv.toString());
                }
                TBS.Adv.ctrlClicked(CT.Button, ctrl, list.toArray(new String[list.size()]));
            }
        } catch (Exception e) {
        }
    }

    public static void uninit() {
        try {
            TBS.uninit();
        } catch (Exception e) {

        }
    }
}

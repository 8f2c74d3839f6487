/*
 * Stand-in for the Orange remote-config SDK: no remote config; getConfig returns a value set
 * locally with setConfig (e.g. by a test), else the caller's default. setConfig tells the
 * listeners registered for that group.
 */
package com.taobao.orange;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrangeConfig {

    private static final OrangeConfig sInstance = new OrangeConfig();

    private final Map<String, Map<String, String>> mConfigs = new ConcurrentHashMap<>();
    private final Map<String, List<OrangeConfigListenerV1>> mListeners = new ConcurrentHashMap<>();

    public static OrangeConfig getInstance() {
        return sInstance;
    }

    /**
     * Does nothing in this stub, while the Orange SDK's init starts the client that loads configs
     * from its server.
     */
    public void init(Context context) {
    }

    public String getConfig(String groupName, String key, String defaultValue) {
        Map<String, String> group = groupName == null ? null : mConfigs.get(groupName);
        String value = group == null || key == null ? null : group.get(key);
        return value != null ? value : defaultValue;
    }

    public void registerListener(String[] groupNames, OrangeConfigListenerV1 listener) {
        if (groupNames == null || listener == null) {
            return;
        }
        for (String groupName : groupNames) {
            List<OrangeConfigListenerV1> list = mListeners.get(groupName);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                mListeners.put(groupName, list);
            }
            list.add(listener);
        }
    }

    /** Sets (or, with a null value, removes) one local value and tells the group's listeners. */
    public void setConfig(String groupName, String key, String value) {
        Map<String, String> group = mConfigs.get(groupName);
        if (group == null) {
            group = new ConcurrentHashMap<>();
            mConfigs.put(groupName, group);
        }
        if (value == null) {
            group.remove(key);
        } else {
            group.put(key, value);
        }
        List<OrangeConfigListenerV1> list = mListeners.get(groupName);
        if (list != null) {
            for (OrangeConfigListenerV1 listener : list) {
                listener.onConfigUpdate(groupName, false);
            }
        }
    }
}

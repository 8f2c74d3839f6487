/*
 * Static entry point to a topic-based data sync client. Most calls check their arguments and pass
 * them on to SyncFacade, SequenceManager, ChannelContainer or LOG. Downward sync events come in
 * through one callback registered when the class loads. That callback routes each data update or
 * clear-data command to the listener registered under the same topic. Listeners sit in static
 * synchronized Hashtables keyed by topic, so registering again for a topic replaces the earlier
 * listener.
 */
package com.milavan.wireless.cdss;

import android.text.TextUtils;

import com.milavan.wireless.cdss.core.DownwardSync;
import com.milavan.wireless.cdss.core.SequenceManager;
import com.milavan.wireless.cdss.core.channel.Channel;
import com.milavan.wireless.cdss.core.channel.ChannelContainer;
import com.milavan.wireless.cdss.core.facade.SyncFacade;
import com.milavan.wireless.cdss.data.DataRowDO;
import com.milavan.wireless.cdss.data.UpdateInfoDO;
import com.milavan.wireless.cdss.utils.LOG;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class CDSS {

    /**
     * One data-update listener per topic; read by mCallBack when updates arrive.
     */
    private static final Map<String, DataUpdateListener> mDataUpdateListeners =
            new Hashtable<String, DataUpdateListener>();
    private static final Map<String, CommandReceiveListener> mCommandReceiveListeners =
            new Hashtable<String, CommandReceiveListener>();

    /**
     * Bridge from DownwardSync to the per-topic listener maps; it is installed once, in the static
     * block below.
     */
    private static DownwardSync.CallBack mCallBack = new DownwardSync.CallBack() {

        @Override
        public void onDataUpdate(List<UpdateInfoDO> data) {
            if (data != null) {
                for (UpdateInfoDO updateInfoDO : data) {
                    // An update whose topic has no listener is dropped without notice; each
                    // delivered update carries the status string "success".
                    DataUpdateListener dataUpdateListener = mDataUpdateListeners.get(updateInfoDO.topic);
                    if (dataUpdateListener != null) {
                        dataUpdateListener.onUpdate("success", updateInfoDO);
                    }
                }
            }
        }

        @Override
        public boolean onClearDataCommand(String topic) {
            // Starts as true, so a command with a null topic or no registered listener counts as
            // handled; only a listener can make the result false.
            boolean handled = true;

            if(topic != null) {
                CommandReceiveListener commandReceiveListener = mCommandReceiveListeners.get(topic);
                if(commandReceiveListener != null) {
                    handled = commandReceiveListener.onClearDataCommand(topic);
                }
            }
            return handled;
        }
    };

    static {
        // Runs on first use of the class, so the callback is in place before any topic is
        // initialised or synced.
        DownwardSync.setCallBack(mCallBack);
    }

    /**
     * 初始化topic
     */
    public static void initTopics(String... topicString) {
        // A null or empty topic list is ignored instead of being passed on; the other topic
        // methods below follow the same rule.
        if(topicString != null && topicString.length > 0) {
            SyncFacade.initTopics(topicString);
        }
    }

    public static void uninitTopics(String... topicString) {
        if(topicString != null && topicString.length > 0) {
            SyncFacade.uninitTopics(topicString);
        }
    }

    /**
     * 注册不需要登录即可同步的topic
     */
    public static void registerNoLoginTopics(String... topicString) {
        if(topicString != null && topicString.length > 0) {
            SequenceManager.registerNoLoginTopics(topicString);
        }
    }

    /**
     * 同步数据
     */
    public static void syncTopics(String... topicString) {
        if(topicString != null && topicString.length > 0) {
            SyncFacade.syncTopics(topicString);
        }
    }

    /**
     * 通知服务器数据更新
     */
    @Deprecated
    public static void notifyUpdate(String data) {
        if(!TextUtils.isEmpty(data)) {
            SyncFacade.notifyUpdate(data);
        }
    }

    public static void addDataUpdateListener(String topicString, DataUpdateListener listener) {
        if(!TextUtils.isEmpty(topicString) && listener != null) {
            mDataUpdateListeners.put(topicString, listener);
        }
    }

    public static void removeDataUpdateListener(String topicString) {
        // Removing a topic with no listener, or an empty topic, leaves the map unchanged.
        if(!TextUtils.isEmpty(topicString) && mDataUpdateListeners.containsKey(topicString)) {
            mDataUpdateListeners.remove(topicString);
        }
    }

    public static void addCommandReceiveListener(String topicString, CommandReceiveListener listener) {
        if(!TextUtils.isEmpty(topicString) && listener != null) {
            mCommandReceiveListeners.put(topicString, listener);
        }
    }

    public static void removeCommandReceiveListener(String topicString) {
        if(!TextUtils.isEmpty(topicString) && mCommandReceiveListeners.containsKey(topicString)) {
            mCommandReceiveListeners.remove(topicString);
        }
    }

    /**
     * Unlike the topic methods, neither request overload checks its arguments before passing them
     * on.
     */
    public static void request(String topic, List<DataRowDO> rowsData, String requestId) {
        SyncFacade.request(topic, rowsData, requestId);
    }

    public static void request(String topic, String customData, String requestId) {
        SyncFacade.request(topic, customData, requestId);
    }

    public static void setChannel(Channel channel) {
        ChannelContainer.setChannel(channel);
    }

    public static void openDebugMode() {
        LOG.openDebugMode();
    }


    /**
     * Private constructor: the class is used only through its static members.
     */
    private CDSS() {}
}

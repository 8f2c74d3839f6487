/*
 * Routes each JSON string pushed by the server through update(), which asks ProcotolParser for the
 * frame type and passes data frames to processDataFrame and control frames to processControlFrame.
 * Data frames are dispatched on responseType: they record remote sequences, store local sequences
 * and notify the registered CallBack, or confirm upward requests. Control frames either restart
 * upward initialisation for all known topics, or clear data and sequences before re-initialising.
 * The single static mCallBack is shared by every path and may be unset, in which case sequences
 * are still recorded but no listener is told. Both sequence-recording paths end by removing the
 * topics from SyncController and then calling UpwardSync.sync for them.
 */
package com.milavan.wireless.cdss.core;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.persistence.UpwardRequestManager;
import com.milavan.wireless.cdss.data.Command;
import com.milavan.wireless.cdss.data.DataResponse;
import com.milavan.wireless.cdss.data.ReinitCommand;
import com.milavan.wireless.cdss.data.Response;
import com.milavan.wireless.cdss.data.SequenceResponse;
import com.milavan.wireless.cdss.data.SyncTopic;
import com.milavan.wireless.cdss.data.UpdateInfoDO;
import com.milavan.wireless.cdss.data.UpwardRequestResponse;
import com.milavan.wireless.cdss.utils.LOG;

import java.util.ArrayList;
import java.util.List;

/**
 * 下行数据，服务器到客户端。根据数据更新版本号，或不同控制指令进行不同处理。
 */
public class DownwardSync {

    /**
     * One process-wide listener. A later setCallBack replaces the earlier one, and null turns off
     * data-update and clear notifications.
     */
    private static CallBack mCallBack;

    public static void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }
    
    /**
     * 更新数据
     */
    public static void update(String data) {
        // Null or empty input is dropped before any parsing or logging.
        if (TextUtils.isEmpty(data)) {
            return;
        }

        if (LOG.debugMode) {
            LOG.i("DownwardSync.update() enter data=" + data);
        }

        // parseFrameType returns null for malformed JSON or for a content object with neither key,
        // so such input matches neither branch and is ignored.
        FrameType frameType = ProcotolParser.parseFrameType(data);
        if (frameType == FrameType.DATA_FRAME) {
            //数据帧
            processDataFrame(data);
        } else if (frameType == FrameType.CONTROL_FRAME) {
            //控制帧
            processControlFrame(data);
        }
    }

    /**************************************************
     * 数据帧
     **************************************************/
    private static void processDataFrame(String data) {
        if (LOG.debugMode) {
            LOG.i("DownwardSync.processDataFrame enter");
        }

        // A null parse result and a protocol other than csp are both treated as invalid and
        // dropped.
        Response resp = Response.parse(data);
        //非法数据
        if (resp == null || !"csp".equals(resp.protocol)) {
            return;
        }
        //登陆态根据登陆userId处理
        if (resp.isLoginResponse()) {
            // For login responses, a frame whose userId differs from CDSSContext.userId is
            // discarded, so one account's data is not applied under another.
            if (!resp.userId.equals(CDSSContext.userId)) {
                return;
            }
        }

        //根据 ResponseType 再次解析
        switch (resp.responseType) {
            case 1:
                //数据版本号返回
                handleSequenceUpdate(data);
                break;
            case 2:
                //数据更新返回
                handleDataUpdate(data);
                break;
            // Type 3 acknowledges upward requests sent earlier.
            case 3:
                handleUpwardRequestResonse(data);
                break;
            // Unknown response types are ignored silently, whereas unknown command types are
            // logged.
            default:
                break;
        }
    }

    /**
     * Parses the acknowledgement rows and hands them to UpwardRequestManager. A parse failure
     * gives null, and then nothing is acknowledged.
     */
    private static void handleUpwardRequestResonse(String data) {
        UpwardRequestResponse upwardRequestResponse = ProcotolParser.parseUpwardRequestResponse(data);
        if (upwardRequestResponse != null) {
            UpwardRequestManager.getInstance().upwardRequestSuccess(upwardRequestResponse);
        }
    }

    /**
     * The server's sequences are saved as remote ones, then pending requests for those topics are
     * dropped and a fresh sync is started. For example, topics [a, b] produce the array {a, b} for
     * both calls.
     */
    private static void handleSequenceUpdate(String data) {
        SequenceResponse sequenceResp = SequenceResponse.parse(data);
        if (sequenceResp == null) {
            return;
        }
        List<SyncTopic> syncTopics = sequenceResp.data;
        if (syncTopics == null || syncTopics.size() <= 0) {
            return;
        }

        //保存版本号，并移除对应数据的同步请求
        SequenceManager.saveRemoteTopicSequence(syncTopics);

        // Names are copied in list order, so topics[i] matches syncTopics.get(i).
        String[] topics = new String[syncTopics.size()];
        for (int i = 0; i < syncTopics.size(); i++) {
            topics[i] = syncTopics.get(i).topic;
        }

        //移除相关的请求
        SyncController.removeTopics(topics);

        //请求数据同步
        UpwardSync.sync(topics);
    }

    /**
     * Each UpdateInfoDO is reduced to a topic/sequence pair and saved as the local sequence before
     * the callback runs, so the listener already sees the new sequence recorded.
     */
    private static void handleDataUpdate(String data) {
        DataResponse dataResp = DataResponse.parse(data);
        if (dataResp == null) {
            return;
        }
        List<UpdateInfoDO> updateInfoDOs = dataResp.data;
        if (updateInfoDOs == null || updateInfoDOs.size() <= 0) {
            return;
        }

        //保存对应数据的版本号
        List<SyncTopic> syncTopics = new ArrayList<SyncTopic>();
        String[] topics = new String[updateInfoDOs.size()];
        // One pass builds both outputs. For entries (a,5) and (b,7) it yields syncTopics
        // [(a,5),(b,7)] and topics {a,b}.
        for (int i = 0; i < updateInfoDOs.size(); i++) {
            UpdateInfoDO updateInfoDO = updateInfoDOs.get(i);
            SyncTopic syncTopic = new SyncTopic();
            syncTopic.topic = updateInfoDO.topic;
            syncTopic.sequence = updateInfoDO.sequence;
            syncTopics.add(syncTopic);
            topics[i] = updateInfoDO.topic;
        }
        SequenceManager.saveLocalTopicSequence(syncTopics);

        //数据更新回调
        if (mCallBack != null) {
            // The listener receives the parsed list itself, not the derived SyncTopic copies.
            mCallBack.onDataUpdate(updateInfoDOs);
        }

        //移除相关的请求
        SyncController.removeTopics(topics);

        //请求数据同步
        UpwardSync.sync(topics);
    }

    /**************************************************
     * 控制帧
     **************************************************/
    private static void processControlFrame(String data) {
        if (LOG.debugMode) {
            LOG.i("DownwardSync.processControlFrame enter");
        }
        // Only protocol, version and command_type are read here. Parse errors give null, and the
        // frame is dropped.
        Command command = ProcotolParser.parseCommand(data);

        //校验
        if (command == null || !"csp".equals(command.protocol)) {
            return;
        }
        int commandType = command.commandType;
        switch (commandType) {
            case 1:
                //需要更新数据
                handleUpdateCommand(command);
                break;
            case 2:
                //需要重新初始化数据
                handleReinitCommand(data);
                break;
            default:
                // Unlike the enter logs, this error is written whatever the value of
                // LOG.debugMode.
                LOG.e("DownwardSync.processControlFrame error, commandType cannot match, commandType=" + commandType);
        }
    }

    /**
     * The command's content is not read. Every topic known to SequenceManager is re-initialised
     * upward.
     */
    private static void handleUpdateCommand(Command command) {
        if (LOG.debugMode) {
            LOG.i("DownwardSync.handleUpdateCommand enter");
        }
        //上行同步
        List<String> allTopics = SequenceManager.getAllTopics();
        // toArray with a presized array fills and returns that same array.
        UpwardSync.init(allTopics.toArray(new String[allTopics.size()]));
    }

    private static void handleReinitCommand(String data) {
        if (LOG.debugMode) {
            LOG.i("DownwardSync.handleReinitCommand enter");
        }
        // The frame is parsed a second time, as a ReinitCommand, to get the topic list.
        ReinitCommand reinitCommand = ProcotolParser.parseReinitCommand(data);
        if (reinitCommand == null) {
            return;
        }
        List<String> topics = reinitCommand.topics;
        // An empty list stands for everything: all topics known to SequenceManager are cleared and
        // re-initialised.
        if (topics.isEmpty()) {
            topics = SequenceManager.getAllTopics();
        }
        //清理本地缓存数据，失败时重试一次
        if (mCallBack != null) {
            for (String topic : topics) {
                boolean success = mCallBack.onClearDataCommand(topic);
                if (!success) {
                    // The retry's result is not checked, so a topic that fails twice keeps its
                    // data while its sequence is still cleared below.
                    mCallBack.onClearDataCommand(topic);
                }
            }
        }
        //清理缓存的版本号
        SequenceManager.clear();

        //上行同步
        UpwardSync.init(topics.toArray(new String[topics.size()]));
    }

    /**
     * The class is used only through its static members.
     */
    private DownwardSync() {
    }

    /**
     * Callbacks run synchronously on the thread that called update(). onClearDataCommand returns
     * whether the topic's local data was cleared.
     */
    public interface CallBack {
        void onDataUpdate(List<UpdateInfoDO> updateInfoDOs);

        boolean onClearDataCommand(String topic);
    }

}

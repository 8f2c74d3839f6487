/*
 * Builds upstream protocol messages with ProcotolBuilder and hands them to the current channel as
 * UTF-8 bytes. init records the topics, sends an init request for those without a local sequence,
 * and sends a sequence request, built with 3, for the rest. sync sends a request built with 2 only
 * for topics whose local sequence is behind the remote one, after marking them in SyncController.
 * uninit sends its request and then erases the topics locally. The request overloads send data
 * rows, persisted first through UpwardRequestManager, or a raw string, and
 * sendWaitUpwardRequestFromDB resends stored rows.
 */
package com.milavan.wireless.cdss.core;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.channel.ChannelContainer;
import com.milavan.wireless.cdss.core.enums.DataSyncMethod;
import com.milavan.wireless.cdss.core.persistence.UpwardRequestManager;
import com.milavan.wireless.cdss.data.DataRowDO;
import com.milavan.wireless.cdss.data.SyncTopic;
import com.milavan.wireless.cdss.data.UpwardRequestDO;
import com.milavan.wireless.cdss.utils.LOG;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpwardSync {

    public static void init(String... topics){
        if(!checkParams(topics)){
            return ;
        }
        try{

            if(LOG.debugMode) {
                LOG.i("UpwardSync.init() enter topics=" + Arrays.asList(topics));
            }

            // The names go into the all-topics list first, so unbindUser and uninit can later find
            // them.
            SequenceManager.saveAllTopics(topics);

            // Example: topics a and b, where a has local sequence 5 and b has no record. This
            // gives [b]; b gets an init request and a gets a sequence request from 5.
            String[] newTopics = SequenceManager.getInitTopic(topics);
            doInit(newTopics);
            syncSequence(newTopics, topics);
        }catch (Exception e){
            LOG.e("UpwardSync.init fail", e);
        }
    }

    private static void doInit(String... topics){
        if(LOG.debugMode) {
            LOG.i("UpwardSync.doInit() enter topics=" + Arrays.asList(topics));
        }
        // Names already in SyncController are left out of the request body, but send still
        // receives the full topic list.
        String[] filterTopics = SyncController.filterTopics(topics);
        if(filterTopics != null && filterTopics.length > 0){
            String reqContent = ProcotolBuilder.buildInitRequest(filterTopics);
            LOG.i("UpwardSync.doInit() reqContent=" + reqContent);
            send(reqContent, null, topics);
        }
    }

    public static void uninit(String... topics){
        if(!checkParams(topics)){
            return ;
        }
        try{

            if(LOG.debugMode) {
                LOG.i("UpwardSync.uninit() enter topics=" + Arrays.asList(topics));
            }
            
            // The uninit request goes out before the local state is erased. Afterwards the topics
            // have neither a record nor a list entry, so a later init treats them as new.
            String reqContent = ProcotolBuilder.buildUninitRequest(topics);
            LOG.i("UpwardSync.uninit() reqContent=" + reqContent);
            send(reqContent, null, topics);
            SyncController.removeTopics(topics);
            SequenceManager.clearTopics(topics);
            SequenceManager.removeFromAllTopics(topics);
        }catch (Exception e){
            LOG.e("UpwardSync.uninit fail", e);
        }
    }

    /**
     * 对不在needInitTopics中的topic同步序号
     */
    private static void syncSequence(String[] needInitTopics, String[] topics){
        if(LOG.debugMode) {
            LOG.i("UpwardSync.syncSequence needInitTopics=" + (needInitTopics == null ? "" : Arrays.asList(needInitTopics))
                    + ",topics=" + (topics == null ? "" : Arrays.asList(topics)));
        }
        // needInitTopics comes from getInitTopic, which never returns null, so Arrays.asList is
        // safe here. Example: needInit [b] with topics [a,b] gives [a].
        List<String> needInitTopicsArray = new ArrayList<String>(Arrays.asList(needInitTopics));

        List<String> needSyncSequenceTopics = new ArrayList<String>();
       for(int i=0; i<topics.length; i++){
            if(!needInitTopicsArray.contains(topics[i])){
                needSyncSequenceTopics.add(topics[i]);
            }
        }
        // When every topic needs init, the array is empty and the public overload returns at
        // checkParams.
        syncSequence(needSyncSequenceTopics.toArray(new String[needSyncSequenceTopics.size()]));
    }

    /**
     * 按本地序号发送同步序号请求
     */
    public static void syncSequence(String... topics){
        if(!checkParams(topics)){
            return ;
        }
        try{

            if(LOG.debugMode) {
                LOG.i("UpwardSync.syncSequence topics=" + Arrays.asList(topics));
            }

            // The forced variant requests every topic from its local position, or 0, even when no
            // remote sequence is known.
            List<SyncTopic> syncTopicList = SequenceManager.getForceSyncTopicSequence(topics);
            // Unlike sync, these topics are not added to SyncController, so a later sync for them
            // is not blocked.
            List<SyncTopic> filterSyncTopicList = SyncController.filterTopics(syncTopicList);

            if(filterSyncTopicList == null || filterSyncTopicList.size() == 0){
                return ;
            }
            String reqContent = ProcotolBuilder.buildSyncRequest(3, filterSyncTopicList);
            LOG.i("UpwardSync.syncSequence() reqContent="+reqContent);
            send(reqContent, null, topics);

        }catch (Exception e){
            LOG.e("UpwardSync.syncSequence fail", e);
        }
    }

    static void sync(String... topics) {
        if (LOG.debugMode) {
            LOG.i("UpwardSync.sync topics=" + Arrays.asList(topics));
        }
        if(!checkParams(topics)){
            return ;
        }
        try{
            // Only topics whose local sequence is behind a known remote one are listed. Topics
            // already marked are then removed from that list.
            List<SyncTopic> syncTopicList = SequenceManager.getSyncTopicSequence(topics);
            List<SyncTopic> filterSyncTopicList = SyncController.filterTopics(syncTopicList);

            if(filterSyncTopicList == null || filterSyncTopicList.size() == 0){
                return ;
            }

            List<String> currentSyncTopics = new ArrayList<String>();
            for(int i=0; i<filterSyncTopicList.size(); i++){
                currentSyncTopics.add(filterSyncTopicList.get(i).topic);
            }
            // Marking happens before send, so an overlapping sync or init call filters these
            // topics out.
            SyncController.addTopics(currentSyncTopics.toArray(new String[0]));

            String reqContent = ProcotolBuilder.buildSyncRequest(2, filterSyncTopicList);
            LOG.i("UpwardSync.sync() reqContent="+reqContent);
            send(reqContent, null, topics);

        }catch (Exception e){
            LOG.e("UpwardSync.sync fail", e);
        }
    }

    /**
     * 当前上行数据发送
     */
    public static void request(String topic, List<DataRowDO> data, String requestId){
        // Rejects the whole batch if any row is null, has null data, or has a method code that
        // DataSyncMethod.get does not recognise.
        if(!checkParams(topic, data)){
            LOG.e("UpwardSync.request checkParams fail, topic="+topic+", data="+data);
            return ;
        }

        try{

            if(LOG.debugMode) {
                LOG.i("UpwardSync.request topic=" + topic + ",data=" + data + ",requestId=" + requestId);
            }

            // The rows are saved before building the request. The returned map pairs each saved
            // request with a Long. In sendWaitUpwardRequestFromDB the same map shape carries each
            // request's id.
            Map<UpwardRequestDO, Long> upwardRequestMap = UpwardRequestManager.getInstance().saveUpwardRequest(topic, data);
            String reqContent = ProcotolBuilder.buildRequest(topic, upwardRequestMap);
            LOG.i("UpwardSync.request reqContent="+reqContent);
            send(reqContent, requestId, topic);

        }catch (Exception e){
            LOG.e("UpwardSync.request fail ", e);
        }

    }

    /**
     * Builds and sends one request per topic, covering all of that topic's waiting rows, with no
     * requestId. A build or send failure for one topic is logged, and the loop moves on to the
     * next topic.
     */
    public static void sendWaitUpwardRequestFromDB(){
        if(LOG.debugMode) {
            LOG.i("UpwardSync.sendWaitUpwardRequestFromDB enter");
        }

        Map<String, List<UpwardRequestDO>> waitUpwardRequestMap =  UpwardRequestManager.getInstance().getWaitUpwardRequest();
        for(Map.Entry<String, List<UpwardRequestDO>> entry : waitUpwardRequestMap.entrySet()){
            String topic = entry.getKey();
            List<UpwardRequestDO> upwardRequestList = entry.getValue();

            Map<UpwardRequestDO, Long> upwardRequestTopicMap = new HashMap<UpwardRequestDO, Long>();
            for(UpwardRequestDO upwardRequestDO : upwardRequestList){
                upwardRequestTopicMap.put(upwardRequestDO, upwardRequestDO.id);
            }

            try {
                String reqContent = ProcotolBuilder.buildRequest(topic, upwardRequestTopicMap);
                LOG.i("UpwardSync.sendWaitUpwardRequestFromDB reqContent=" + reqContent);
                send(reqContent, null, topic);
            }catch (Exception e){
                LOG.e("UpwardSync.sendWaitUpwardRequestFromDB fail ", e);
            }
        }
    }

    /**
     * 当前上行数据发送,data只进行协议数据封装
     */
    public static void request(String topic, String data, String requestId){
        // Unlike the list overload, the string is only wrapped into the protocol and is not saved
        // through UpwardRequestManager.
        if(!checkParams(topic, data)){
            LOG.e("UpwardSync.request checkParams fail, topic="+topic+", data string="+data);
            return ;
        }

        try{

            if(LOG.debugMode) {
                LOG.i("UpwardSync.request2 topic=" + topic + ",data=" + data + ",requestId=" + requestId);
            }

            String reqContent = ProcotolBuilder.buildRequest(topic, data);
            LOG.i("UpwardSync.request2 reqContent="+reqContent);
            send(reqContent, requestId, topic);

        }catch (Exception e){
            LOG.e("UpwardSync.request2 fail ", e);
        }

    }

    private static void send(String content, String requestId, String... topics){
        // The channel is looked up from ChannelContainer on every call, and the content is encoded
        // as UTF-8 regardless of the platform default.
        ChannelContainer.getChannel().sendData(content.getBytes(Charset.forName("UTF-8")), requestId, topics);
    }

    private static boolean checkParams(String topic, List<DataRowDO> data){
        if(topic == null || topic.length() == 0 ||
                data == null || data.isEmpty()){
            return false;
        }
        for(DataRowDO dataRow : data){
            if(dataRow == null || dataRow.data == null || DataSyncMethod.get(dataRow.method) == null){
                return false;
            }
        }
        return true;
    }

    private static boolean checkParams(String topic, String data){
        if(topic == null || topic.length() == 0 ||
                data == null || data.length() == 0){
            return false;
        }
        return true;
    }

    /**
     * Also fails while CDSSContext.group is empty, so no topic operation runs before a group is
     * set.
     */
    private static boolean checkParams(String[] topics){
        return !(topics == null || topics.length == 0 || TextUtils.isEmpty(CDSSContext.group));
    }
    
    private UpwardSync(){}
}

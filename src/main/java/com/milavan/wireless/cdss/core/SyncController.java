/*
 * Keeps a process-wide list of topic names that UpwardSync.sync marks before sending. Topics on
 * that list are filtered out of later init, sequence and sync requests, and UpwardSync.uninit
 * takes names off it. The list lives only in memory.
 */
package com.milavan.wireless.cdss.core;

import com.milavan.wireless.cdss.data.SyncTopic;
import com.milavan.wireless.cdss.utils.LOG;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SyncController {
    /**
     * Single calls on the synchronized wrapper are atomic. The check-then-add and
     * check-then-remove loops lock the wrapper itself, which is the monitor the wrapper uses
     * internally, so they are atomic as a whole.
     */
    private static List<String> mTopics = null;

    static {
        mTopics = Collections.synchronizedList(new ArrayList<String>());
    }

    public static void addTopics(String... topics){
        if(topics == null || topics.length <= 0){
            return ;
        }

        if(LOG.debugMode) {
            LOG.i("SyncController.addTopics, topics=" + Arrays.asList(topics) +",mTopics="+mTopics);
        }
        
        // Holding the lock across contains and add prevents two callers from adding the same name
        // twice.
        synchronized (mTopics){
            for(int i=0; i<topics.length; i++){
                if(!mTopics.contains(topics[i])){
                    mTopics.add(topics[i]);
                    if(LOG.debugMode) {
                        LOG.i("SyncController.addTopics, topics[i]=" + topics[i]);
                    }
                }
            }
        }
    }

    public static void removeTopics(String... topics){
        if(topics == null || topics.length <= 0){
            return ;
        }

        if(LOG.debugMode) {
            LOG.i("SyncController.removeTopics, topics=" + Arrays.asList(topics) +",mTopics="+mTopics);
        }

        synchronized (mTopics){
            for(int i=0; i<topics.length; i++){
                if(mTopics.contains(topics[i])){
                    mTopics.remove(topics[i]);
                    if(LOG.debugMode) {
                        LOG.i("SyncController.removeTopics, topics[i]=" + topics[i]);
                    }
                }
            }
        }
    }

    /**
     * 筛选出未同步的topics
     */
    public static String[] filterTopics(String... topics){
        // Returns a new array of the given names that are not on the list, in argument order. A
        // null or empty argument gives an empty array.
        List<String> tmpTopics = new ArrayList<String>();
        if(topics != null && topics.length > 0){
            if(LOG.debugMode) {
                LOG.i("SyncController.filterTopics, topics=" + Arrays.asList(topics) +",mTopics="+mTopics);
            }
            for(int i=0; i<topics.length; i++){
                if(!mTopics.contains(topics[i])){
                    tmpTopics.add(topics[i]);
                }
            }
        }
        return tmpTopics.toArray(new String[0]);
    }

    /**
     * 筛选出未同步的topics
     */
    public static List<SyncTopic> filterTopics(List<SyncTopic> syncTopics){
        // Removes matching entries from the caller's own list and returns that same list, so the
        // argument is changed. A null or empty list is returned unchanged. The list must support
        // Iterator.remove.
        if(syncTopics != null && syncTopics.size() > 0){
            if(LOG.debugMode) {
                LOG.i("SyncController.filterTopics, syncTopics=" + syncTopics +",mTopics="+mTopics);
            }
            Iterator<SyncTopic> iSyncTopics = syncTopics.iterator();
            while (iSyncTopics.hasNext()){
                SyncTopic syncTopic = iSyncTopics.next();
                if(mTopics.contains(syncTopic.topic)){
                    iSyncTopics.remove();
                }
            }
        }
        return syncTopics;
    }

    private SyncController(){}
}

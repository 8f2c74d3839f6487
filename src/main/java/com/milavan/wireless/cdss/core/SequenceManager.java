/*
 * Persists sync bookkeeping in one private SharedPreferences file. It holds an app version string,
 * two JSON-array topic lists (all registered topics, and topics that survive unbindUser), and one
 * JSON record per topic stored under the topic's own name with fields topic, localSequence and
 * remoteSequence. The save methods fill those records, and the readers compare local and remote
 * values to pick topics for init, for a sync from the local position, or for a forced sync. All
 * access goes through a lazily created singleton. Topic names share one key space with appVersion,
 * allTopics and noLoginTopics. Every write commits before returning.
 */
package com.milavan.wireless.cdss.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.data.SyncTopic;
import com.milavan.wireless.cdss.utils.LOG;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SequenceManager {

    /**
     * Keys for the app version and the two topic lists. Each per-topic record uses the bare topic
     * name as its key.
     */
    public static final String KEY_APP_VERSION          = "appVersion";
    public static final String KEY_ALL_TOPICS           = "allTopics";
    public static final String KEY_NO_LOGIN_TOPICS      = "noLoginTopics";

    /**
     * Field names inside each per-topic JSON object. getSyncTopicSequence parses their values with
     * Long.parseLong, so they must be decimal strings.
     */
    public static final String LOCAL_SEQUENCE           = "localSequence";
    public static final String REMOTE_SEQUENCE          = "remoteSequence";

    /**
     * clear() wipes this whole file, not only the topic records.
     */
    private static final String SHARED_PRE_NAME         = "milavan_cdss.pre";

    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile SequenceManager instance = null;

    /**
     * Assigned only in the constructor, and only when CDSSContext.appContext is set at that
     * moment. Because the singleton is built once, a null here stays null for the life of the
     * process. In that case reads return an empty string and writes are dropped with an error log.
     */
    private SharedPreferences mSharedPre = null;


    private SequenceManager(){
        if(CDSSContext.appContext != null) {
            mSharedPre = CDSSContext.appContext.getSharedPreferences(SHARED_PRE_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * The first check skips the lock once the instance exists. The second check, under the class
     * lock, stops two racing threads from each building an instance.
     */
    public static SequenceManager getInstance(){
        if(instance == null){
            synchronized (SequenceManager.class){
                if(instance == null){
                    instance = new SequenceManager();
                }
            }
        }
        return instance;
    }


    public static synchronized void saveAppVersion(String appVersion){
        if(LOG.debugMode) {
            LOG.i("SequenceManager.saveAppVersion enter, appVersion="+appVersion);
        }
        getInstance().saveSharedPre(KEY_APP_VERSION, appVersion);
    }

    public static synchronized String getAppVersion(){
        if(LOG.debugMode) {
            LOG.i("SequenceManager.getAppVersion enter");
        }
        return getInstance().getSharedPre(KEY_APP_VERSION);
    }

    
    /**
     * Merges the given names into the stored list of all topics. Existing order is kept and only
     * names not yet stored are appended. A null or empty argument changes nothing.
     */
    public static synchronized void saveAllTopics(String... topics){
        saveTopics(KEY_ALL_TOPICS, topics);
    }

    /**
     * Topics registered here keep their per-topic records when unbindUser runs.
     */
    public static synchronized void registerNoLoginTopics(String... topics){
        saveTopics(KEY_NO_LOGIN_TOPICS, topics);
    }

    public static synchronized List<String> getAllNoLoginTopics(){
        return getTopics(KEY_NO_LOGIN_TOPICS);
    }

    public static synchronized List<String> getAllTopics(){
        return getTopics(KEY_ALL_TOPICS);
    }

    /**
     * Reads the list, drops the first occurrence of each given name, and writes the rest back as a
     * new JSON array. Names that are not stored are ignored. This only edits the list; the
     * per-topic records are removed by clearTopics.
     */
    public static synchronized void removeFromAllTopics(String... topics){
        List<String> savedTopics = getAllTopics();
        for(String t : topics){
            savedTopics.remove(t);
        }
        try{
            JSONArray jsonArray = new JSONArray();
            for(String t : savedTopics){
                jsonArray.put(t);
            }
            getInstance().saveSharedPre(KEY_ALL_TOPICS, jsonArray.toString());
        }catch (Exception e){
        }
    }
    
    /**
     * Returns a fresh mutable list, and never null. A missing key reads as an empty string, which
     * the JSONArray constructor rejects, so a missing or malformed value gives an empty list.
     * Callers such as unbindUser and removeFromAllTopics modify the returned list directly.
     */
    private static synchronized List<String> getTopics(String key){
        List<String> resultTopics = null;
        try{
            if(LOG.debugMode) {
                LOG.i("SequenceManager.getTopics enter, key="+key);
            }
            String topicsJson = getInstance().getSharedPre(key);
            resultTopics = new ArrayList<String>();
            JSONArray jArray = new JSONArray(topicsJson);
            for(int index=0; index<jArray.length(); index++){
                resultTopics.add(jArray.getString(index));
            }
        }catch (Exception e){
            resultTopics = new ArrayList<String>();
        }
        return resultTopics;
    }
    
    /**
     * Example: stored [a,b] with topics (b,c) becomes [a,b,c]. The contains check looks only at
     * the list as it was before this call.
     */
    private static synchronized void saveTopics(String key, String... topics){
        if(topics == null || topics.length == 0){
            return ;
        }

        try{
            if(LOG.debugMode) {
                LOG.i("SequenceManager.saveTopics, key="+ key +", topics="+ Arrays.asList(topics));
            }
            
            // getTopics is re-entered under the same class lock. Java monitors are reentrant, so
            // this does not block.
            List<String> savedTopics = getTopics(key);
            JSONArray jsonArray = new JSONArray();
            for(String t : savedTopics){
                jsonArray.put(t);
            }

            for(String t : topics){
                if(!savedTopics.contains(t)){
                    jsonArray.put(t);
                }
            }

            getInstance().saveSharedPre(key, jsonArray.toString());
        }catch (Exception e){
        }
    }

    /**
     * Returns the topics that have no local sequence yet, either because no record is stored or
     * because the record lacks localSequence. Example: a record holding only remoteSequence 5
     * counts as needing init. A record that fails to parse is skipped, so that topic is not
     * returned.
     */
    public static String[] getInitTopic(String... syncTopics){
        if(syncTopics == null || syncTopics.length == 0){
            return new String[0];
        }

        if(LOG.debugMode) {
            LOG.i("SequenceManager.getInitTopic, topics="+ Arrays.asList(syncTopics));
        }

        List<String> resultTopics = new ArrayList<String>();
        for(int index=0; index<syncTopics.length; index++){
            try {
                String json = getInstance().getSharedPre(syncTopics[index]);
                if(TextUtils.isEmpty(json)){        //先判断空，避免exception消耗性能
                    resultTopics.add(syncTopics[index]);
                }else {
                    JSONObject jObj = new JSONObject(json);
                    // optString yields an empty string when the field is missing, so the isEmpty
                    // test covers both an absent field and an empty value.
                    String localRowId = jObj.optString(LOCAL_SEQUENCE);

                    if (TextUtils.isEmpty(localRowId)) {
                        resultTopics.add(syncTopics[index]);
                    }
                }
            } catch (Exception e){
            }
        }

        return resultTopics.toArray(new String[0]);
    }

    /**
     * sync接口使用, 返回本地比远端旧的topic序列
     */
    public static List<SyncTopic> getSyncTopicSequence(String... syncTopics){
        if(syncTopics == null || syncTopics.length == 0){
            return new ArrayList<SyncTopic>(0);
        }

        if(LOG.debugMode) {
            LOG.i("SequenceManager.getSyncTopicSequence, topics="+ Arrays.asList(syncTopics));
        }

        List<SyncTopic> syncTopicList = new ArrayList<SyncTopic>();
        for (int index=0; index<syncTopics.length; index++){
            try {
                String json = getInstance().getSharedPre(syncTopics[index]);
                if(LOG.debugMode) {
                    LOG.i("SequenceManager.getSyncTopicSequence, json=" + json);
                }
                // Topics with no record are left out here. getForceSyncTopicSequence, by contrast,
                // still requests them from 0.
                if(TextUtils.isEmpty(json)){
                    continue;
                }
                JSONObject jObj = new JSONObject(json);
                SyncTopic syncTopic = new SyncTopic();
                // getString throws when the record has no topic field. The catch below then leaves
                // that topic out.
                syncTopic.topic = jObj.getString("topic");

                String localRowId = jObj.optString(LOCAL_SEQUENCE);
                String remoteRowId = jObj.optString(REMOTE_SEQUENCE);

                // A topic is included only when a remote sequence is known and the local one is
                // absent or lower. The request then carries the local value, or 0 when there is
                // none. Example: local 7, remote 12 gives 7; local 12, remote 12 is skipped; a
                // missing remote is skipped. A non-numeric value throws NumberFormatException,
                // which is caught, and the topic is dropped.
                if(!TextUtils.isEmpty(remoteRowId) && (TextUtils.isEmpty(localRowId) ||
                        Long.parseLong(localRowId) < Long.parseLong(remoteRowId))){
                    syncTopic.sequence = TextUtils.isEmpty(localRowId) ? "0" : localRowId;
                    syncTopicList.add(syncTopic);
                }
            } catch (Exception e){
            }
        }

        if(LOG.debugMode) {
            LOG.i("SequenceManager.getSyncTopicSequence, syncTopics="+ syncTopicList);
        }

        return syncTopicList;
    }

    /**
     * Builds one entry for every requested topic whose record is missing or parses, whatever the
     * remote sequence. Each entry starts from the stored local sequence, or 0 when there is none.
     * UpwardSync.syncSequence relies on this.
     */
    public static List<SyncTopic> getForceSyncTopicSequence(String... syncTopics){
        if(syncTopics == null || syncTopics.length == 0){
            return new ArrayList<SyncTopic>(0);
        }

        if(LOG.debugMode) {
            LOG.i("SequenceManager.getForceSyncTopicSequence, topics="+ Arrays.asList(syncTopics));
        }

        List<SyncTopic> syncTopicList = new ArrayList<SyncTopic>();
        for (int index=0; index<syncTopics.length; index++){
            try {
                SyncTopic syncTopic = new SyncTopic();
                // The name comes from the argument rather than from the record, so topics with no
                // stored record still get an entry.
                syncTopic.topic = syncTopics[index];

                String json = getInstance().getSharedPre(syncTopics[index]);
                if(LOG.debugMode) {
                    LOG.i("SequenceManager.getForceSyncTopicSequence, json=" + json);
                }
                if(!TextUtils.isEmpty(json)){
                    JSONObject jObj = new JSONObject(json);
                    String localRowId = jObj.optString(LOCAL_SEQUENCE);
                    syncTopic.sequence = TextUtils.isEmpty(localRowId) ? "0" : localRowId;
                }else{
                    syncTopic.sequence = "0";       //如果为空则从头开始同步
                }

                syncTopicList.add(syncTopic);
            } catch (Exception e){
            }
        }

        if(LOG.debugMode) {
            LOG.i("SequenceManager.getForceSyncTopicSequence, syncTopics="+ syncTopicList);
        }

        return syncTopicList;
    }

    /**
     * Merges each entry's sequence into that topic's record as remoteSequence. The record is
     * created when absent, and any localSequence already stored is kept. A stored value that is
     * not valid JSON throws JSONException, so that entry is skipped while later entries are still
     * saved.
     */
    public static synchronized void saveRemoteTopicSequence(List<SyncTopic> syncTopics){
        if(syncTopics == null || syncTopics.size() == 0){
            return ;
        }

        if(LOG.debugMode) {
            LOG.i("SequenceManager.saveRemoteTopicSequence, syncTopics="+ syncTopics);
        }

        for(int index=0; index<syncTopics.size(); index++){
            try {
                SyncTopic syncTopic = syncTopics.get(index);
                String oldValue = getInstance().getSharedPre(syncTopic.topic);
                JSONObject jObj = null;
                if(TextUtils.isEmpty(oldValue)){
                    jObj = new JSONObject();
                }else {
                    jObj = new JSONObject(oldValue);
                }
                jObj.put("topic", syncTopic.topic);
                // JSONObject.put with a null value removes the mapping, so a null sequence erases
                // any stored remoteSequence.
                jObj.put(REMOTE_SEQUENCE, syncTopic.sequence);

                getInstance().saveSharedPre(syncTopic.topic, jObj.toString());
            } catch (JSONException e){
            }
        }
    }

    /**
     * Same merge as saveRemoteTopicSequence, but it writes localSequence. Once local is no longer
     * below remote, getSyncTopicSequence stops listing the topic.
     */
    public static synchronized void saveLocalTopicSequence(List<SyncTopic> syncTopics){
        if(syncTopics == null || syncTopics.size() == 0){
            return ;
        }

        if(LOG.debugMode) {
            LOG.i("SequenceManager.saveLocalTopicSequence, syncTopics="+ syncTopics);
        }

        for(int index=0; index<syncTopics.size(); index++){
            try {
                SyncTopic syncTopic = syncTopics.get(index);

                String oldValue = getInstance().getSharedPre(syncTopic.topic);
                JSONObject jObj = null;
                if(TextUtils.isEmpty(oldValue)){
                    jObj = new JSONObject();
                }else {
                    jObj = new JSONObject(oldValue);
                }
                jObj.put("topic", syncTopic.topic);
                jObj.put(LOCAL_SEQUENCE, syncTopic.sequence);

                getInstance().saveSharedPre(syncTopic.topic, jObj.toString());
            } catch (JSONException e){
            }
        }
    }

    /**
     * 清空全部topic
     */
    public static synchronized void clear(){
        if(LOG.debugMode) {
            LOG.i("SequenceManager.clear, enter");
            LOG.i("SequenceManager.clear, mSharedPre.getAll:"+ (getInstance().mSharedPre == null ? null : getInstance().mSharedPre.getAll()));
        }
        SharedPreferences sharedPref = getInstance().mSharedPre;
        if(sharedPref == null){
            LOG.e("SequenceManager.clear fail, mSharedPre is null");
            return ;
        }
        // Removes every key, including appVersion, allTopics and noLoginTopics.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Removes the per-topic records in one commit. The names stay in the all-topics list;
     * removeFromAllTopics removes those.
     */
    public static synchronized void clearTopics(String... syncTopics){
        if(syncTopics == null || syncTopics.length == 0){
            return ;
        }

        if(LOG.debugMode) {
            LOG.i("SequenceManager.clearTopics, enter, topics="+ Arrays.asList(syncTopics));
        }

        SharedPreferences sharedPref = getInstance().mSharedPre;
        if(sharedPref == null){
            LOG.e("SequenceManager.clearTopics fail, mSharedPre is null");
            return ;
        }
        try {
            SharedPreferences.Editor editor = sharedPref.edit();
            for (int index=0; index<syncTopics.length; index++){
                editor.remove(syncTopics[index]);
            }
            editor.commit();
        } catch (Exception e) {
            LOG.e("SequenceManager.clearTopic fail, topics=" + Arrays.asList(syncTopics), e);
        }
    }

    /**
     * Deletes the records of every stored topic except the no-login ones. Both topic lists and the
     * app version are left in place. Example: all [a,b,c] with no-login [b] removes the records
     * for a and c.
     */
    public static synchronized void unbindUser(){
        if(LOG.debugMode) {
            LOG.i("SequenceManager.unbindUser, enter");
            LOG.i("SequenceManager.unbindUser, mSharedPre.getAll:"+ (getInstance().mSharedPre == null ? null : getInstance().mSharedPre.getAll()));
        }
        List<String> topics = getAllTopics();
        List<String> exemptTopics = getAllNoLoginTopics();
        // removeAll removes every occurrence of each exempt name.
        topics.removeAll(exemptTopics);
        if(LOG.debugMode) {
            LOG.i("SequenceManager.unbindUser, clear topics:"+ topics);
        }

        SharedPreferences sharedPref = getInstance().mSharedPre;
        if(sharedPref == null){
            LOG.e("SequenceManager.unbindUser fail, mSharedPre is null");
            return ;
        }

        SharedPreferences.Editor editor = sharedPref.edit();
        for(String t : topics){
            editor.remove(t);
        }
        editor.commit();
    }
    
    private void saveSharedPre(String key, String value){
        if(LOG.debugMode) {
            LOG.i("SequenceManager.saveSharedPre, key=" + key + ", value="+ value);
        }

        if(mSharedPre == null){
            LOG.e("SequenceManager.saveSharedPre fail, mSharedPre is null, key="+ key +", value="+ value);
            return ;
        }

        // commit writes to storage on the calling thread before returning.
        SharedPreferences.Editor editor = mSharedPre.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Gives an empty string both for a missing key and when preferences are unavailable. Every
     * reader treats an empty value as no record.
     */
    private String getSharedPre(String key){
        if(mSharedPre == null){
            LOG.e("SequenceManager.getSharedPre fail, mSharedPre is null, key=" + key);
            return "";
        }
        return mSharedPre.getString(key, "");
    }

    private void removeSharedPre(String key){
        if(mSharedPre == null){
            LOG.e("SequenceManager.removeSharedPre fail, mSharedPre is null, key=" + key);
            return  ;
        }

        SharedPreferences.Editor editor = mSharedPre.edit();
        editor.remove(key);
        editor.commit();
    }
}

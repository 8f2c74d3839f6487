/*
 * Runs two tests in name order against one local server. The first signs user 4001 in by hand and
 * binds that id to the sync context and the push manager, then checks frame handling and the
 * reinit command through the box-message table. The second calls the method-code lookup and the
 * sequence store directly. Frames are built as raw JSON by dataFrame, and the server's request log
 * is read back to see what the client sent.
 */
package com.milavan.station.pie.messages;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.pie.TestSupport;
import com.milavan.station.pie.init.GrabPieApplication;
import com.milavan.station.pie.net.dto.cdssdto.BoxMessageDTODao;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.SequenceManager;
import com.milavan.wireless.cdss.core.enums.DataSyncMethod;
import com.milavan.wireless.cdss.data.SyncTopic;
import com.taobao.accs.ACCSManager;
import com.taobao.login4android.Login;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import localserver.StationServer;
import localserver.SyncBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Rules the sync jobs rest on: frame checks, the reinit command, method codes, sequence order. */
/*
 * Frames first: in a second Application the library's saved sequences make start-up send a
 * sequence request whose late answer can start a second pull of the same rows.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class SyncRulesTest {

    private static final String USER = "4001";
    private static StationServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void framesRowWithoutMethodIsRejectedAndReinitCommandReloadsEveryTopic() {
        // Every check below reads the box table through the application's DAO session, so the test
        // waits until there is one.
        TestSupport.waitFor("database set up", () -> GrabPieApplication.getDaoSession() != null);
        System.setProperty(Login.PROPERTY_ACCOUNT, USER);
        Login.login(true);
        // With no login screen involved, the test binds the signed-in id itself, before any frame
        // for 4001 is pushed.
        CDSSContext.bindUser(Login.getUserId());
        ACCSManager.bindUser(RuntimeEnvironment.getApplication(), Login.getUserId());

        // Frames 22 and 23 differ only in the row's method field: 22 has none and must never be
        // stored, while 23 carries method 1 and must be.
        SyncBackend.pushFrame(server, USER, dataFrame(22, ""));
        SyncBackend.pushFrame(server, USER, dataFrame(23, ",\"method\":1"));
        TestSupport.waitFor("well-formed frame stored", () -> dao().load(23L) != null);
        // The absence of 22 is checked only after 23, which was pushed later, has been stored.
        assertNull(dao().load(22L));

        SyncBackend.publishBoxMessage(server, USER, 21, "Title", "Body", "http://station.com/historyList.html");
        TestSupport.waitFor("published message stored", () -> dao().load(21L) != null);
        // Counts the server's logged requests under code 1 before the command, so the reinit can
        // be detected as exactly one more.
        int inits = SyncBackend.requests(server, 1).size();
        // With the table cleared, message 21 can only come back through the reload that the
        // command causes.
        dao().deleteAll();
        SyncBackend.pushCommand(server, USER, 2);
        TestSupport.waitFor("topic initialised again and reloaded",
                () -> SyncBackend.requests(server, 1).size() == inits + 1 && dao().load(21L) != null);
        // The new request sits at index inits, just past the earlier ones, and must name user 4001
        // and the box topic in its first data entry.
        JSONObject init = SyncBackend.requests(server, 1).get(inits).getJSONObject("content").getJSONObject("request_parameter");
        assertEquals(USER, init.getString("user_id"));
        assertEquals(SyncBackend.TOPIC_BOX, init.getJSONArray("data").getJSONObject(0).getString("topic"));
    }

    @Test
    public void methodCodesAreOneToThreeAndSequencesCompareAsNumbers() {
        assertEquals(DataSyncMethod.ADD, DataSyncMethod.get(1));
        assertEquals(DataSyncMethod.MODIFY, DataSyncMethod.get(2));
        assertEquals(DataSyncMethod.DELETE, DataSyncMethod.get(3));
        // Code 0 maps to no method and gives null.
        assertNull(DataSyncMethod.get(0));

        // Local sequence 9 against remote 10: compared as text, "9" sorts after "10" and the topic
        // would look up to date, so listing it shows the values are compared as numbers.
        SequenceManager.saveLocalTopicSequence(Collections.singletonList(topic("rules_topic", "9")));
        SequenceManager.saveRemoteTopicSequence(Collections.singletonList(topic("rules_topic", "10")));
        List<SyncTopic> behind = SequenceManager.getSyncTopicSequence("rules_topic");
        assertEquals(1, behind.size());
        // The topic that is behind is reported with its local value, 9.
        assertEquals("9", behind.get(0).sequence);
        SequenceManager.saveLocalTopicSequence(Collections.singletonList(topic("rules_topic", "10")));
        // Once the local value reaches 10 the topic is level with the remote one, and nothing is
        // listed.
        assertTrue(SequenceManager.getSyncTopicSequence("rules_topic").isEmpty());
    }

    /**
     * Looked up on each call instead of cached, so every read goes through the session the
     * application holds at that moment.
     */
    private static BoxMessageDTODao dao() {
        return GrabPieApplication.getDaoSession().getBoxMessageDTODao();
    }

    /** A type-2 frame for the box topic holding one message row; rowExtra is appended to the row. */
    private static String dataFrame(long msgId, String rowExtra) {
        // The message itself is complete, with a header and a template, so a rejection can only
        // come from the frame row; it is put into the row as an escaped JSON string by
        // toJSONString, not as a nested object.
        String msg = "{\"msgType\":\"1\",\"msgId\":" + msgId + ",\"data\":{\"header\":{\"conversationId\":\"CROWD_SOURCE\","
                + "\"title\":\"t\"},\"tmp\":{\"tmpId\":\"x\",\"data\":\"{}\"}}}";
        // The row's uuid is the message id, and the topic and the row both use sequence 1.
        // rowExtra lands just before the row's closing brace, so it must start with a comma: for
        // example, ,"method":1 gives the row a method.
        return "{\"protocol\":\"csp\",\"version\":\"1.0\",\"content\":{\"response_type\":2,\"response_content\":{"
                + "\"user_id\":\"" + USER + "\",\"data\":[{\"topic\":\"" + SyncBackend.TOPIC_BOX + "\",\"sequence\":\"1\","
                + "\"childList\":[{\"uuid\":\"" + msgId + "\",\"data\":" + JSON.toJSONString(msg)
                + ",\"sequence\":\"1\"" + rowExtra + "}]}]}}}";
    }

    private static SyncTopic topic(String name, String sequence) {
        SyncTopic t = new SyncTopic();
        t.topic = name;
        t.sequence = sequence;
        return t;
    }
}

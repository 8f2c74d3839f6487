/*
 * Signs in user 3001, turns the server's acknowledgement off, sends two rows upward with
 * CDSS.request, and compares what the server received against the rows the library keeps in its
 * own upward-request table. Acknowledgement is then turned on and bindUser is called again, so the
 * rows must be sent a second time and move from WAIT to SUCCESS. The rows helper reads that table
 * by user, topic and status.
 */
package com.milavan.station.pie.messages;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.pie.TestSupport;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.enums.UpwardRequestStatus;
import com.milavan.wireless.cdss.core.persistence.UpwardRequestSqliteDAO;
import com.milavan.wireless.cdss.data.DataRowDO;
import com.milavan.wireless.cdss.data.UpwardRequestDO;
import com.milavan.wireless.cdss.data.UpwardRequestOption;
import com.taobao.login4android.Login;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.StationServer;
import localserver.SyncBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** CDSS.request keeps rows until the server acknowledges them and sends waiting ones again on bindUser. */
@RunWith(RobolectricTestRunner.class)
public class UpwardRequestTest {

    private static final String TOPIC = "upward_test_topic";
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
    public void rowsWaitUntilAcknowledgedAndAreResentOnBindUser() {
        System.setProperty(Login.PROPERTY_ACCOUNT, "3001");
        Login.login(true);
        CDSSContext.bindUser(Login.getUserId());
        // Without acknowledgement the rows stay waiting after the first send, and that is what
        // lets the resend be observed.
        SyncBackend.setUpwardAck(server, false);

        CDSS.request(TOPIC, Arrays.asList(row("a1", 1, "{\"n\":1}"), row("a2", 3, "{\"n\":2}")), "req-1");
        TestSupport.waitFor("rows sent", () -> SyncBackend.upwardRows(server, TOPIC).size() == 2);
        List<UpwardRequestDO> waiting = rows(UpwardRequestStatus.WAIT);
        assertEquals(2, waiting.size());
        List<String> sent = new ArrayList<>();
        // Each received row is reduced to user/uuid/method/local_id, so every stored waiting row
        // can be matched to what was sent, including the library's local id.
        for (JSONObject r : SyncBackend.upwardRows(server, TOPIC)) {
            sent.add(r.getString("user_id") + "/" + r.getString("uuid") + "/" + r.getIntValue("method") + "/" + r.getLongValue("local_id"));
        }
        for (UpwardRequestDO r : waiting) {
            assertTrue(sent.contains("3001/" + r.uuid + "/" + r.method + "/" + r.id));
        }

        SyncBackend.setUpwardAck(server, true);
        // Binding the same user again is what must resend the waiting rows.
        CDSSContext.bindUser("3001");
        TestSupport.waitFor("rows acknowledged", () -> rows(UpwardRequestStatus.SUCCESS).size() == 2);
        // Four received rows in total: the two first sends plus one resend of each.
        assertEquals(4, SyncBackend.upwardRows(server, TOPIC).size());
        assertEquals(0, rows(UpwardRequestStatus.WAIT).size());
    }

    /**
     * Sets only uuid, method and data; the id matched against local_id comes from the library's
     * stored row, not from here.
     */
    private static DataRowDO row(String uuid, int method, String data) {
        DataRowDO row = new DataRowDO();
        row.uuid = uuid;
        row.method = method;
        row.data = data;
        return row;
    }

    private static List<UpwardRequestDO> rows(UpwardRequestStatus status) {
        UpwardRequestOption option = new UpwardRequestOption();
        option.userId = "3001";
        option.topic = TOPIC;
        option.status = status.getStatus();
        return UpwardRequestSqliteDAO.getInstance().queryUpwardRequestList(option);
    }
}

/*
 * Robolectric tests for task links on the pending tab and the history list, which open in the web
 * container. They also check that a page inside the container can drive its plugins through the
 * page bridge. Each test signs in a courier, gives it taken tasks on the shared local server and
 * opens home. It then takes the started intent with getNextStartedActivity and builds the
 * container from it. pendingList and statusPage are the shared steps: the first switches to the
 * pending tab and waits for its rows, the second taps a row's status button and returns the URL it
 * opens.
 */
package com.milavan.station.pie.lists;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.taobao.windvane.jsbridge.WVPageBridge;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.milavan.station.pie.R;
import com.milavan.station.pie.TestSupport;
import com.milavan.station.pie.activity.HistoryListActivity;
import com.milavan.station.pie.activity.ManWrappedMainActivity;
import com.milavan.station.pie.activity.WVFragmentWebViewActivity;
import com.milavan.station.pie.router.biz.GpRouter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.StationServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H5 pages: navType=h5 links open the web container, whose page drives the registered JS plugins. */
@RunWith(RobolectricTestRunner.class)
public class H5PageTest {

    private static StationServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The pending tab with its rows loaded. */
    private static ListView pendingList(FragmentActivity home, int rows) {
        ((ViewGroup) home.findViewById(R.id.gp_mw_fragment_tabmain_indicator)).getChildAt(1).performClick();
        // The pending list view may not exist until its page is built after the tab click, so null
        // is checked before counting its rows.
        TestSupport.waitFor("pending rows", () -> home.findViewById(R.id.gp_all_pending_task_list_view) != null
                && TestSupport.codes((ListView) home.findViewById(R.id.gp_all_pending_task_list_view)).size() == rows);
        return home.findViewById(R.id.gp_all_pending_task_list_view);
    }

    private static FragmentActivity home() {
        // Opens the same home URL as a plain login; setup runs the whole start, so the first list
        // load has begun when it returns.
        return Robolectric.buildActivity(ManWrappedMainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://station.com/supercourier_home.html"))).setup().get();
    }

    @Test
    public void taskDetailOpensInWebContainerWhosePageGoesOnAndBack() {
        TestSupport.signIn(server, 703);
        // Courier 703 takes one task, D0, so the pending tab has exactly one row.
        Lists.takeTasks(server, 703, "D", 1);
        FragmentActivity home = home();
        ListView list = pendingList(home, 1);
        // Tapping the row starts the web container through the webview URL and passes the page's
        // own URL in the url extra.
        list.performItemClick(list.getChildAt(0), 0, 0);

        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals("http://station.com/webview.html", open.getDataString());
        assertEquals(WVFragmentWebViewActivity.class.getName(), open.getComponent().getClassName());
        String url = open.getStringExtra("url");
        // The page URL carries station 1, code D0 and the count of unfinished tasks, 1 here; the
        // URL itself is the failure message.
        assertTrue(url, url.contains("taskDetail.html?navType=h5&stationId=1&proxyOrderCode=D0&unfinishedNum=1"));
        WVFragmentWebViewActivity web = Robolectric.buildActivity(WVFragmentWebViewActivity.class, open).setup().get();
        // The WebView is read as the first child of the container layout.
        WebView webView = (WebView) ((ViewGroup) web.findViewById(R.id.gp_webview_container_layout)).getChildAt(0);
        // The container loads exactly the URL given in the url extra.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // The bridge is the JavaScript interface registered under JS_NAME; calling it directly
        // does what script on the page would do.
        WVPageBridge page = (WVPageBridge) shadowOf(webView).getJavascriptInterface(WVPageBridge.JS_NAME);
        // GoToUrl with another navType=h5 URL starts a new container rather than loading in this
        // one; true means the call was handled.
        assertTrue(page.call("CNBasicUIUtils", "GoToUrl", "{\"url\":\"http://h5.example/next.html?navType=h5\"}"));
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(WVFragmentWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").startsWith("http://h5.example/next.html?navType=h5"));
        // backAndRefresh finishes the current container.
        assertTrue(page.call("CNHybridWebView", "backAndRefresh", "{}"));
        assertTrue(web.isFinishing());
    }

    /** Clicks the status button of a list row and returns the page it opens in the web container. */
    private static String statusPage(Activity host, ListView list, int row, int label) {
        // getView with no view to reuse builds a fresh row for that position, so rows off screen
        // can be checked as well.
        View item = list.getAdapter().getView(row, null, list);
        assertEquals(host.getString(label), ((TextView) item.findViewById(R.id.gp_item_status_view)).getText().toString());
        // The click goes to the right-hand status layout, not to the row itself.
        item.findViewById(R.id.gp_status_right_layout).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(WVFragmentWebViewActivity.class.getName(), open.getComponent().getClassName());
        return open.getStringExtra("url");
    }

    @Test
    public void statusButtonsOfPendingAndHistoryRowsOpenTheirPagesInTheWebContainer() {
        TestSupport.signIn(server, 704);
        Lists.takeTasks(server, 704, "S", 5);
        // Option bits for S0 to S3: none, picked up, picked up and delivered, then all three plus
        // courier evaluated; each index lines up with the label and page below.
        int[] options = {0, StationServer.PICKED_UP, StationServer.PICKED_UP | StationServer.DELIVERED,
                StationServer.PICKED_UP | StationServer.DELIVERED | StationServer.COURIER_EVALUATED};
        int[] labels = {R.string.gp_order_status_waiting_pickup_txt, R.string.gp_order_status_waiting_send_txt,
                R.string.gp_order_status_waiting_evaluation_txt, R.string.gp_order_status_waiting_pay_txt};
        // Only index 2, delivered but not yet evaluated, opens the evaluation page; the other
        // states open task detail.
        String[] pages = {"/taskDetail.html?", "/taskDetail.html?", "/evaluation.html?", "/taskDetail.html?"};
        // Set on the server's task records before home opens, so the first pending load already
        // carries them.
        for (int i = 0; i < 4; i++) server.task(1, "S" + i).options = options[i];
        // Finishing S4 moves it from the pending tab to history, leaving four pending rows.
        assertTrue(server.advanceTask(1, "S4", "finished"));

        FragmentActivity home = home();
        ListView pending = pendingList(home, 4);
        for (int i = 0; i < 4; i++) {
            // Rows are newest first, so S(i) sits at position 3 - i, for example S0 at 3; every
            // URL ends with unfinishedNum=4.
            String url = statusPage(home, pending, 3 - i, labels[i]);
            assertTrue(url, url.contains(pages[i]) && url.endsWith("&proxyOrderCode=S" + i + "&unfinishedNum=4"));
        }

        Application app = RuntimeEnvironment.getApplication();
        // The router starts history from the application, so the intent is taken from the
        // application's shadow and the activity is built from it.
        GpRouter.from(app).toUri("http://station.com/historyList.html");
        Activity history = Robolectric.buildActivity(HistoryListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView finished = history.findViewById(R.id.gp_history_list_view);
        TestSupport.waitFor("history row", () -> TestSupport.codes(finished).size() == 1);
        // The finished task's button opens evaluation, and its URL ends with the code and no
        // unfinishedNum.
        String rate = statusPage(history, finished, 0, R.string.gp_order_status_be_evaluated_txt);
        assertTrue(rate, rate.contains("/evaluation.html?") && rate.endsWith("&proxyOrderCode=S4"));
    }
}

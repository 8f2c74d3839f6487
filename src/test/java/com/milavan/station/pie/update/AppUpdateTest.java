/*
 * Covers the update check that runs when home opens. The local server is told which version to
 * offer, home is built from a view intent for the home page, and the test watches for the notice
 * dialog and the update service start. Signing in as user 1001 before each test puts home in a
 * signed-in state. Both tests share one server, so each sets its own offer first.
 */
package com.milavan.station.pie.update;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.alibaba.android.update.UpdateService;
import com.milavan.station.pie.R;
import com.milavan.station.pie.TestSupport;
import com.milavan.station.pie.activity.ManWrappedMainActivity;
import com.milavan.station.pie.view.CommonNoticeDialog;
import com.taobao.login4android.Login;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import localserver.StationServer;
import localserver.UpdateBackend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    private static StationServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() {
        server.addUser(1001, "Ann", true);
        System.setProperty(Login.PROPERTY_ACCOUNT, "1001");
        Login.login(true);
    }

    private static void openHome() {
        Robolectric.buildActivity(ManWrappedMainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://station.com/supercourier_home.html"))).setup();
    }

    private static Dialog noticeDialog() {
        // Takes the first shown dialog of the notice type, or null, and ignores any other dialog
        // home shows.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CommonNoticeDialog).findFirst().orElse(null);
    }

    @Test
    public void homeOffersNewerVersionAndConfirmDownloadsIt() throws Exception {
        byte[] apk = "new station build".getBytes(StandardCharsets.UTF_8);
        UpdateBackend.setUpdate(server, "1.1.0", "normal", "station-1.1.0.apk", apk, "Faster task list");
        openHome();
        TestSupport.waitFor("update dialog", () -> noticeDialog() != null);
        Dialog dialog = noticeDialog();
        assertTrue(dialog.isShowing());
        // The client reports its installed version 1.0.0 in the first info request; this is below
        // the offered 1.1.0, so the dialog appears.
        assertEquals("1.0.0", UpdateBackend.infoRequests(server).get(0).get("version"));
        assertEquals("Faster task list",
                ((TextView) dialog.findViewById(R.id.gp_dialog_content_text_view)).getText().toString());

        dialog.findViewById(R.id.gp_dialog_confirm_button).performClick();
        assertFalse(dialog.isShowing());
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records a started service without running it, so the service is then built
        // and started by hand with the captured intent.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        // The download lands under downloads in external storage, named after the file name given
        // to the server, and must match the offered bytes exactly.
        File file = new File(Environment.getExternalStorageDirectory(), "downloads/station-1.1.0.apk");
        TestSupport.waitFor("downloaded file", file::exists);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void offerOfTheInstalledVersionShowsNothing() {
        // The offer is 1.0.0, the same as the installed version, so no dialog may show and no
        // service may start.
        UpdateBackend.setUpdate(server, "1.0.0", "normal", "station-1.0.0.apk", new byte[]{1}, "Same");
        openHome();
        // Waiting for this log line from DefaultUpdateCallback marks the check as answered;
        // without it the two null checks could pass before the answer arrives.
        TestSupport.waitFor("update check answered", () -> ShadowLog.getLogsForTag("DefaultUpdateCallback").stream()
                .anyMatch(l -> l.msg.equals("没有新版本")));
        assertNull(noticeDialog());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}

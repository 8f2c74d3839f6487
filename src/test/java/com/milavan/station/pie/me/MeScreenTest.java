/*
 * Tests the "me" screen against a local StationServer. Before each test the server is reset, the
 * activity stack is emptied, account 4101 signs in, and the server gets that user with a full
 * profile and firstLogin false. route sends a URL through GpRouter and returns the intent the app
 * starts, so screens are built from routed intents. The first test fills selfinfo fields and
 * checks the stats, the history link and the edit round trip through ManWrappedMsgActivity. The
 * second opens "me" from home and logs out.
 */
package com.milavan.station.pie.me;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milavan.station.pie.R;
import com.milavan.station.pie.TestSupport;
import com.milavan.station.pie.activity.GrabLoginActivity;
import com.milavan.station.pie.activity.HistoryListActivity;
import com.milavan.station.pie.activity.ManWrappedMainActivity;
import com.milavan.station.pie.activity.ManWrappedMsgActivity;
import com.milavan.station.pie.activity.PersonalInformationMainActivity;
import com.milavan.station.pie.net.dto.UserInfo;
import com.milavan.station.pie.router.biz.GpRouter;
import com.milavan.station.pie.utils.ActivityStackManager;
import com.taobao.login4android.Login;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;

import localserver.StationClient;
import localserver.StationServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "me" screen: profile and stats from selfinfo, history, editing the profile, logging out. */
@RunWith(RobolectricTestRunner.class)
public class MeScreenTest {

    /**
     * Used both as the account property and as the server user's id, so the signed-in user and the
     * server record always match.
     */
    private static final long ID = 4101;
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
        server.reset();
        // Emptying the stack keeps activities from an earlier test out of the screens that logout
        // closes.
        ActivityStackManager.getInstance().getAllActivityList().clear();
        System.setProperty("station.account", String.valueOf(ID));
        Login.login(true);
        // Added after reset and sign-in; firstLogin is set false so a login from this state goes
        // home rather than to the profile form.
        StationServer.User u = server.addUser(ID, "Li Lei", true);
        u.mobile = "13800000001";
        u.studentId = "S01";
        u.gender = 1;
        u.firstLogin = false;
    }

    /** Routes a URL as the app does and returns the intent it starts. */
    private static Intent route(String url) {
        Application app = RuntimeEnvironment.getApplication();
        GpRouter.from(app).toUri(url);
        // Reads and removes the intent the router started from the application, so each call
        // returns the intent for its own URL.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String uploadPicture() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 PNG is enough for an image the screen can decode; the reply's "url" is a real
        // server file the avatar can load.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return JSON.parseObject(StationClient.post("/upload?name=face.png", "image/png", png.toByteArray(), null).body)
                .getString("url");
    }

    @Test
    public void meShowsSelfinfoOpensHistoryAndEditsTheProfile() {
        StationServer.User u = server.user(ID);
        u.picURL = uploadPicture();
        u.taskCount = 7;
        u.totalMoney = 12.5;
        u.star = 4.5;
        u.teamManager = true;
        PersonalInformationMainActivity me = Robolectric.buildActivity(PersonalInformationMainActivity.class,
                route("http://station.com/personalInformationMain.html")).setup().get();
        TextView name = me.findViewById(R.id.gp_personal_information_name_view);
        ImageView photo = me.findViewById(R.id.gp_personal_information_photo_image);
        // The photo check needs a bitmap that did not come from the default icon resource, so the
        // uploaded picture has replaced the placeholder.
        TestSupport.waitFor("profile and avatar", () -> "Li Lei".contentEquals(name.getText())
                && photo.getDrawable() instanceof BitmapDrawable
                && shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.gp_personal_information_default_icon);
        // The counts set on the server appear as plain text: 7, 12.5 and 4.5.
        assertEquals("7", ((TextView) me.findViewById(R.id.gp_grab_one_number_view)).getText().toString());
        assertEquals("12.5", ((TextView) me.findViewById(R.id.gp_total_money_view)).getText().toString());
        assertEquals("4.5", ((TextView) me.findViewById(R.id.gp_evaluation_number_view)).getText().toString());
        // teamManager true shows the manager row; the logout test leaves it unset and expects
        // GONE.
        assertEquals(View.VISIBLE, me.findViewById(R.id.gp_team_manager_layout).getVisibility());

        me.findViewById(R.id.gp_historic_task_layout).performClick();
        assertEquals(HistoryListActivity.class.getName(),
                shadowOf(me).getNextStartedActivity().getComponent().getClassName());

        me.findViewById(R.id.gp_update_personal_information_layout).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(me).getNextStartedActivityForResult();
        // The edit form is started for a result with request code 86, and that result is handed
        // back below.
        assertEquals(86, edit.requestCode);
        // Built from the intent "me" started, so the form receives the extras "me" passed,
        // including the current name.
        ManWrappedMsgActivity form = Robolectric.buildActivity(ManWrappedMsgActivity.class, edit.intent).setup().get();
        EditText formName = form.findViewById(R.id.gp_user_name_edit_view);
        assertEquals("Li Lei", formName.getText().toString());
        // Gender 1, set in signIn, shows the man option in white text.
        assertEquals(me.getResources().getColor(R.color.gp_white),
                ((TextView) form.findViewById(R.id.gp_man_sex_text)).getCurrentTextColor());
        formName.setText("Han Meimei");
        View save = form.findViewById(R.id.gp_man_wrapped_next_button);
        // Save is enabled even though only the name changed, because the mobile is the stored one
        // and needs no code.
        assertTrue(save.isEnabled());
        save.performClick();
        TestSupport.waitFor("form saved", form::isFinishing);
        assertEquals("Han Meimei", server.user(ID).name);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Hands the form's result back to "me" by hand, since the two activities were built
        // separately; the screen then shows the new name.
        shadowOf(me).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertEquals("Han Meimei", name.getText().toString());
        assertEquals("Han Meimei", ((UserInfo) shadowOf(form).getResultIntent()
                .getSerializableExtra("UPDATE_USER_KEY")).getName());
    }

    @Test
    public void logoutEndsTheSessionShowsLoginAndClosesEveryScreen() {
        ManWrappedMainActivity home = Robolectric.buildActivity(ManWrappedMainActivity.class,
                route("http://station.com/supercourier_home.html")).setup().get();
        // Opening "me" from home's left image gives the intent used to build it, so both screens
        // are on the stack.
        home.findViewById(R.id.gp_main_left_image).performClick();
        PersonalInformationMainActivity me = Robolectric.buildActivity(PersonalInformationMainActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TextView name = me.findViewById(R.id.gp_personal_information_name_view);
        TestSupport.waitFor("profile", () -> "Li Lei".contentEquals(name.getText()));
        assertEquals(View.GONE, me.findViewById(R.id.gp_team_manager_layout).getVisibility());
        // Empties the queue of started intents, so that after logout the next intent is the one
        // logout starts.
        while (shadowOf(me).getNextStartedActivity() != null) {
            // drop what the screens started while loading
        }

        // Nobody signs in again: leftover replies of the closing screens may ask for a login.
        System.clearProperty("station.account");
        me.findViewById(R.id.gp_personal_information_loginout_button).performClick();
        TestSupport.waitFor("logout", me::isFinishing);
        assertFalse(Login.checkSessionValid());
        assertEquals(GrabLoginActivity.class.getName(),
                shadowOf(me).getNextStartedActivity().getComponent().getClassName());
        // Home, opened first, is closed by logout too; the assert message is what JUnit prints if
        // home is still open.
        assertTrue("the first screen stays open", home.isFinishing());
    }
}

/*
 * Tests ManWrappedMsgActivity, the profile form. Each test starts with a reset server and user
 * 4201 signed in and added with no name. openForm builds the form from an intent carrying the
 * extras the caller passes. The helpers type a mobile, ask for an SMS code and read it back from
 * the server, and write PNG images. The first test fills in a first-login form, verifies a new
 * mobile, and gets an avatar through gallery pick, crop and upload before saving. The second edits
 * a stored profile and checks when save is enabled and that a wrong code saves nothing.
 */
package com.milavan.station.pie.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milavan.station.pie.R;
import com.milavan.station.pie.TestSupport;
import com.milavan.station.pie.activity.ManWrappedMainActivity;
import com.milavan.station.pie.activity.ManWrappedMsgActivity;
import com.milavan.station.pie.net.dto.UserInfo;
import com.milavan.station.pie.utils.FileUtil;
import com.taobao.login4android.Login;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import localserver.StationServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile form (ManWrappedMsgActivity): first-login form and its refusals. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFormTest {

    private static final long ID = 4201;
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
        System.setProperty("station.account", String.valueOf(ID));
        Login.login(true);
        // The user has no name, so the first-login form starts empty.
        server.addUser(ID, null, true);
    }

    /** Opens the form with the extras the login screen (first login) or the "me" screen (edit) gives it. */
    private static ManWrappedMsgActivity openForm(UserInfo userInfo, String joinType) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://station.com/manWrappedMsg.html"));
        intent.putExtra("USER_INFO_KEY", userInfo);
        // A null joinType leaves the extra out for the first-login case; the edit test passes
        // "MY_MSG_TYPE".
        if (joinType != null) intent.putExtra("JOIN_TYPE_KEY", joinType);
        return Robolectric.buildActivity(ManWrappedMsgActivity.class, intent).setup().get();
    }

    /** Clears the mobile field and types the number key by key. */
    private static void typeMobile(ManWrappedMsgActivity form, String mobile) {
        EditText phone = form.findViewById(R.id.gp_phone_edit_view);
        phone.setText("");
        // Appending one character at a time fires a text change for each key, as typing does,
        // instead of one change for the whole number.
        for (char c : mobile.toCharArray()) phone.append(String.valueOf(c));
    }

    /** Types the new mobile, asks for a code and returns the one the server sent. */
    private static String changeMobileAndSendCode(ManWrappedMsgActivity form, String mobile) {
        typeMobile(form, mobile);
        TextView send = form.findViewById(R.id.gp_send_sms_text);
        // The send link must be visible, which the tests reach by typing a number different from
        // the stored one, before it is clicked.
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        // Polls until the server has recorded a code for this exact number, then returns that code
        // for the code field.
        TestSupport.waitFor("SMS code", () -> server.smsCodeFor(mobile) != null);
        return server.smsCodeFor(mobile);
    }

    private static OutputStream mediaFile(Context context, Uri uri) {
        // FileUtil turns the content URI into a file path; the parent directories are created so
        // that the stream can open.
        File file = new File(FileUtil.getRealFilePath(context, uri));
        file.getParentFile().mkdirs();
        try {
            return new FileOutputStream(file);
        } catch (IOException e) {
            // Rethrown unchecked because the output stream supplier lambda cannot throw a checked
            // IOException.
            throw new UncheckedIOException(e);
        }
    }

    private static void writeImage(OutputStream out, int size) {
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }

    @Test
    public void firstLoginVerifiesTheNewMobileUploadsTheAvatarAndGoesHome() throws Exception {
        UserInfo fromLogin = new UserInfo();
        fromLogin.setId(ID);
        ManWrappedMsgActivity form = openForm(fromLogin, null);

        ((EditText) form.findViewById(R.id.gp_user_name_edit_view)).setText("Wang Fang");
        ((EditText) form.findViewById(R.id.gp_student_no_edit_view)).setText("S42");
        form.findViewById(R.id.gp_girl_sex_text).performClick();
        String code = changeMobileAndSendCode(form, "13900000002");
        TextView send = form.findViewById(R.id.gp_send_sms_text);
        // The countdown reads 60s with the link disabled right after sending; after one second of
        // main-looper time it reads 59s.
        assertEquals("60s", send.getText().toString());
        assertFalse(send.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", send.getText().toString());

        ((EditText) form.findViewById(R.id.gp_sms_no_edit_view)).setText(code);
        View save = form.findViewById(R.id.gp_man_wrapped_next_button);
        // Every other field is filled in, so the missing avatar alone keeps save disabled.
        assertFalse(save.isEnabled()); // no avatar yet

        // Avatar, last: the gallery returns a file; the copy goes to the media store, where the crop writes its result.
        form.findViewById(R.id.gp_select_photo_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The gallery image is 64 pixels wide and the crop result 48, so the two PNGs differ and
        // the byte compare below can tell which one was uploaded.
        File gallery = File.createTempFile("gallery", ".png");
        gallery.deleteOnExit();
        try (OutputStream out = new FileOutputStream(gallery)) {
            writeImage(out, 64);
        }
        // The JVM may not open java.io to Robolectric, whose media store then cannot close its file descriptors:
        // streams to the first inserted image go straight to the file the media store names for it.
        Uri media = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        shadowOf(form.getContentResolver()).registerOutputStreamSupplier(media, () -> mediaFile(form, media));
        // Returning the gallery file makes the form start a crop whose EXTRA_OUTPUT is the media
        // URI registered above.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gallery)));
        ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(media, output);
        // Writes the crop's result through the resolver, which the supplier sends to the media
        // store's file.
        try (OutputStream out = form.getContentResolver().openOutputStream(output)) {
            writeImage(out, 48);
        }
        shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // Waits for exactly one stored file, the uploaded avatar.
        TestSupport.waitFor("avatar upload", () -> server.fileCount() == 1);
        TestSupport.waitFor("save enabled by the uploaded avatar", save::isEnabled);
        save.performClick();
        TestSupport.waitFor("saved", form::isFinishing);
        assertEquals(ManWrappedMainActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        StationServer.User u = server.user(ID);
        assertEquals("Wang Fang", u.name);
        assertEquals("S42", u.studentId);
        // Gender 2 is recorded after the girl option was clicked.
        assertEquals(2, u.gender);
        assertEquals("13900000002", u.mobile);
        byte[] cropped = Files.readAllBytes(new File(FileUtil.getRealFilePath(form, output)).toPath());
        // The name after "/files/" (7 characters) in picURL is the stored file's key; matching the
        // cropped bytes shows the crop, not the gallery original, was uploaded.
        assertArrayEquals(cropped, server.file(u.picURL.substring(u.picURL.lastIndexOf("/files/") + 7)));
        // Saving the form clears the first-login flag on the server, so the next login goes home.
        assertFalse(u.firstLogin);
    }

    @Test
    public void anEmptyNameOrARefusedCodeIsReportedAndNothingIsSaved() {
        StationServer.User u = server.user(ID);
        u.name = "Li Lei";
        // Points at a server file URL, which gives the form an avatar without an upload.
        u.picURL = server.baseUrl() + "/files/none.png";
        u.mobile = "13800000001";
        u.studentId = "S01";
        u.gender = 1;
        UserInfo info = new UserInfo();
        info.setName(u.name);
        info.setPicURL(u.picURL);
        info.setMobile(u.mobile);
        info.setStudentId(u.studentId);
        info.setGender(0); // none chosen yet
        ManWrappedMsgActivity form = openForm(info, "MY_MSG_TYPE");
        EditText name = form.findViewById(R.id.gp_user_name_edit_view);
        View save = form.findViewById(R.id.gp_man_wrapped_next_button);

        name.setText("");
        assertFalse(save.isEnabled());
        save.performClick(); // the check behind the disabled button still refuses
        assertEquals(form.getString(R.string.gp_station_man_wrapped_name_failed_txt), ShadowToast.getTextOfLatestToast());

        name.setText("Li Lei");
        // The name is back, but save stays disabled while gender is 0.
        assertFalse(save.isEnabled());
        form.findViewById(R.id.gp_man_sex_text).performClick(); // gender, chosen last, completes the form
        assertTrue(save.isEnabled());

        // Retyping the stored number needs no code.
        typeMobile(form, "13800000001");
        // With the stored number retyped, the SMS layout is hidden and no code is asked for.
        assertEquals(View.GONE, form.findViewById(R.id.gp_man_wrappen_sms_layout).getVisibility());
        assertTrue(save.isEnabled());

        String code = changeMobileAndSendCode(form, "13900000003");
        ((EditText) form.findViewById(R.id.gp_sms_no_edit_view)).setText("000000".equals(code) ? "111111" : "000000");
        // Save is enabled with any code in the field; the wrong code is only refused by the
        // server.
        assertTrue(save.isEnabled());
        save.performClick();
        TestSupport.waitFor("refusal shown", () -> "The verification code is wrong".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one update call, the refused one; the earlier click on the disabled button sent
        // nothing.
        assertEquals(1, Collections.frequency(server.calls(), StationServer.API_PREFIX + "updateuserinfo"));
        // The mobile is unchanged, the form stays open and no result is set, so nothing from the
        // refused save was kept.
        assertEquals("13800000001", server.user(ID).mobile);
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getResultIntent());
    }
}

/*
 * Drives the login screen's environment picker twice. Each pass builds GrabLoginActivity, presses
 * volume-up, takes the newest alert dialog, confirms a choice, then checks the stored preference
 * and that the screen finishes. Both passes read the same preferences object, so the value the
 * first pass writes is what the reopened picker must show as checked.
 */
package com.milavan.station.pie.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.view.KeyEvent;

import com.milavan.station.pie.activity.GrabLoginActivity;
import com.milavan.station.pie.utils.storage.SharePreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job "switch server environment": volume-up on the login screen of a debuggable build. */
@RunWith(RobolectricTestRunner.class)
public class EnvSwitchTest {

    /**
     * Returns the latest dialog Robolectric recorded, so it only finds the picker if the key press
     * shows it before this line runs.
     */
    private AlertDialog openPicker(GrabLoginActivity login) {
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void volumeUpSavesTheChosenEnvironmentAndClosesTheScreen() {
        // Sets the debuggable flag on the shared application before any activity is built, because
        // the picker only opens on a debuggable build.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        SharedPreferences prefs = SharePreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).getSharedPreferences();

        GrabLoginActivity login = Robolectric.buildActivity(GrabLoginActivity.class).setup().get();
        AlertDialog picker = openPicker(login);
        shadowOf(picker).clickOnItem(1); // 预发
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work the click queued, so the save and the finish have happened
        // before the asserts.
        ShadowLooper.idleMainLooper();
        assertEquals("pre", prefs.getString("env_flag", null));
        assertTrue(login.isFinishing());

        // Reopened, the stored choice is pre-selected; confirming it keeps it.
        login = Robolectric.buildActivity(GrabLoginActivity.class).setup().get();
        picker = openPicker(login);
        // Position 1 is the item clicked in the first pass, so a checked position of 1 shows the
        // stored "pre" was read back into the list.
        assertEquals(1, picker.getListView().getCheckedItemPosition());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("pre", prefs.getString("env_flag", null));
        assertTrue(login.isFinishing());
    }
}

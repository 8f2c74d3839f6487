/*
 * Robolectric test that boots the real application and waits until its database session exists. It
 * then launches the package's launcher activity and checks that the login button is on screen.
 */
package com.milavan.station.pie;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import com.milavan.station.pie.activity.GrabLoginActivity;
import com.milavan.station.pie.init.GrabPieApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startRunsEveryStepAndTheLauncherShowsTheLoginButton() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GrabPieApplication);
        // Polls through TestSupport.waitFor, which idles the main looper between checks, until
        // getDaoSession is non-null.
        TestSupport.waitFor("database set up", () -> GrabPieApplication.getDaoSession() != null);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(GrabLoginActivity.class.getName(), launch.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup drives the activity through create, start and resume, so its views exist and are
        // attached.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        Button login = activity.findViewById(R.id.gp_login_button);
        assertNotNull(login);
        // isShown is true only when the button and all of its ancestors are visible.
        assertTrue(login.isShown());
    }
}

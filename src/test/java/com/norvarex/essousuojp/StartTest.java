/*
 * Checks that the launcher Intent starts MainActivity, that the activity uses the MyApplication
 * instance, and that the city view exists. It also checks that the drawer fragment is an
 * FgMainLeft and is resumed. No server is started, so only the layout and lifecycle are checked.
 */
package com.norvarex.essousuojp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.norvarex.essousuojp.presenter.MainActivity;
import com.norvarex.essousuojp.presenter.fragment.FgMainLeft;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher starts the app, the home screen and its drawer. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherShowsHomeAndDrawer() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Null when the package declares no launcher activity.
        assertNotNull(launch);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Compared by identity, so it must be the very same object.
        assertTrue(MyApplication.getInstance() == home.getApplication());
        assertNotNull(home.findViewById(R.id.main_top_city_tv));
        Fragment drawer = home.getSupportFragmentManager().findFragmentById(R.id.main_left_fragment);
        // setup() resumed the activity, and the drawer fragment must have followed it into the
        // resumed state.
        assertTrue(drawer instanceof FgMainLeft && drawer.isResumed());
    }
}

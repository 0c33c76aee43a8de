/*
 * Runs StandInServer on its default port, gives the device a GPS fix, and launches the launcher
 * activity under Robolectric. The geocoder shadow answers every position with TestSupport.CITY.
 * Once the air-quality text is filled and the news view is visible, it prints the text of every
 * visible non-empty TextView in view-tree order.
 */
package com.norvarex.essousuojp;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarex.essousuojp.presenter.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StandInServer;

/**
 * The README's start: runs the stand-in server and the launcher activity under Robolectric and
 * prints the texts the home screen shows. Not part of the test run (run with -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.CityGeocoder.class, qualifiers = "w360dp-h1400dp")
public class AppStart {
    @Test
    public void start() throws Exception {
        // Started before the activity is built so the home screen's requests have a server to
        // reach. The finally block stops it even if the wait times out.
        StandInServer.start(StandInServer.DEFAULT_PORT);
        try {
            // Done before setup so the location and its permission already exist when the activity
            // starts.
            TestSupport.giveGpsFix();
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // setup() takes the activity through create, start and resume.
            final MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            // Both conditions show that the server's answers have reached the screen; await runs
            // the main looper until they hold or 10 s pass.
            TestSupport.await(() -> ((TextView) home.findViewById(R.id.main_top_air_quality_tv)).length() > 0
                    && home.findViewById(R.id.news).getVisibility() == View.VISIBLE);
            print(home.getWindow().getDecorView());
        } finally {
            StandInServer.stop();
        }
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth-first in index order, so the text prints in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

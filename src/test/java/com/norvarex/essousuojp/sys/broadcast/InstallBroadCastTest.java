/*
 * Robolectric test of the manifest receiver for ACTION_PACKAGE_ADDED. Empty files in public
 * Downloads are registered with the shadow PackageManager as archives of given packages.
 * Installing a package should delete only the files whose archive names that package and show a
 * toast, while reporting the app's own package deletes nothing.
 */
package com.norvarex.essousuojp.sys.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** An installed package's downloaded APKs are deleted from Downloads. */
@RunWith(RobolectricTestRunner.class)
public class InstallBroadCastTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

    /**
     * Makes an empty file and has the shadow PackageManager report it as an archive of packageName
     * for that path; createNewFile fails the test if the file already exists.
     */
    private File apk(String name, String packageName) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        assertTrue(file.createNewFile());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(file.getPath(), info);
        return file;
    }

    // Robolectric registers manifest receivers without their data scheme: hand the intent over
    private void installed(String packageName) {
        Intent intent = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(intent);
        // Exactly one receiver must match the intent; zero would mean the manifest no longer
        // registers one for it.
        assertEquals(1, receivers.size());
        receivers.get(0).onReceive(app, intent);
    }

    @Test
    public void installedPackageLosesItsApksOnly() throws Exception {
        File game = apk("game.apk", "com.game");
        File other = apk("other.apk", "com.other");
        File own = apk("own.apk", app.getPackageName());
        // The app's own package goes first: its APK must survive that broadcast.
        installed(app.getPackageName());
        assertTrue(own.exists());
        installed("com.game");
        assertFalse(game.exists());
        assertTrue(other.exists() && own.exists());
        // The toast text is compared exactly as written.
        assertEquals("安装包已删除", ShadowToast.getTextOfLatestToast());
    }
}

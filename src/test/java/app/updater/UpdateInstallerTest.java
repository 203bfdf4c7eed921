/*
 * Drives MainActivity's update channel end to end. Each test writes a file under the cache
 * directory, registers what the shadowed archive reader reports for it, calls "canInstallPackages"
 * or "install" through the messenger, and checks both the reply and the activity that gets
 * started. setUp makes the installed copy of the app version 1, signed by APP_SIGNER, and every
 * install check is measured against that.
 */
package app.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;

import app.channel.RecordingResult;

import com.dradera.qibanxing.MainActivity;
import com.dradera.qibanxing.launcher.Launcher;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Launcher.ArchiveReader.class)
public class UpdateInstallerTest {
    private static final String APP = "com.dradera.qibanxing";
    private static final Signature APP_SIGNER = new Signature(new byte[] {1, 2, 3});
    /**
     * Collects every reply in the test. call takes the first entry appended after it starts.
     */
    private final List<Object> replies = new ArrayList<>();
    private MainActivity activity;
    private PackageManager pm;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pm = activity.getPackageManager();
        PackageInfo installed = shadowOf(pm).getInternalMutablePackageInfo(APP);
        // Version 1 installed means a download must carry a higher build to pass the version
        // check.
        installed.setLongVersionCode(1);
        installed.signingInfo = signedBy(APP_SIGNER);
    }

    private static SigningInfo signedBy(Signature signer) {
        SigningInfo signingInfo = new SigningInfo();
        shadowOf(signingInfo).setSignatures(new Signature[] {signer});
        return signingInfo;
    }

    /** A downloaded file of size bytes, and what the package manager reads from it unless packageName is null. */
    private String download(String path, int size, String packageName, long version, Signature signer) throws Exception {
        File file = new File(activity.getCacheDir(), path);
        // Creates the updates subdirectory so the write below does not fail.
        file.getParentFile().mkdirs();
        // The file holds size zero bytes. Size 0 gives the empty file that the APK_MISSING case
        // needs.
        Files.write(file.toPath(), new byte[size]);
        if (packageName != null) {
            PackageInfo archive = new PackageInfo();
            archive.packageName = packageName;
            archive.setLongVersionCode(version);
            archive.signingInfo = signedBy(signer);
            // Keyed by the canonical path, the same string download returns and install sends.
            Launcher.ArchiveReader.archives.put(file.getCanonicalPath(), archive);
        }
        return file.getCanonicalPath();
    }

    private Object call(String method, Object arguments) throws InterruptedException {
        // Remembers the reply count so a reply left over from an earlier call is not taken as this
        // one's answer.
        int before = replies.size();
        activity.messenger.invokeMethod(MainActivity.UPDATE_CHANNEL, method, arguments, new RecordingResult(replies));
        // The checks run on the installer's own thread; the answer is posted to the main thread.
        for (int i = 0; i < 500 && replies.size() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If no reply came in time, this get throws IndexOutOfBoundsException and the test fails
        // there.
        return replies.get(before);
    }

    private Object install(String path, long build) throws InterruptedException {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("filePath", path);
        arguments.put("expectedBuildNumber", build);
        return call("install", arguments);
    }

    @Test
    public void goodPackageOpensTheInstallerWithAReadGrant() throws Exception {
        String apk = download("updates/app-2.apk", 100, APP, 2, APP_SIGNER);
        shadowOf(pm).setCanRequestPackageInstalls(true);
        assertEquals(true, call("canInstallPackages", null));

        // Build 2 matches the file's version 2, which is above the installed 1, and the signer
        // matches, so every check passes.
        assertEquals(Collections.singletonMap("status", "install_started"), install(apk, 2));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The file is exposed through the update-provider authority, with the path relative to the
        // cache directory.
        assertEquals("content://com.dradera.qibanxing.update-provider/updates/app-2.apk", intent.getData().toString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The clip data repeats the URI so the read grant applies to it.
        assertEquals(intent.getData(), intent.getClipData().getItemAt(0).getUri());
        // Only the read-grant bit is checked. Other flags may also be set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void withoutInstallPermissionTheSettingsScreenOpens() throws Exception {
        String apk = download("updates/app-2.apk", 100, APP, 2, APP_SIGNER);
        shadowOf(pm).setCanRequestPackageInstalls(false);
        assertEquals(false, call("canInstallPackages", null));

        // Without permission to request installs, the installer opens the system settings page for
        // this package and does not start the package installer.
        assertEquals(Collections.singletonMap("status", "permission_required"), install(apk, 2));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", intent.getAction());
        assertEquals("package:" + APP, intent.getData().toString());
    }

    @Test
    public void eachCheckRefusesItsPackage() throws Exception {
        File outside = new File(activity.getFilesDir(), "app-2.apk");
        Files.write(outside.toPath(), new byte[100]);
        // A file in the files directory rather than the cache's updates directory is refused
        // before it is read.
        assertEquals("UNSAFE_PATH", install(outside.getPath(), 2));
        // A readable archive with the right package is still refused when its name does not end in
        // .apk.
        assertEquals("UNSAFE_PATH", install(download("updates/app-2.zip", 100, APP, 2, APP_SIGNER), 2));
        // An empty file, with nothing registered for it, gives APK_MISSING.
        assertEquals("APK_MISSING", install(download("updates/empty.apk", 0, null, 0, null), 2));
        // A non-empty file that the reader has no details for gives APK_UNREADABLE.
        assertEquals("APK_UNREADABLE", install(download("updates/junk.apk", 100, null, 0, null), 2));
        assertEquals("PACKAGE_MISMATCH", install(download("updates/other.apk", 100, "com.dradera.other", 2, APP_SIGNER), 2));
        String same = download("updates/same.apk", 100, APP, 1, APP_SIGNER);
        // Same version as the installed one, even when it matches the expected build, is refused,
        // so an update must be newer.
        assertEquals("VERSION_MISMATCH", install(same, 1));
        // Rewrites app-2.apk at version 2 but expects build 3. The file's version must equal the
        // expected build.
        assertEquals("VERSION_MISMATCH", install(download("updates/app-2.apk", 100, APP, 2, APP_SIGNER), 3));
        Signature stranger = new Signature(new byte[] {9});
        assertEquals("SIGNATURE_MISMATCH", install(download("updates/stranger.apk", 100, APP, 2, stranger), 2));
        // A blank path is rejected as an argument error.
        assertEquals("INVALID_ARGUMENT", install(" ", 2));
        // None of the refused installs started any activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

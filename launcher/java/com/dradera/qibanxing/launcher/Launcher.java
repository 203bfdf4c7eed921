/*
 * Drives the app under Robolectric from a plain-text script and prints what the system would
 * observe, so a run's output can be compared line by line. main hands the class to JUnit, so
 * Robolectric's runner builds the Android environment before run executes. run prepares the bound
 * service, the installed package record and the activity. It then reads the script; for each step
 * it substitutes settings, dispatches on the first word to a helper that changes system state or
 * calls into the app, lets the main looper and the app's threads run, and lists any activities the
 * app started. State shared across steps includes the service instance, which kill replaces, the
 * audio-focus holder, and the static archive map that placeFile fills and the package manager
 * shadow reads.
 */
package com.dradera.qibanxing.launcher;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;

import app.channel.MethodResult;

import com.dradera.qibanxing.MainActivity;
import com.dradera.qibanxing.voice.PelvaLinService;

import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.CodeSigner;
import java.security.cert.Certificate;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: plays Android (Robolectric) and the Flutter side. It launches MainActivity
 * (create, start, resume), binds PelvaLinService as the system would, then runs the script named
 * on the command line, one step a line (see README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = {Launcher.SystemAudioFocus.class, Launcher.ArchiveReader.class})
public class Launcher {
    // Set once at the start of run and used only by say, which treats the value returned by its
    // say call as a duration in milliseconds.
    private Microphone microphone;

    public static void main(String[] args) {
        // The script path travels as a system property because JUnit builds the test instance
        // itself; with no argument, args[0] throws before anything runs.
        System.setProperty("launcher.script", args[0]);
        Result result = new JUnitCore().run(Launcher.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // Exit status 0 only when the run method finished without a failure, so a script that hits
        // an unknown step or a missing setting ends with 1.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Installed before the service and activity are built, so neither can reach the microphone
        // before it exists.
        microphone = Microphone.install();
        // As the system does: one service instance, onUnbind once its last client has gone, and no
        // onServiceDisconnected for a client that unbinds itself.
        Intent bindIntent = new Intent(app, PelvaLinService.class);
        // The service is built and its binder taken once; every bindService for this component
        // then gets that same binder, matching the single instance the system keeps.
        PelvaLinService service = Robolectric.buildService(PelvaLinService.class, bindIntent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PelvaLinService.class), service.onBind(bindIntent));
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // Must come before the activity is created, so that version checks the app makes at
        // startup already see the archive's version code and signers.
        installedApp(app);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        MainActivity activity = controller.get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("launcher.script")))) {
            // Settings are substituted before the comment check; withSettings itself leaves lines
            // starting with # untouched.
            line = withSettings(line);
            // At most four fields, so the fourth keeps its inner spaces; this is what lets a call
            // step carry a JSON value such as {"a": 1, "b": [2, 3]}. A blank line gives one empty
            // field and is skipped.
            String[] step = line.trim().split("\\s+", 4);
            if (step[0].isEmpty() || step[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            switch (step[0]) {
                case "call":
                    // Directory placeholders are expanded inside the JSON text before parsing;
                    // with only three fields the call gets null arguments.
                    Object arguments = step.length > 3 ? fromJson(new JSONTokener(expand(app, step[3])).nextValue()) : null;
                    activity.messenger.invokeMethod(step[1], step[2], arguments, new PrintingResult());
                    // idle(0) still runs one pass, advancing the main looper by 10 ms of its
                    // clock, so replies posted back to the main thread get printed right after the
                    // step.
                    idle(0);
                    break;
                case "listen":
                    activity.messenger.listen(step[1], event -> System.out.println("event " + JSONObject.wrap(event)));
                    idle(0);
                    break;
                case "cancel":
                    activity.messenger.cancel(step[1]);
                    idle(0);
                    break;
                case "wait":
                    idle(Long.parseLong(step[1]));
                    break;
                case "background":
                    controller.pause().stop();
                    // The shadow does not call onUnbind itself; it is called by hand only when
                    // stopping the activity left no client bound, as the system does after the
                    // last unbind.
                    if (shadowOf(app).getBoundServiceConnections().isEmpty()) {
                        service.onUnbind(bindIntent);
                    }
                    idle(0);
                    break;
                case "foreground":
                    controller.restart().start().resume();
                    idle(0);
                    break;
                case "grant":
                    shadowOf(app).grantPermissions(step[1]);
                    // Beyond the runtime permission, the install-packages permission also flips
                    // the package manager's install switch.
                    allowInstalls(app, step[1], true);
                    break;
                case "deny":
                    shadowOf(app).denyPermissions(step[1]);
                    allowInstalls(app, step[1], false);
                    break;
                case "wifi":
                    // Split again without a limit, because a wifi step needs five fields.
                    connectWifi(app, line.trim().split("\\s+"));
                    break;
                case "network":
                    setActiveNetwork(app, line.trim().split("\\s+"));
                    break;
                case "notifications":
                    printNotifications(app);
                    break;
                case "tap":
                    tapNotification(app, Integer.parseInt(step[1]));
                    idle(0);
                    break;
                case "kill":
                    // The local reference is replaced, so later background and finish steps unbind
                    // the new instance rather than the killed one.
                    service = killService(app, service, bindIntent);
                    idle(0);
                    break;
                case "file":
                    placeFile(app, step[1], step[2]);
                    break;
                case "focus-loss":
                    ((SystemAudioFocus) Shadow.extract(app.getSystemService(AudioManager.class))).takeFocus();
                    idle(0);
                    break;
                case "finish":
                    finish(app, controller, service, bindIntent);
                    break;
                case "say":
                    // Drops the word say and keeps the rest of the trimmed line as the phrase,
                    // spaces included.
                    say(line.trim().substring(3).trim());
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + line);
            }
            // Runs after every executed step, so each started intent is printed beneath the step
            // that caused it.
            printStartedActivities(app);
        }
    }

    /** The user leaves the activity for good: finish, then pause and stop if it is still in front, and destroy. */
    private static void finish(Application app, ActivityController<MainActivity> controller, PelvaLinService service, Intent bindIntent)
            throws InterruptedException {
        // Read before destroy, so onUnbind is called only when a client was bound and destroying
        // the activity removed the last one.
        boolean bound = !shadowOf(app).getBoundServiceConnections().isEmpty();
        controller.get().finish();
        // finish alone does not move the controller through its states; a backgrounded activity is
        // already stopped and goes straight to destroy.
        if (controller.get().isResumed()) {
            controller.pause().stop();
        }
        controller.destroy();
        if (bound && shadowOf(app).getBoundServiceConnections().isEmpty()) {
            service.onUnbind(bindIntent);
        }
        idle(0);
    }

    /** Android's audio focus as the system sees it: prints each request and abandon, and knows the holder. */
    @Implements(AudioManager.class)
    public static class SystemAudioFocus extends ShadowAudioManager {
        /**
         * Set only when a request is granted, and compared by identity, so abandoning a different
         * request object leaves it in place.
         */
        private android.media.AudioFocusRequest holder;

        @Implementation
        @Override
        protected int requestAudioFocus(android.media.AudioFocusRequest request) {
            // The base shadow decides the answer; this override only records the holder and prints
            // the outcome.
            int result = super.requestAudioFocus(request);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                holder = request;
            }
            System.out.println("audio focus requested (gain " + request.getFocusGain() + "): "
                    + (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED ? "granted" : "answered " + result));
            return result;
        }

        @Implementation
        @Override
        protected int abandonAudioFocusRequest(android.media.AudioFocusRequest request) {
            // A matching abandon clears the holder, so a later focus-loss step reports that no app
            // held focus.
            if (holder == request) {
                holder = null;
            }
            System.out.println("audio focus abandoned");
            return super.abandonAudioFocusRequest(request);
        }

        /** Another app takes the focus for good: the holder's listener gets AUDIOFOCUS_LOSS. */
        void takeFocus() {
            // The holder is cleared before the listener runs, so an abandon made from inside the
            // callback finds nothing to clear and the state stays empty.
            android.media.AudioFocusRequest lost = holder;
            holder = null;
            System.out.println(lost == null ? "audio focus taken: no app held it" : "audio focus taken from the app (AUDIOFOCUS_LOSS)");
            if (lost != null) {
                lost.getOnAudioFocusChangeListener().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
            }
        }
    }

    /** The installed app as Android's package manager knows it: version and signer of the package the build signed. */
    private static void installedApp(Application app) throws Exception {
        // The build must have left a readable, signed archive at this path; a null from
        // readArchive would end the run with an exception at the next line.
        PackageInfo installed = readArchive(Paths.get("target/updates/installed.apk"));
        // Edits the record the shadow package manager keeps for the app's own package, so later
        // lookups report the archive's version code and signers.
        PackageInfo own = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        own.setLongVersionCode(installed.getLongVersionCode());
        own.signingInfo = installed.signingInfo;
    }

    /** REQUEST_INSTALL_PACKAGES is the user's "install unknown apps" switch for this app. */
    private static void allowInstalls(Application app, String permission, boolean allowed) {
        // Every other permission name leaves the install switch as it was.
        if (permission.equals("android.permission.REQUEST_INSTALL_PACKAGES")) {
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(allowed);
        }
    }

    /**
     * What Android's package manager reads from a package archive: name and version code (here
     * through aapt) and the JAR signers; null for what it can't read or an unsigned package.
     */
    private static PackageInfo readArchive(Path apk) throws Exception {
        // Standard error is merged into the output, so an error message simply fails the pattern
        // below and yields null; aapt must be on the PATH.
        Process aapt = new ProcessBuilder("aapt", "dump", "badging", apk.toString()).redirectErrorStream(true).start();
        // The whole output is read before waitFor, so a large dump cannot fill the pipe and stall
        // the process. An empty versionCode is still matched and is read as 0 further down.
        Matcher badging = Pattern.compile("package: name='([^']+)' versionCode='(\\d*)'")
                .matcher(new String(aapt.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        if (aapt.waitFor() != 0 || !badging.find()) {
            return null;
        }
        List<Signature> signers = new ArrayList<>();
        // Opening with verification on makes the JAR reader check each entry's signature against
        // the signature files while the entry is read.
        try (JarFile jar = new JarFile(apk.toFile(), true)) {
            JarEntry manifest = jar.getJarEntry("AndroidManifest.xml");
            try (InputStream in = jar.getInputStream(manifest)) {
                in.readAllBytes(); // the signature is checked as the entry is read
            }
            // Code signers are known only once the entry has been read in full; an unsigned
            // manifest has none and so yields null below.
            for (CodeSigner signer : manifest.getCodeSigners() == null ? new CodeSigner[0] : manifest.getCodeSigners()) {
                // Takes the first certificate of each signer's path, which is the signer's own
                // certificate.
                Certificate certificate = signer.getSignerCertPath().getCertificates().get(0);
                signers.add(new Signature(certificate.getEncoded()));
            }
        } catch (SecurityException e) {
            // A manifest whose content does not match its signature is reported as a package that
            // cannot be read.
            return null;
        }
        if (signers.isEmpty()) {
            return null;
        }
        PackageInfo info = new PackageInfo();
        info.packageName = badging.group(1);
        info.setLongVersionCode(badging.group(2).isEmpty() ? 0 : Long.parseLong(badging.group(2)));
        info.signingInfo = new SigningInfo();
        shadowOf(info.signingInfo).setSignatures(signers.toArray(new Signature[0]));
        return info;
    }

    /**
     * Android's package manager reading an archive at API 33 and up, which Robolectric can't: what the
     * launcher read from the archive at that path, else nothing.
     */
    @Implements(PackageManager.class)
    public static class ArchiveReader extends ShadowPackageManager {
        /**
         * Filled by placeFile, keyed by canonical path; an app asking with any other spelling of
         * the same path gets null.
         */
        public static final Map<String, PackageInfo> archives = new HashMap<>();

        @Implementation
        protected static PackageInfo getPackageArchiveInfo(String path, PackageManager.PackageInfoFlags flags) {
            return archives.get(path);
        }
    }

    /** $cache, $files and $no_backup stand for the app's own directories, as the app sees them. */
    private static String expand(Application app, String text) {
        // A plain text replace, so a placeholder is replaced wherever it appears, JSON strings
        // included.
        return text.replace("$cache", app.getCacheDir().getPath()).replace("$files", app.getFilesDir().getPath())
                .replace("$no_backup", app.getNoBackupFilesDir().getPath());
    }

    /**
     * Puts a file where the Flutter side downloads it: size bytes (a .wav gets a 16 kHz mono 16-bit
     * PCM header, then silence), or a copy of a file the build made. The media framework's view of
     * it, the WAV duration from its header, is handed to Robolectric's media player.
     */
    private static void placeFile(Application app, String where, String what) throws Exception {
        Path path = Paths.get(expand(app, where));
        Files.createDirectories(path.getParent());
        // A non-numeric second field is a path relative to the working directory, copied over any
        // file already at the target.
        if (!what.matches("\\d+")) {
            Files.copy(Paths.get(what), path, StandardCopyOption.REPLACE_EXISTING);
        } else if (path.toString().toLowerCase().endsWith(".wav") && Integer.parseInt(what) >= 44) {
            ByteBuffer wav = ByteBuffer.allocate(Integer.parseInt(what)).order(ByteOrder.LITTLE_ENDIAN);
            wav.put("RIFF".getBytes()).putInt(wav.capacity() - 8).put("WAVEfmt ".getBytes()).putInt(16)
                    .putShort((short) 1).putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2)
                    .putShort((short) 16).put("data".getBytes()).putInt(wav.capacity() - 44);
            Files.write(path, wav.array());
        } else {
            Files.write(path, new byte[Integer.parseInt(what)]);
        }
        String duration = "";
        // Every placed file is checked, copied ones included, so a copied WAV also gets a
        // duration.
        ByteBuffer header = ByteBuffer.wrap(Files.readAllBytes(path)).order(ByteOrder.LITTLE_ENDIAN);
        // Needs a full header, the fixed tag words at offsets 0, 8 and 36, and a positive byte
        // rate at offset 28, which also rules out a division by zero.
        if (header.limit() >= 44 && header.getInt(0) == 0x46464952 && header.getInt(8) == 0x45564157
                && header.getInt(36) == 0x61746164 && header.getInt(28) > 0) {
            // Data size times 1000 over the byte rate, computed in long so a large data size
            // cannot overflow: 32000 * 1000 / 32000 gives 1000 ms.
            int ms = (int) (header.getInt(40) * 1000L / header.getInt(28));
            // Registered under the canonical path, so the media player knows the duration only
            // when the app gives that same path as its data source.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path.toFile().getCanonicalPath()), new MediaInfo(ms, 0));
            duration = ", " + ms + " ms";
        }
        // aapt is also run on each placed file; a file it cannot read as a package simply yields
        // null.
        PackageInfo archive = readArchive(path);
        if (archive != null) {
            ArchiveReader.archives.put(path.toFile().getCanonicalPath(), archive);
            // Assigns rather than appends, so for a package the version text replaces any duration
            // text.
            duration = ", package " + archive.packageName + " version " + archive.getLongVersionCode();
        }
        System.out.println("file " + path + " (" + Files.size(path) + " bytes" + duration + ")");
    }

    /** Each activity the app started, as the system sees the intent. */
    private static void printStartedActivities(Application app) {
        List<Intent> started = new ArrayList<>();
        // Drains the shadow's queue, so each intent is printed only once across steps.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(0, intent); // the shadow hands out the latest first
        }
        for (Intent intent : started) {
            StringBuilder line = new StringBuilder("started activity");
            if (intent.getAction() != null) {
                line.append(" action=").append(intent.getAction());
            }
            if (intent.getData() != null) {
                line.append(" data=").append(intent.getData());
            }
            if (intent.getType() != null) {
                line.append(" type=").append(intent.getType());
            }
            if (intent.getComponent() != null) {
                line.append(" component=").append(intent.getComponent().flattenToShortString());
            }
            if (intent.getPackage() != null) {
                line.append(" package=").append(intent.getPackage());
            }
            line.append(String.format(" flags=0x%x", intent.getFlags()));
            // The read grant flag is 1 and the write grant flag is 2, so the masked value is 1, 2
            // or 3 and picks the mode below.
            int grant = intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (grant != 0) {
                // The system grants the data URI and every URI of the clip data.
                Set<Uri> uris = new LinkedHashSet<>();
                if (intent.getData() != null) {
                    uris.add(intent.getData());
                }
                for (int i = 0; intent.getClipData() != null && i < intent.getClipData().getItemCount(); i++) {
                    if (intent.getClipData().getItemAt(i).getUri() != null) {
                        uris.add(intent.getClipData().getItemAt(i).getUri());
                    }
                }
                String mode = grant == 3 ? "read+write" : grant == 1 ? "read" : "write";
                uris.forEach(uri -> line.append(" granted=").append(mode).append(':').append(uri));
            }
            System.out.println(line);
        }
    }

    /**
     * "wifi SSID BSSID IPV4 DHCP_SERVER": Wi-Fi becomes the active network, with that
     * connection info and link properties.
     */
    private static void connectWifi(Application app, String[] step) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(step[1]);
        shadowOf(info).setBSSID(step[2]);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
        // Made active first, so the getActiveNetwork call below refers to this Wi-Fi network when
        // its link properties are set.
        setActiveNetwork(app, new String[] {"network", "wifi"});
        LinkProperties properties = new LinkProperties();
        // The app reads the address, not the prefix length.
        properties.addLinkAddress(new LinkAddress(InetAddress.getByName(step[3]), 24));
        // The cast assumes the fourth address is IPv4.
        properties.setDhcpServerAddress((Inet4Address) InetAddress.getByName(step[4]));
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setLinkProperties(cm.getActiveNetwork(), properties);
    }

    /** "network TRANSPORT...": the active network and its transports; "network none" leaves none. */
    private static void setActiveNetwork(Application app, String[] step) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        if (step[1].equals("none")) {
            // With no active network info, nothing else is changed, so earlier capabilities are
            // left in the shadow.
            shadowOf(cm).setActiveNetworkInfo(null);
            return;
        }
        List<String> names = List.of("mobile", "wifi", "bluetooth", "ethernet", "vpn");
        int[] legacyTypes = {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI,
                ConnectivityManager.TYPE_BLUETOOTH, ConnectivityManager.TYPE_ETHERNET, ConnectivityManager.TYPE_VPN};
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        // Every network made here reports internet access.
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Each name is checked before anything is applied to the connectivity manager, so an
        // unknown transport leaves the previous network state intact.
        for (int i = 1; i < step.length; i++) {
            if (!names.contains(step[i])) {
                throw new IllegalArgumentException("unknown transport " + step[i] + " in: " + String.join(" ", step));
            }
            // The transport numbers follow the same order as the names.
            shadowOf(capabilities).addTransportType(names.indexOf(step[i]));
        }
        // The legacy type comes from the first transport only: network wifi vpn gets transports 1
        // and 4 but legacy type Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                legacyTypes[names.indexOf(step[1])], 0, true, true));
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
    }

    /** Prints each notification the app has posted, as the status bar shows it. */
    private static void printNotifications(Application app) {
        StatusBarNotification[] posted = app.getSystemService(NotificationManager.class).getActiveNotifications();
        for (StatusBarNotification each : posted) {
            Notification notification = each.getNotification();
            // Reads the intent the app wrapped in the pending intent, so the printed component and
            // flags are what a tap would launch.
            Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
            System.out.println("notification id=" + each.getId() + " channel=" + notification.getChannelId()
                    + " title=" + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " text=" + notification.extras.getCharSequence(Notification.EXTRA_TEXT)
                    + String.format(" smallIcon=0x%x", notification.getSmallIcon().getResId())
                    + " ongoing=" + ((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                    + " contentIntent=" + (shadowOf(notification.contentIntent).isActivity() ? "activity" : "other")
                    + " component=" + opens.getComponent().flattenToShortString() + String.format(" flags=0x%x", opens.getFlags()));
        }
        if (posted.length == 0) {
            System.out.println("no notifications");
        }
    }

    /** The user taps a posted notification: its content intent is sent. */
    private static void tapNotification(Application app, int id) throws Exception {
        // Matches on id alone and sends the first notification found; a missing id ends the run
        // with an exception.
        for (StatusBarNotification each : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            if (each.getId() == id) {
                each.getNotification().contentIntent.send();
                return;
            }
        }
        throw new IllegalArgumentException("no notification " + id);
    }

    /**
     * The system kills the service's process: the old instance runs no more code and its notification
     * goes; each bound client gets onServiceDisconnected, and a later bind gets a new instance.
     */
    private static PelvaLinService killService(Application app, PelvaLinService old, Intent bindIntent) {
        // Nothing from the dead process reaches the activity; onDestroy here only ends its threads.
        old.listener = null;
        // Stops the old instance's threads; since its listener was cleared first, nothing they
        // finish can call back into the app.
        old.onDestroy();
        PelvaLinService fresh = Robolectric.buildService(PelvaLinService.class, bindIntent).create().get();
        ComponentName component = new ComponentName(app, PelvaLinService.class);
        // The new binder is registered before any callback, so a client that rebinds inside
        // onServiceDisconnected receives the new instance.
        shadowOf(app).setComponentNameAndServiceForBindService(component, fresh.onBind(bindIntent));
        // Iterates a copy so a callback that unbinds or rebinds cannot change the list mid-loop.
        for (ServiceConnection connection : new ArrayList<>(shadowOf(app).getBoundServiceConnections())) {
            connection.onServiceDisconnected(component);
        }
        return fresh;
    }

    /** Puts the value of each ${name} in the line: the system property of that name (e.g. -Drealtime.apiBaseUrl=...). */
    private static String withSettings(String line) {
        // Names may contain letters, digits, underscores and dots.
        Matcher setting = Pattern.compile("\\$\\{([\\w.]+)}").matcher(line);
        StringBuilder out = new StringBuilder();
        while (!line.trim().startsWith("#") && setting.find()) {
            String value = System.getProperty(setting.group(1));
            if (value == null) {
                throw new IllegalArgumentException("no setting -D" + setting.group(1) + " for: " + line);
            }
            // quoteReplacement keeps any dollar sign or backslash in the value literal instead of
            // reading it as a group reference.
            setting.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        return setting.appendTail(out).toString();
    }

    /** The microphone hears the phrase (speech, then trailing silence) while the app runs. */
    private void say(String text) throws InterruptedException {
        // The deadline is on the clock that idle advances, and allows the phrase's length plus 500
        // ms for the app to finish hearing it.
        long end = SystemClock.uptimeMillis() + microphone.say(text) + 500;
        // Stops as soon as the microphone reports quiet, so the wait is usually shorter than the
        // deadline; hush runs either way.
        while (!microphone.quiet() && SystemClock.uptimeMillis() < end) {
            idle(10);
        }
        microphone.hush();
    }

    /** Lets the app's own threads run for ms of real time while the main looper follows the clock. */
    private static void idle(long ms) throws InterruptedException {
        // Deadline in wall-clock time, while the looper advances on its own clock in 10 ms steps.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // With ms 0 the loop runs once without sleeping; with ms 100 it makes roughly ten 10
            // ms passes, moving both clocks by about 100 ms.
            Thread.sleep(ms > 0 ? 10 : 0);
        } while (System.currentTimeMillis() < end);
    }

    // Turns parsed JSON into the HashMap, ArrayList and scalar values the app's messenger
    // receives; key order is not kept, and JSON null becomes Java null.
    private static Object fromJson(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(fromJson(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }

    // Prints each outcome of a call step on its own line, with values rendered as JSON through
    // JSONObject.wrap.
    private static final class PrintingResult implements MethodResult {
        @Override
        public void success(Object value) {
            System.out.println("success " + JSONObject.wrap(value));
        }

        @Override
        public void error(String code, String message, Object details) {
            System.out.println("error " + code + " " + message + " " + JSONObject.wrap(details));
        }

        @Override
        public void notImplemented() {
            System.out.println("not implemented");
        }
    }
}

/*
 * Answers two channel methods for app self-update. "canInstallPackages" returns whether this app
 * may install packages. "install" checks its arguments, then queues an InstallRunnable on a
 * single-thread executor. validateUpdatePackage accepts an APK only if it lies under the cache's
 * updates directory, is non-empty, has this app's package name, has exactly the expected version
 * code that is also newer than the installed one, and has signers matching the installed app. Each
 * failure is an InstallException carrying a short code. signatureDigest supplies the SHA-256
 * strings those signer checks compare.
 */
package app.updater;

import app.format.HexFormatter;

import app.messaging.MethodResultImpl;

import app.channel.CommandRequest;
import app.channel.MethodCallHandler;
import app.channel.MethodResult;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.dradera.qibanxing.MainActivity;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.install.InstallException;
import app.install.InstallRunnable;

import kotlin.text.StringsKt;

public final class UpdateInstaller implements MethodCallHandler {
    /**
     * Typed as Object and cast to Context wherever it is used, so those calls need a Context here.
     */
    public final Object context;
    public final Object mainHandler;
    /**
     * A single worker thread, so queued installs run one at a time in submission order.
     */
    public final Object executor;
    public volatile boolean installing;

    public UpdateInstaller(MainActivity activity) {
        this.context = activity;
        this.mainHandler = new Handler(Looper.getMainLooper());
        final ExecutorService service = Executors.newSingleThreadExecutor();
        this.executor = service;
    }

    @Override
    public void onMethodCall(CommandRequest call, MethodResult result) {
        final String method = call.method;
        if (Objects.equals(method, "canInstallPackages")) {
            // Below API 26 there is no per-app install permission to query, so the answer is true.
            final Boolean allowed = Build.VERSION.SDK_INT < 26 || ((Context) context).getPackageManager().canRequestPackageInstalls();
            ((MethodResultImpl) result).success(allowed);
            return;
        }
        if (Objects.equals(method, "install")) {
            final String filePath = call.argument("filePath");
            // A null path becomes "" and whitespace is trimmed, so a blank path is rejected below.
            final String source = filePath == null ? "" : StringsKt.trim(filePath).toString();
            final Number expectedBuildNumber = call.argument("expectedBuildNumber");
            // Number accepts an integer or long argument; a missing value becomes 0 and fails the
            // check below.
            final long expectedVersion = expectedBuildNumber == null ? 0L : expectedBuildNumber.longValue();
            if (source.isEmpty() || expectedVersion <= 0L) {
                ((MethodResultImpl) result).error("INVALID_ARGUMENT", "Update path or build number is invalid", null);
                return;
            }
            ((ExecutorService) executor).execute(new InstallRunnable(this, source, expectedVersion, (MethodResultImpl) result, 0));
            return;
        }
        ((MethodResultImpl) result).notImplemented();
    }

    public File validateUpdatePackage(long expectedVersion, String source) throws PackageManager.NameNotFoundException, IOException, NoSuchAlgorithmException, InstallException {
        final Context appContext = (Context) this.context;
        // Both paths are canonicalized first, so ".." segments and symlinks are resolved before
        // the prefix check. For example, updates/../x.apk becomes cache/x.apk and is rejected.
        final File updateDirectory = new File(appContext.getCacheDir(), "updates").getCanonicalFile();
        final File apk = new File(source).getCanonicalFile();
        // The trailing separator stops a sibling such as "updates2" from matching the prefix. The
        // extension check ignores case, so "A.APK" passes.
        final String updateDirPath = updateDirectory.getPath() + File.separator;
        if (!apk.getPath().startsWith(updateDirPath) || !StringsKt.endsWith(apk.getName(), ".apk", true)) {
            throw new InstallException("UNSAFE_PATH", "Update package is outside the private update directory");
        }
        if (!apk.isFile() || apk.length() <= 0L) {
            throw new InstallException("APK_MISSING", "Update package is missing");
        }
        final PackageInfo archive;
        // API 33+ takes PackageInfoFlags, and 28–32 take the int flag; both fill signingInfo.
        // Older releases fill only the signatures array.
        if (Build.VERSION.SDK_INT >= 33) {
            archive = appContext.getPackageManager().getPackageArchiveInfo(apk.getPath(), PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNING_CERTIFICATES));
        } else if (Build.VERSION.SDK_INT >= 28) {
            archive = appContext.getPackageManager().getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNING_CERTIFICATES);
        } else {
            archive = appContext.getPackageManager().getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        }
        if (archive == null) {
            throw new InstallException("APK_UNREADABLE", "Android cannot read the update package");
        }
        if (!Objects.equals(archive.packageName, appContext.getPackageName())) {
            throw new InstallException("PACKAGE_MISMATCH", "The update package has a different app id");
        }
        final PackageInfo installed;
        if (Build.VERSION.SDK_INT >= 33) {
            installed = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNING_CERTIFICATES));
        } else if (Build.VERSION.SDK_INT >= 28) {
            installed = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
        } else {
            installed = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNATURES);
        }
        final long archiveVersion = Build.VERSION.SDK_INT >= 28 ? archive.getLongVersionCode() : archive.versionCode;
        final long installedVersion = Build.VERSION.SDK_INT >= 28 ? installed.getLongVersionCode() : installed.versionCode;
        // With expected 42: archive 42 and installed 41 pass; archive 42 and installed 42 fail;
        // archive 43 fails even though it is newer.
        if (archiveVersion != expectedVersion || archiveVersion <= installedVersion) {
            throw new InstallException("VERSION_MISMATCH", "The update package version is not newer");
        }
        if (Build.VERSION.SDK_INT < 28) {
            // Null arrays count as empty. An empty installed set always fails at the check below,
            // so two empty sets never match.
            final Signature[] installedSignatures = installed.signatures == null ? new Signature[0] : installed.signatures;
            final ArrayList<String> installedList = new ArrayList<>(installedSignatures.length);
            for (Signature signature : installedSignatures) {
                installedList.add(signatureDigest(signature));
            }
            // Sets compare without regard to order or duplicates, but pre-28 signers must match
            // exactly.
            final Set<String> installedDigests = CollectionsKt.toSet(installedList);
            final Signature[] archiveSignatures = archive.signatures == null ? new Signature[0] : archive.signatures;
            final ArrayList<String> archiveList = new ArrayList<>(archiveSignatures.length);
            for (Signature signature : archiveSignatures) {
                archiveList.add(signatureDigest(signature));
            }
            final Set<String> archiveDigests = CollectionsKt.toSet(archiveList);
            if (installedDigests.isEmpty() || !installedDigests.equals(archiveDigests)) {
                throw new InstallException("SIGNATURE_MISMATCH", "The update package signer is not trusted");
            }
            return apk;
        }
        final SigningInfo installedSigning = installed.signingInfo;
        final SigningInfo archiveSigning = archive.signingInfo;
        // Missing signing info on either side is treated as untrusted.
        if (installedSigning == null || archiveSigning == null) {
            throw new InstallException("SIGNATURE_MISMATCH", "The update package signer is not trusted");
        }
        final Signature[] installedSigners = installedSigning.getApkContentsSigners();
        final ArrayList<String> installedList = new ArrayList<>(installedSigners.length);
        for (Signature signature : installedSigners) {
            installedList.add(signatureDigest(signature));
        }
        final Set<String> installedCurrent = CollectionsKt.toSet(installedList);
        final Signature[] archiveSigners = archiveSigning.getApkContentsSigners();
        final ArrayList<String> archiveList = new ArrayList<>(archiveSigners.length);
        for (Signature signature : archiveSigners) {
            archiveList.add(signatureDigest(signature));
        }
        final Set<String> archiveCurrent = CollectionsKt.toSet(archiveList);
        final boolean trusted;
        // With multiple signers on either side no rotation is considered: the current signer sets
        // must be equal.
        if (installedSigning.hasMultipleSigners() || archiveSigning.hasMultipleSigners()) {
            trusted = !installedCurrent.isEmpty() && installedCurrent.equals(archiveCurrent);
        } else {
            // A single signer may have been rotated, so the archive's signing history must contain it.
            final Signature[] history = archiveSigning.getSigningCertificateHistory();
            final ArrayList<String> historyList = new ArrayList<>(history.length);
            for (Signature signature : history) {
                historyList.add(signatureDigest(signature));
            }
            final Set<String> trustedSigners = CollectionsKt.toSet(historyList);
            // Every current installed signer must appear in the archive's history. Installed A
            // with archive history [A, B] passes; installed A with history [B] fails.
            trusted = !installedCurrent.isEmpty() && trustedSigners.containsAll(installedCurrent);
        }
        if (!trusted) {
            throw new InstallException("SIGNATURE_MISMATCH", "The update package signer is not trusted");
        }
        return apk;
    }

    public static String signatureDigest(Signature signature) throws NoSuchAlgorithmException {
        // A fresh MessageDigest per call, so no digest state is shared between signatures.
        final MessageDigest digest = MessageDigest.getInstance("SHA-256");
        final byte[] hash = digest.digest(signature.toByteArray());
        // Each hash byte is converted by the HexFormatter and joined with no separator, prefix or
        // postfix. The limit of -1 means no truncation, so "..." never appears.
        return ArraysKt.joinToString(hash, "", "", "", -1, "...", new HexFormatter(18));
    }

    // Holds plain state objects in place of the activity, handler and executor.
    public UpdateInstaller() {
        this.context = new UpdateState();
        this.mainHandler = new LinkedHashMap<>();
        this.executor = new LinkedHashSet<>();
    }

}

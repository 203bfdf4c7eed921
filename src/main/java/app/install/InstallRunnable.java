/*
 * Runs update-package validation off the main thread and hands each outcome back through the
 * installer's main handler, so the result is answered on the main thread: success posts a
 * TaskDispatcher carrying the validated file, a refusal posts its own code and message, and any
 * other exception posts INSTALL_FAILED.
 */
package app.install;

import android.os.Handler;

import app.audio.PlaybackCommand;
import app.dispatch.TaskDispatcher;
import app.messaging.MethodResultImpl;
import app.updater.UpdateInstaller;

import java.io.File;

/**
 * Background install job (kind 0, the only one): validates the update package on the installer's
 * executor, then opens the installer on the main thread, or answers the failure there.
 */
public final class InstallRunnable implements Runnable {
    public final UpdateInstaller installer;
    public final String source;
    public final long expectedBuildNumber;
    public final MethodResultImpl result;

    public InstallRunnable(UpdateInstaller installer, String source, long expectedBuildNumber, MethodResultImpl result, int kind) {
        this.installer = installer;
        this.source = source;
        this.expectedBuildNumber = expectedBuildNumber;
        this.result = result;
    }

    @Override
    public void run() {
        Handler handler = (Handler) installer.mainHandler;
        try {
            // Nothing is posted before validation returns, so a failure never follows a queued
            // install.
            File apk = installer.validateUpdatePackage(expectedBuildNumber, source);
            handler.post(new TaskDispatcher(installer, new PlaybackCommand(installer, apk, result), 25));
        } catch (InstallException e) {
            handler.post(() -> result.error(e.errorCode, e.errorMessage, null));
        } catch (Exception e) {
            // Falls back to a fixed message when the exception carries none, as a bare
            // NullPointerException does.
            String message = e.getMessage() != null ? e.getMessage() : "Unable to validate update package";
            handler.post(() -> result.error("INSTALL_FAILED", message, null));
        }
    }
}

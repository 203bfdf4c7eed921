/*
 * Acts as a zero-argument function whose result depends on an integer tag fixed at construction.
 * On each call, invoke casts the held source object to the type that tag expects and builds or
 * fetches one value from it. Most tags are one-line lookups. Tag 8 assembles a list of camera
 * compatibility quirks from build properties, lens facing and a per-quirk check, and tag 11 runs a
 * whole realtime PCM playback loop on the calling thread until the player stops accepting. Every
 * branch casts source unchecked, so a source of the wrong type for its tag fails with
 * ClassCastException when invoke runs, not at construction.
 */
package app.camera.factory

import A.A0_2
import A.j0_2
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.media.AudioTrack
import android.os.Build
import android.os.Process
import android.util.Log
import androidx.camera.camera2.compat.quirk.AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk
import androidx.camera.camera2.compat.quirk.AeFpsRangeLegacyQuirk
import androidx.camera.camera2.compat.quirk.AfRegionFlipHorizontallyQuirk
import androidx.camera.camera2.compat.quirk.AspectRatioLegacyApi21Quirk
import androidx.camera.camera2.compat.quirk.CamcorderProfileResolutionQuirk
import androidx.camera.camera2.compat.quirk.CameraNoResponseWhenEnablingFlashQuirk
import androidx.camera.camera2.compat.quirk.CaptureSessionStuckQuirk
import androidx.camera.camera2.compat.quirk.CloseCaptureSessionOnVideoQuirk
import androidx.camera.camera2.compat.quirk.ConfigureSurfaceToSecondarySessionFailQuirk
import androidx.camera.camera2.compat.quirk.FinalizeSessionOnCloseQuirk
import androidx.camera.camera2.compat.quirk.FlashTooSlowQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFailWithAutoFlashQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFailedForVideoSnapshotQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFailedWhenVideoCaptureIsBoundQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFlashNotFireQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureWashedOutImageQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureWithFlashUnderexposureQuirk
import androidx.camera.camera2.compat.quirk.JpegCaptureDownsizingQuirk
import androidx.camera.camera2.compat.quirk.JpegHalCorruptImageQuirk
import androidx.camera.camera2.compat.quirk.PreviewDelayWhenVideoCaptureIsBoundQuirk
import androidx.camera.camera2.compat.quirk.PreviewOrientationIncorrectQuirk
import androidx.camera.camera2.compat.quirk.PreviewStretchWhenVideoCaptureIsBoundQuirk
import androidx.camera.camera2.compat.quirk.QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk
import androidx.camera.camera2.compat.quirk.TemporalNoiseQuirk
import androidx.camera.camera2.compat.quirk.TextureViewIsClosedQuirk
import androidx.camera.camera2.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk
import androidx.camera.camera2.compat.quirk.UltraWideFlashCaptureUnderexposureQuirk
import androidx.camera.camera2.compat.quirk.YuvImageOnePixelShiftQuirk
import androidx.camera.core.impl.Quirk
import app.voice.PluginHandler
import app.pelvalin.PcmPlayer
import app.pelvalin.QueuedPcmPacket
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

// Provides one of several values; [tag] selects which one is built from [source].
class SwitchingFactory(val source: Any, val tag: Int) : () -> Any? {
    /**
     * Each call evaluates its branch afresh and nothing is cached between invocations; for
     * example, SwitchingFactory(ctx, 3) returns a new G.G0_2 built on ctx every time it is
     * invoked.
     */
    override fun invoke(): Any? = when (tag) {
        0 -> (source as A0_2).d.get()
        // The unchecked cast to a function type is only checked when the function is called, so a
        // source that is not a function surfaces as an exception here rather than at construction.
        1 -> (source as () -> Any?).invoke()
        2 -> (source as B.i_2).a()
        3 -> G.G0_2(source as Context)
        4 -> (source as n0.a_2).c.A(34)
        5 -> y.b_2((source as r.g_2).r)
        // checkNotNull turns a missing stream configuration map into an IllegalStateException
        // instead of handing null to the caller.
        6 -> checkNotNull(((source as r.V_2).a as j0_2).c(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP))
        7 -> {
            val sizes = (source as CamcorderProfileResolutionQuirk).a.getOutputSizes(34)
            // A null array from getOutputSizes becomes an empty list, so tag 7 always yields a
            // list and never null.
            val resolutions = if (sizes != null) {
                sizes.asList()
            } else {
                emptyList()
            }
            // The debug line is written only when the p3.S_2.e check on the same tag passes; the
            // size list is built either way.
            if (p3.S_2.e("CXCP")) {
                Log.d("CXCP", "supportedResolutions = $resolutions")
            }
            resolutions
        }
        // Builds the quirk list for the camera.
        8 -> {
            source as t.a_2
            val quirks = ArrayList<Quirk>()
            val cameraInfoInternal = source.a
            // This settings object gates every quirk below; it is fetched once and reused for all
            // checks.
            val metadataProvider = try {
                M.H0_2.c.a.k().get()
            } catch (e: ExecutionException) {
                // Both failures of the blocking get are rethrown as AssertionError with the cause
                // attached, so the caller never receives a partial quirk list.
                throw AssertionError("Unexpected error in QuirkSettings StateObservable", e)
            } catch (e: InterruptedException) {
                throw AssertionError("Unexpected error in QuirkSettings StateObservable", e)
            }
            // Each block below follows one pattern: compute a device-specific boolean, pass it
            // with the quirk class to metadataProvider.a, and append that quirk only when the call
            // returns true. The order of these blocks is the order of the resulting list.
            if (cameraInfoInternal != null) {
                if (metadataProvider.a(AeFpsRangeLegacyQuirk::class.java, z.r_2.c(cameraInfoInternal))) {
                    quirks.add(AeFpsRangeLegacyQuirk(cameraInfoInternal))
                }
                val isSamsung = Build.MANUFACTURER.equals("Samsung", ignoreCase = true) || Build.BRAND.equals("Samsung", ignoreCase = true)
                // Lens facing is read only for the matching manufacturer or brand below API level
                // 33; on any other device false is passed on without touching camera
                // characteristics.
                val shouldFlipAfRegion = if (Build.VERSION.SDK_INT < 33 && isSamsung) {
                    (cameraInfoInternal as j0_2).c(CameraCharacteristics.LENS_FACING) == CameraMetadata.LENS_FACING_FRONT
                } else {
                    false
                }
                if (metadataProvider.a(AfRegionFlipHorizontallyQuirk::class.java, shouldFlipAfRegion)) {
                    quirks.add(AfRegionFlipHorizontallyQuirk())
                }
                // The result of this check is not used.
                z.r_2.c(cameraInfoInternal)
                // This quirk, like CaptureSessionStuckQuirk and TextureViewIsClosedQuirk, passes a
                // constant instead of a device check, so whether it is added rests entirely on
                // metadataProvider.a.
                if (metadataProvider.a(AspectRatioLegacyApi21Quirk::class.java, false)) {
                    quirks.add(AspectRatioLegacyApi21Quirk())
                }
                val cameraManual = z.r_2.c(cameraInfoInternal)
                if (metadataProvider.a(CamcorderProfileResolutionQuirk::class.java, cameraManual)) {
                    quirks.add(CamcorderProfileResolutionQuirk(source.b))
                }
                // The model is uppercased with Locale.ROOT before the set lookup, so the
                // comparison does not depend on the device's locale.
                val isBuggyDevice = Build.MODEL.uppercase(Locale.ROOT) in CameraNoResponseWhenEnablingFlashQuirk.a
                val flashAfterPreview = if (isBuggyDevice) {
                    (cameraInfoInternal as j0_2).c(CameraCharacteristics.LENS_FACING) == CameraMetadata.LENS_FACING_BACK
                } else {
                    false
                }
                if (metadataProvider.a(CameraNoResponseWhenEnablingFlashQuirk::class.java, flashAfterPreview)) {
                    quirks.add(CameraNoResponseWhenEnablingFlashQuirk())
                }
                if (metadataProvider.a(CaptureSessionStuckQuirk::class.java, false)) {
                    quirks.add(CaptureSessionStuckQuirk())
                }
                if (metadataProvider.a(CloseCaptureSessionOnVideoQuirk::class.java, true)) {
                    quirks.add(CloseCaptureSessionOnVideoQuirk())
                }
                val asymmetricSession = z.r_2.c(cameraInfoInternal)
                if (metadataProvider.a(ConfigureSurfaceToSecondarySessionFailQuirk::class.java, asymmetricSession)) {
                    quirks.add(ConfigureSurfaceToSecondarySessionFailQuirk())
                }
                if (metadataProvider.a(FinalizeSessionOnCloseQuirk::class.java, true)) {
                    quirks.add(FinalizeSessionOnCloseQuirk())
                }
                // Matching is by suffix, not equality: if the list held "X1", a model reported as
                // "abc-x1" uppercases to "ABC-X1" and matches, while "ABC-X10" does not.
                val isLegacyDevice = FlashTooSlowQuirk.a.any { Build.MODEL.uppercase(Locale.ROOT).endsWith(it) }
                val needsFlashTiming = if (isLegacyDevice) {
                    (cameraInfoInternal as j0_2).c(CameraCharacteristics.LENS_FACING) == CameraMetadata.LENS_FACING_BACK
                } else {
                    false
                }
                if (metadataProvider.a(FlashTooSlowQuirk::class.java, needsFlashTiming)) {
                    quirks.add(FlashTooSlowQuirk())
                }
                // The && short-circuits, so lens facing is only queried for models already in the
                // list.
                val needsAutoFlash = ImageCaptureFailWithAutoFlashQuirk.a.contains(Build.MODEL.lowercase(Locale.ROOT)) &&
                        (cameraInfoInternal as j0_2).c(CameraCharacteristics.LENS_FACING) == CameraMetadata.LENS_FACING_FRONT
                if (metadataProvider.a(ImageCaptureFailWithAutoFlashQuirk::class.java, needsAutoFlash)) {
                    quirks.add(ImageCaptureFailWithAutoFlashQuirk())
                }
                // Because && binds tighter than ||, this reads as (model in list b and front lens)
                // or (model in list a). A model in list a therefore qualifies for every lens, not
                // only the front one.
                val requiresFullFlash = ImageCaptureFlashNotFireQuirk.b.contains(Build.MODEL.lowercase(Locale.ROOT)) &&
                        (cameraInfoInternal as j0_2).c(CameraCharacteristics.LENS_FACING) == CameraMetadata.LENS_FACING_FRONT ||
                        ImageCaptureFlashNotFireQuirk.a.contains(Build.MODEL.lowercase(Locale.ROOT))
                if (metadataProvider.a(ImageCaptureFlashNotFireQuirk::class.java, requiresFullFlash)) {
                    quirks.add(ImageCaptureFlashNotFireQuirk())
                }
                if (metadataProvider.a(ImageCaptureWashedOutImageQuirk::class.java, ImageCaptureWashedOutImageQuirk.a.contains(Build.MODEL.uppercase(Locale.ROOT)) &&
                            (cameraInfoInternal as j0_2).c(CameraCharacteristics.LENS_FACING) == CameraMetadata.LENS_FACING_BACK)
                ) {
                    quirks.add(ImageCaptureWashedOutImageQuirk())
                }
                if (metadataProvider.a(ImageCaptureWithFlashUnderexposureQuirk::class.java, ImageCaptureWithFlashUnderexposureQuirk.a.contains(Build.MODEL.lowercase(Locale.ROOT)) &&
                            (cameraInfoInternal as j0_2).c(CameraCharacteristics.LENS_FACING) == CameraMetadata.LENS_FACING_BACK)
                ) {
                    quirks.add(ImageCaptureWithFlashUnderexposureQuirk())
                }
                // This check uses Build.DEVICE rather than Build.MODEL, lowercased, and does not
                // look at lens facing.
                if (metadataProvider.a(JpegHalCorruptImageQuirk::class.java, Build.DEVICE.lowercase(Locale.ROOT) in JpegHalCorruptImageQuirk.a)) {
                    quirks.add(JpegHalCorruptImageQuirk())
                }
                if (metadataProvider.a(JpegCaptureDownsizingQuirk::class.java, JpegCaptureDownsizingQuirk.b.contains(Build.MODEL.lowercase(Locale.ROOT)) &&
                            (cameraInfoInternal as j0_2).c(CameraCharacteristics.LENS_FACING) == CameraMetadata.LENS_FACING_FRONT)
                ) {
                    // Unlike the other branches, this appends the existing
                    // JpegCaptureDownsizingQuirk.a instance instead of constructing a new quirk.
                    quirks.add(JpegCaptureDownsizingQuirk.a)
                }
                if (metadataProvider.a(PreviewOrientationIncorrectQuirk::class.java, z.r_2.c(cameraInfoInternal))) {
                    quirks.add(PreviewOrientationIncorrectQuirk())
                }
                if (metadataProvider.a(TextureViewIsClosedQuirk::class.java, false)) {
                    quirks.add(TextureViewIsClosedQuirk())
                }
                // The any with == is an exact, case-sensitive match of each list entry against the
                // uppercased model, followed by a front-lens requirement.
                if (metadataProvider.a(
                        TorchFlashRequiredFor3aUpdateQuirk::class.java,
                        TorchFlashRequiredFor3aUpdateQuirk.a.any { Build.MODEL.uppercase(Locale.ROOT) == it } &&
                                (cameraInfoInternal as j0_2).c(CameraCharacteristics.LENS_FACING) == CameraMetadata.LENS_FACING_FRONT)
                ) {
                    quirks.add(TorchFlashRequiredFor3aUpdateQuirk())
                }
                // Each pair requires the manufacturer or brand and then the model to match,
                // ignoring case. The block returns true at the first hit, and a device matching
                // none yields false.
                val needsYuvShift = run {
                    if (Build.MANUFACTURER.equals("Motorola", ignoreCase = true) || Build.BRAND.equals("Motorola", ignoreCase = true)) {
                        if ("MotoG3".equals(Build.MODEL, ignoreCase = true)) return@run true
                    }
                    if (Build.MANUFACTURER.equals("Samsung", ignoreCase = true) || Build.BRAND.equals("Samsung", ignoreCase = true)) {
                        if ("SM-G532F".equals(Build.MODEL, ignoreCase = true)) return@run true
                    }
                    if (Build.MANUFACTURER.equals("Samsung", ignoreCase = true) || Build.BRAND.equals("Samsung", ignoreCase = true)) {
                        if ("SM-J700F".equals(Build.MODEL, ignoreCase = true)) return@run true
                    }
                    if (Build.MANUFACTURER.equals("Samsung", ignoreCase = true) || Build.BRAND.equals("Samsung", ignoreCase = true)) {
                        if ("SM-A920F".equals(Build.MODEL, ignoreCase = true)) return@run true
                    }
                    if (Build.MANUFACTURER.equals("Samsung", ignoreCase = true) || Build.BRAND.equals("Samsung", ignoreCase = true)) {
                        if ("SM-J415F".equals(Build.MODEL, ignoreCase = true)) return@run true
                    }
                    if (Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true) || Build.BRAND.equals("Xiaomi", ignoreCase = true)) {
                        if ("Mi A1".equals(Build.MODEL, ignoreCase = true)) return@run true
                    }
                    false
                }
                if (metadataProvider.a(YuvImageOnePixelShiftQuirk::class.java, needsYuvShift)) {
                    quirks.add(YuvImageOnePixelShiftQuirk())
                }
                // The model strings here are written in mixed case, but equals with ignoreCase
                // means "sm-j320f" still matches a model reported as "SM-J320F".
                val needsPreviewStretch = run {
                    if (Build.MANUFACTURER.equals("Huawei", ignoreCase = true) || Build.BRAND.equals("Huawei", ignoreCase = true)) {
                        if ("HUAWEI ALE-L04".equals(Build.MODEL, ignoreCase = true)) return@run true
                    }
                    if (Build.MANUFACTURER.equals("Samsung", ignoreCase = true) || Build.BRAND.equals("Samsung", ignoreCase = true)) {
                        if ("sm-j320f".equals(Build.MODEL, ignoreCase = true)) return@run true
                    }
                    if (Build.MANUFACTURER.equals("Samsung", ignoreCase = true) || Build.BRAND.equals("Samsung", ignoreCase = true)) {
                        if ("sm-j700f".equals(Build.MODEL, ignoreCase = true)) return@run true
                    }
                    if (Build.MANUFACTURER.equals("Samsung", ignoreCase = true) || Build.BRAND.equals("Samsung", ignoreCase = true)) {
                        if ("sm-j111f".equals(Build.MODEL, ignoreCase = true)) return@run true
                    }
                    if (Build.MANUFACTURER.equals("Oppo", ignoreCase = true) || Build.BRAND.equals("Oppo", ignoreCase = true)) {
                        if ("A37F".equals(Build.MODEL, ignoreCase = true)) return@run true
                    }
                    if (Build.MANUFACTURER.equals("Samsung", ignoreCase = true) || Build.BRAND.equals("Samsung", ignoreCase = true)) {
                        if ("sm-j510fn".equals(Build.MODEL, ignoreCase = true)) return@run true
                    }
                    false
                }
                if (metadataProvider.a(PreviewStretchWhenVideoCaptureIsBoundQuirk::class.java, needsPreviewStretch)) {
                    quirks.add(PreviewStretchWhenVideoCaptureIsBoundQuirk())
                }
                // Every device whose manufacturer or brand matches this name qualifies, whatever
                // its model or lens.
                if (metadataProvider.a(
                        PreviewDelayWhenVideoCaptureIsBoundQuirk::class.java,
                        Build.MANUFACTURER.equals("Huawei", ignoreCase = true) || Build.BRAND.equals("Huawei", ignoreCase = true)
                    )
                ) {
                    quirks.add(PreviewDelayWhenVideoCaptureIsBoundQuirk())
                }
                // Both the manufacturer test and the z.r_2.c result on the camera info must hold;
                // the call is skipped entirely on other manufacturers.
                val hasRepeatingBufferQuirk = (Build.MANUFACTURER.equals("Samsung", ignoreCase = true) || Build.BRAND.equals("Samsung", ignoreCase = true)) &&
                        z.r_2.c(cameraInfoInternal)
                if (metadataProvider.a(QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk::class.java, hasRepeatingBufferQuirk)) {
                    quirks.add(QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk())
                }
                // Any single helper check, or one specific model on API level 29, is enough. The
                // terms are joined with ||, so later helpers are not called once one returns true.
                val isProblematicDevice = app.sync.L0_2.a() || app.sync.L0_2.b() || app.sync.L0_2.g() || app.sync.L0_2.d() ||
                        ("pixel 4 xl".equals(Build.MODEL, ignoreCase = true) && Build.VERSION.SDK_INT == 29) ||
                        app.sync.L0_2.c() || app.sync.L0_2.f() || app.sync.L0_2.e() || app.sync.G0_2.b()
                if (metadataProvider.a(ImageCaptureFailedWhenVideoCaptureIsBoundQuirk::class.java, isProblematicDevice)) {
                    quirks.add(ImageCaptureFailedWhenVideoCaptureIsBoundQuirk())
                }
                // This needs both an exact, case-insensitive model match and the front-facing
                // lens; the back camera of the same model is not affected.
                val isPixel8 = "Pixel 8".equals(Build.MODEL, ignoreCase = true) &&
                        (cameraInfoInternal as j0_2).c(CameraCharacteristics.LENS_FACING) == CameraMetadata.LENS_FACING_FRONT
                if (metadataProvider.a(TemporalNoiseQuirk::class.java, isPixel8)) {
                    quirks.add(TemporalNoiseQuirk())
                }
                // Any of three independent routes qualifies: the lowercased model in the quirk's
                // own list, the app.sync.G0_2.b check that also feeds the previous quirk, or one
                // manufacturer and model pair.
                val hasVideoSnapshotIssue = Build.MODEL.lowercase(Locale.ROOT) in ImageCaptureFailedForVideoSnapshotQuirk.a ||
                        app.sync.G0_2.b() ||
                        ((Build.MANUFACTURER.equals("Huawei", ignoreCase = true) || Build.BRAND.equals("Huawei", ignoreCase = true)) &&
                                "FIG-LX1".equals(Build.MODEL, ignoreCase = true))
                if (metadataProvider.a(ImageCaptureFailedForVideoSnapshotQuirk::class.java, hasVideoSnapshotIssue)) {
                    quirks.add(ImageCaptureFailedForVideoSnapshotQuirk())
                }
                if (metadataProvider.a(AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk::class.java, app.sync.F0_2.a())) {
                    quirks.add(AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk())
                }
                // Like the flash timing check, this matches by suffix, but on the lowercased
                // model, and then requires the back-facing lens.
                val isUltraWideWeakFlash = UltraWideFlashCaptureUnderexposureQuirk.a.any { Build.MODEL.lowercase(Locale.ROOT).endsWith(it) } &&
                        (cameraInfoInternal as j0_2).c(CameraCharacteristics.LENS_FACING) == CameraMetadata.LENS_FACING_BACK
                if (metadataProvider.a(UltraWideFlashCaptureUnderexposureQuirk::class.java, isUltraWideWeakFlash)) {
                    quirks.add(UltraWideFlashCaptureUnderexposureQuirk())
                }
                // Wraps the collected list, then passes its M.J0_2.d rendering to p3.S_2.a under a
                // tag before returning the wrapper.
                val quirkSettings = M.J0_2(quirks)
                p3.S_2.a("CameraQuirks", "camera2 CameraQuirks = ${M.J0_2.d(quirkSettings)}")
                quirkSettings
            } else {
                // Without camera info no quirk check runs, so the result wraps the still empty
                // list. The error line is written only when shared.LogConfig.isLoggable() allows
                // it.
                if (shared.LogConfig.isLoggable()) {
                    Log.e("CXCP", "Failed to enable quirks: camera metadata injection failed")
                }
                M.J0_2(quirks)
            }
        }
        9 -> (source as u.f_2).a.get()
        // Reaches a t.a_2 through n4.d_2.s and passes the UltraWideFlashCaptureUnderexposureQuirk
        // class to the object returned by its a().
        10 -> ((source as n4.d_2).s as t.a_2).a().a(UltraWideFlashCaptureUnderexposureQuirk::class.java)
        // Realtime PCM playback: writes queued packets of the current generation to the audio track.
        11 -> {
            val player = source as PcmPlayer
            var output: PluginHandler? = null
            try {
                try {
                    // Asks for a higher scheduling priority for this thread. A failure is
                    // swallowed, so playback still starts at the default priority.
                    Process.setThreadPriority(-16)
                } catch (e: Throwable) {
                    Result.failure<Unit>(e)
                }
                // If creating the track throws, output stays null: the catch reports the error
                // while accepting, and finally skips the track cleanup.
                output = PcmPlayer.createAudioTrack()
                // Publishing the track under the lock lets other code holding player.lock reach
                // the active track while this loop runs.
                synchronized(player.lock) {
                    player.currentTrack = output
                }
                // The loop exits once accepting turns false. The flag is also checked before every
                // write, so a stop takes effect in the middle of a packet.
                while (player.accepting.get()) {
                    // The 180 ms timeout bounds each wait, so a stop or an idle stream is noticed
                    // within about that interval even when no packets arrive.
                    val packet = player.queue.poll(180L, TimeUnit.MILLISECONDS) as QueuedPcmPacket?
                    if (packet == null) {
                        synchronized(player.lock) {
                            // The empty check and the playing flip happen together under the lock,
                            // and compareAndSet fires onPlaybackStopped once per idle period. The
                            // first empty timeout flips true to false; later timeouts find it
                            // already false and stay silent.
                            if (player.queue.isEmpty() && player.playing.compareAndSet(true, false)) {
                                player.onPlaybackStopped.invoke()
                            }
                        }
                        continue
                    }
                    val shouldWrite = synchronized(player.lock) {
                        // Packets queued for an older generation, or taken after a stop, are
                        // dropped without writing. Only packets whose generation equals the
                        // player's current one are played.
                        if (!(player.accepting.get() && packet.generation == player.generation.get())) {
                            false
                        } else {
                            // The track is started only on the first packet after an idle period,
                            // and compareAndSet makes onPlaybackStarted fire once for that
                            // transition.
                            if (!player.playing.get()) {
                                (output.delegate as AudioTrack).play()
                                if (player.playing.compareAndSet(false, true)) {
                                    player.onPlaybackStarted.invoke()
                                }
                            }
                            true
                        }
                    }
                    if (shouldWrite) {
                        var offset = 0
                        // A packet may take several writes. For a 4096-byte packet whose first
                        // write returns 1024, offset becomes 1024 and the next call asks for the
                        // remaining 3072 bytes. Each pass also stops if accepting turns false or
                        // the generation changes.
                        while (player.accepting.get() && offset < packet.bytes.size && packet.generation == player.generation.get()) {
                            // WRITE_BLOCKING makes the call wait until the track accepts data,
                            // which paces this loop to playback speed.
                            val written = try {
                                (output.delegate as AudioTrack).write(packet.bytes, offset, packet.bytes.size - offset, AudioTrack.WRITE_BLOCKING)
                            } catch (e: Throwable) {
                                // An exception from the write is rethrown only while this packet
                                // is still current. If a stop or a new generation caused it, the
                                // packet is abandoned quietly.
                                if (player.accepting.get() && packet.generation == player.generation.get()) {
                                    throw e
                                }
                                break
                            }
                            // Zero or negative results get the same treatment: while still current
                            // they become an IllegalStateException carrying the value; otherwise
                            // the packet is dropped.
                            if (written <= 0) {
                                if (player.accepting.get() && packet.generation == player.generation.get()) {
                                    throw IllegalStateException("AudioTrack write failed: $written")
                                }
                                break
                            }
                            if (packet.generation != player.generation.get()) {
                                // A newer generation started: drop what is still buffered.
                                synchronized(player.lock) {
                                    // The generation is checked again under the lock, so pause and
                                    // flush run only if it still differs once this thread holds
                                    // the lock. A failure of either call is swallowed.
                                    if (packet.generation != player.generation.get()) {
                                        try {
                                            output.pauseAudio()
                                        } catch (e: Throwable) {
                                            Result.failure<Unit>(e)
                                        }
                                        try {
                                            output.flushAudio()
                                        } catch (e: Throwable) {
                                            Result.failure<Unit>(e)
                                        }
                                    }
                                }
                                break
                            }
                            // Advances by the bytes the track actually accepted, so a partial
                            // write resumes where it left off.
                            offset += written
                        }
                    }
                }
            } catch (e: Throwable) {
                // Errors are reported only while running. Failures caused by a stop are not passed
                // to onIdle.
                if (player.accepting.get()) {
                    player.onIdle.invoke(e.message ?: "realtime PCM playback failed")
                }
            } finally {
                // currentTrack is cleared under the lock, and only when it is still this track by
                // identity, so a track published by another run is left in place.
                synchronized(player.lock) {
                    if (player.currentTrack === output) {
                        player.currentTrack = null
                    }
                    // If the loop ended while audio was playing, listeners receive a final
                    // onPlaybackStopped. compareAndSet prevents a second notification when the
                    // idle path already sent one.
                    if (player.playing.compareAndSet(true, false)) {
                        player.onPlaybackStopped.invoke()
                    }
                }
                // These steps run after the lock is released. Pause, flush and release are each
                // wrapped separately, so one failing does not stop the next from running.
                if (output != null) {
                    try {
                        output.pauseAudio()
                    } catch (e: Throwable) {
                        Result.failure<Unit>(e)
                    }
                    try {
                        output.flushAudio()
                    } catch (e: Throwable) {
                        Result.failure<Unit>(e)
                    }
                    try {
                        (output.delegate as AudioTrack).release()
                    } catch (e: Throwable) {
                        Result.failure<Unit>(e)
                    }
                }
            }
            // Tag 11 yields Unit only after the loop ends, so invoking it blocks the caller for
            // the whole playback session.
            Unit
        }
        // Like tags 0 and 9, this reads its value through a get call on a field of the source and
        // adds no handling of its own.
        12 -> (source as w.S_2).h_2.get()
        else -> {
            // Every tag outside 0 to 12 lands here. The "camera" system service is fetched and
            // cast to CameraManager, and the cast fails if the service comes back null or as
            // another type.
            val cameraManager = (source as z4.n_2).r.getSystemService("camera")
            cameraManager as CameraManager
        }
    }
}

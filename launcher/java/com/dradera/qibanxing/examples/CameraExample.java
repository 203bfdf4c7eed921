/*
 * Reads case lines from a file and, under Robolectric at SDK 35, feeds hand-built camera metadata,
 * device fields and sources to the app's camera classes, printing one line per case. main puts the
 * path in a system property and runs the single JUnit test. run passes each line's first word and
 * the rest to runCase, and an IllegalArgumentException or IndexOutOfBoundsException there becomes
 * an error naming the line, which stops the run. metadata builds shadow CameraCharacteristics with
 * a lens facing, a hardware level and an optional stream map, and wraps them in A.j0_2. The quirks
 * case changes Build.VERSION.SDK_INT and puts it back in a finally block.
 */
package com.dradera.qibanxing.examples;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.util.Size;
import android.view.Surface;

import androidx.camera.camera2.compat.quirk.CamcorderProfileResolutionQuirk;

import app.callbacks.CallbackRouter;
import app.camera.factory.SwitchingFactory;
import app.voice.PluginHandler;

import imaging.SurfaceRequestData;

import io.flutter.view.TextureSurfaceProducer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays CameraX, the camera and the Flutter engine for the camera pieces, under Robolectric. Each
 * line of the file named on the command line is one case ('#' starts a comment); each prints one
 * line:
 * <pre>
 * quirks MAKER, BRAND, MODEL, DEVICE, SDK, FACING [, legacy]
 *     the quirks (SwitchingFactory tag 8) of a camera of that device; FACING is front, back or
 *     external, or none for a camera with no metadata; legacy: the LEGACY hardware level
 * streams [FORMAT:WxH ...]   a camera's stream configuration (tags 6 and 7, the PluginHandler
 *                            queries); with no size given the camera has no stream map
 * manager                    the camera manager from the app's Context (the default tag)
 * provider TAG VALUE         tags 0-5, 9 and 12, their source handing out VALUE; tag 10, a back
 *                            camera of model VALUE
 * surface WxH                the camera preview asks the Flutter texture for a surface
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CameraExample {
    // The stream-map queries do not look at PluginHandler's kind.
    private static final int STREAM_MAP_KIND = 0;

    public static void main(String[] args) {
        System.setProperty("example.cases", args[0]);
        Result result = new JUnitCore().run(CameraExample.class);
        // An unreadable line is told by its message and cause; anything else with its trace.
        result.getFailures().forEach(failure -> System.err.println(failure.getException() instanceof IllegalArgumentException
                ? failure.getMessage() + " (" + failure.getException().getCause() + ")" : failure.getTrace()));
        // Exits with 0 only when every line ran.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("example.cases")));
        for (int n = 1; n <= lines.size(); n++) {
            String line = lines.get(n - 1).trim();
            // The limit of 2 keeps the rest whole, with its spaces and commas; a blank line gives
            // an empty first word and is skipped.
            String[] words = line.split("\\s+", 2);
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            try {
                System.out.println(words[0] + ": " + runCase(words[0], words.length > 1 ? words[1] : ""));
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                throw new IllegalArgumentException("line " + n + " unreadable: " + line, e);
            }
        }
    }

    private String runCase(String name, String rest) throws Exception {
        switch (name) {
            case "quirks": {
                // Commas split the fields and surrounding spaces are dropped, so "M, B, X 7, d,
                // 34, back" gives six fields with "X 7" kept whole.
                String[] f = rest.split("\\s*,\\s*");
                if (f.length < 6 || f.length > 7 || (f.length == 7 && !f[6].equals("legacy"))) {
                    throw new IllegalArgumentException("quirks needs MAKER, BRAND, MODEL, DEVICE, SDK, FACING [, legacy]");
                }
                // The SDK and facing are parsed before any Build field changes, so a bad line
                // stops the run before the device is altered.
                int sdk = Integer.parseInt(f[4]);
                A.j0_2 metadata = f[5].equals("none") ? null : metadata(facing(f[5]), f.length == 7, null);
                ShadowBuild.setManufacturer(f[0]);
                ShadowBuild.setBrand(f[1]);
                ShadowBuild.setModel(f[2]);
                ShadowBuild.setDevice(f[3]);
                // SDK_INT is static final and is set through reflection; the host value is kept so
                // that the finally block restores it for later lines.
                int hostSdk = Build.VERSION.SDK_INT;
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
                try {
                    M.J0_2 quirks = new t.a_2(metadata, new PluginHandler(null, STREAM_MAP_KIND)).a();
                    return "[" + M.J0_2.d(quirks) + "]";
                } finally {
                    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", hostSdk);
                }
            }
            case "streams": {
                StreamConfigurationMapBuilder builder = StreamConfigurationMapBuilder.newBuilder();
                // These defaults are used for the queries below when no sizes are given; otherwise
                // the last entry's format and size are queried.
                int format = 34;
                Size size = new Size(1, 1);
                String[] sizes = rest.isEmpty() ? new String[0] : rest.split("\\s+");
                for (String entry : sizes) {
                    // An entry such as "35:640x480" adds format 35 at 640x480; without the colon
                    // or the x, indexing fails and the line stops the run.
                    String[] fs = entry.split(":");
                    String[] wh = fs[1].split("x");
                    format = Integer.parseInt(fs[0]);
                    size = new Size(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]));
                    builder.addOutputSize(format, size);
                }
                // 1 is the value of LENS_FACING_BACK; when no sizes are given, a null builder
                // leaves the stream map unset.
                A.j0_2 metadata = metadata(1, false, sizes.length == 0 ? null : builder);
                Object map = null;
                String tag6 = "tag 6 a map";
                try {
                    map = new SwitchingFactory(new r.V_2(metadata), 6).invoke();
                } catch (IllegalStateException e) {
                    tag6 = "tag 6 " + e;
                }
                PluginHandler queries = new PluginHandler(map, STREAM_MAP_KIND);
                Object privateSizes = new SwitchingFactory(new CamcorderProfileResolutionQuirk(queries), 7).invoke();
                return tag6 + "; PRIVATE sizes (tag 7) " + privateSizes
                        + "; formats " + Arrays.toString(queries.getOutputFormats())
                        + "; sizes of " + format + " " + Arrays.toString(queries.getOutputSizes(format))
                        + "; minimum frame duration of " + format + " at " + size + " " + queries.getMinFrameDuration(format, size);
            }
            case "manager": {
                // The result is cast to CameraManager, so a factory that returns anything else
                // ends the line with a ClassCastException.
                Object manager = new SwitchingFactory(new z4.n_2(RuntimeEnvironment.getApplication()), 13).invoke();
                return manager.getClass().getName() + " with " + ((CameraManager) manager).getCameraIdList().length + " cameras";
            }
            case "provider": {
                // A line with only a tag has no tv[1], and the index error stops the run.
                String[] tv = rest.split("\\s+");
                int tag = Integer.parseInt(tv[0]);
                String value = tv[1];
                Object source;
                switch (tag) {
                    case 0: source = new A.A0_2(() -> value); break;
                    case 1: source = (Function0<Object>) () -> value; break;
                    case 2: source = (B.i_2) () -> value; break;
                    case 3: source = RuntimeEnvironment.getApplication(); break;
                    // Tag 4's source is a function of the format, so the format it was asked for
                    // appears in the printed value.
                    case 4: source = new n0.a_2(format -> value + " for format " + format); break;
                    case 5: source = new r.g_2(value); break;
                    case 9: source = new u.f_2(() -> value); break;
                    case 10:
                        // VALUE is the model of a back camera, whose quirks are looked up for one.
                        ShadowBuild.setModel(value);
                        source = new n4.d_2(new t.a_2(metadata(CameraCharacteristics.LENS_FACING_BACK, false, null), null));
                        break;
                    case 12: source = new w.S_2(() -> value); break;
                    default: throw new IllegalArgumentException("no provider case for tag " + tag);
                }
                // Two result types print their field a; strings and null print as they are, and
                // anything else prints by its simple class name.
                Object got = new SwitchingFactory(source, tag).invoke();
                if (got instanceof y.b_2) {
                    return "y.b_2 of " + ((y.b_2) got).a;
                }
                if (got instanceof G.G0_2) {
                    return "G.G0_2 of " + ((G.G0_2) got).a.getClass().getSimpleName();
                }
                return got == null || got instanceof String ? String.valueOf(got) : got.getClass().getSimpleName();
            }
            case "surface": {
                String[] wh = rest.split("x");
                // "1280x720" gives a 1280 by 720 request; at least two parts around the x are
                // needed.
                SurfaceRequestData request = new SurfaceRequestData(new Size(Integer.parseInt(wh[0]), Integer.parseInt(wh[1])));
                TextureSurfaceProducer producer = new TextureSurfaceProducer();
                // onSurfaceRequest does not look at the mode.
                new CallbackRouter(producer, 0).onSurfaceRequest(request);
                Surface surface = request.surface;
                // Reference equality with the producer's surface tells whether the texture
                // supplied the surface or the request holds one of its own.
                String given = "surface " + (surface == producer.getSurface() ? "from the texture" : "of its own")
                        + (surface.isValid() ? ", valid" : ", not valid") + (producer.callback == null ? "" : ", producer callback set");
                // The camera is done with the surface: its result goes to the given listener on the given executor.
                CountDownLatch handled = new CountDownLatch(1);
                request.resultExecutor.execute(() -> {
                    request.resultListener.accept("surface used");
                    handled.countDown();
                });
                // await returns false after 5 seconds without throwing; that result is ignored, so
                // the line still prints.
                handled.await(5, TimeUnit.SECONDS);
                // Shows whether the surface was released once the camera's result was handled.
                return given + "; after the camera's result " + (surface.isValid() ? "still valid" : "released");
            }
            default:
                throw new IllegalArgumentException("unknown case " + name);
        }
    }

    /**
     * Any other word throws IllegalArgumentException, which run reports as an unreadable line.
     */
    private static int facing(String name) {
        switch (name) {
            case "front": return CameraCharacteristics.LENS_FACING_FRONT;
            case "back": return CameraCharacteristics.LENS_FACING_BACK;
            case "external": return CameraCharacteristics.LENS_FACING_EXTERNAL;
            default: throw new IllegalArgumentException("facing " + name);
        }
    }

    /**
     * legacy selects the LEGACY hardware level, otherwise FULL; a null streams builder leaves
     * SCALER_STREAM_CONFIGURATION_MAP unset.
     */
    private static A.j0_2 metadata(int facing, boolean legacy, StreamConfigurationMapBuilder streams) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, legacy
                ? CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY : CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        if (streams != null) {
            shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streams.build());
        }
        return new A.j0_2(characteristics);
    }
}

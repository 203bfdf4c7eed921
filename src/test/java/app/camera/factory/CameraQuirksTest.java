/*
 * Checks camera quirk selection against device maker, model, SDK level and lens facing, and stream
 * configuration queries with and without a stream map. Build fields and SDK_INT are set through
 * Robolectric shadows and reflection before a factory is invoked, and SDK_INT is restored
 * afterwards. Camera characteristics are shadow instances holding lens facing and, only where
 * given, a stream configuration map.
 */
package app.camera.factory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Size;

import androidx.camera.camera2.compat.quirk.CamcorderProfileResolutionQuirk;

import app.voice.PluginHandler;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraQuirksTest {
    /**
     * Lens facing is always set; leaving the map out lets tests reach the case where no stream map
     * exists.
     */
    private static A.j0_2 camera(int facing, StreamConfigurationMap map) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing);
        if (map != null) {
            shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map);
        }
        return new A.j0_2(characteristics);
    }

    private static String quirks(String maker, String model, int sdk, A.j0_2 camera) {
        // Manufacturer and brand get the same value, so a check on either sees the maker.
        ShadowBuild.setManufacturer(maker);
        ShadowBuild.setBrand(maker);
        ShadowBuild.setModel(model);
        int hostSdk = Build.VERSION.SDK_INT;
        // SDK_INT is a final static field; reflection lets one test cover levels other than the
        // host's.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        try {
            return M.J0_2.d((M.J0_2) new SwitchingFactory(new t.a_2(camera, null), 8).invoke());
        } finally {
            // Restoring in finally keeps the changed level from leaking into later tests even when
            // the factory throws.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", hostSdk);
        }
    }

    @Test
    public void quirkListFollowsMakerModelAndLensFacing() {
        // Both quirks present in every non-empty result below are joined here, for this front
        // camera at SDK 30, by the autofocus region flip and the one-pixel YUV shift.
        assertEquals("AfRegionFlipHorizontallyQuirk | CloseCaptureSessionOnVideoQuirk | FinalizeSessionOnCloseQuirk | YuvImageOnePixelShiftQuirk",
                quirks("samsung", "SM-G532F", 30, camera(CameraCharacteristics.LENS_FACING_FRONT, null)));
        // The same two base quirks appear here with the torch and noise quirks for a front camera
        // on a different model and maker, while the back camera on that model gets only the base
        // two.
        assertEquals("CloseCaptureSessionOnVideoQuirk | FinalizeSessionOnCloseQuirk | TorchFlashRequiredFor3aUpdateQuirk | TemporalNoiseQuirk",
                quirks("Google", "Pixel 8", 35, camera(CameraCharacteristics.LENS_FACING_FRONT, null)));
        assertEquals("CloseCaptureSessionOnVideoQuirk | FinalizeSessionOnCloseQuirk",
                quirks("Google", "Pixel 8", 35, camera(CameraCharacteristics.LENS_FACING_BACK, null)));
        // With no camera at all the list is empty.
        assertEquals("", quirks("Google", "Pixel 8", 35, null));
    }

    @Test
    public void streamMapPresentAndMissing() {
        StreamConfigurationMap map = StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(34, new Size(1920, 1080)).addOutputSize(35, new Size(640, 480)).build();
        Object found = new SwitchingFactory(new r.V_2(camera(CameraCharacteristics.LENS_FACING_BACK, map)), 6).invoke();
        PluginHandler queries = new PluginHandler(found, 0);
        // Only the 1920x1080 size registered under format 34 comes back; the 640x480 under format
        // 35 does not.
        assertEquals(List.of(new Size(1920, 1080)), new SwitchingFactory(new CamcorderProfileResolutionQuirk(queries), 7).invoke());
        assertArrayEquals(new Integer[] {34, 35}, queries.getOutputFormats());
        assertArrayEquals(new Size[] {new Size(640, 480)}, queries.getOutputSizes(35));

        // Without a stream map the same factory throws IllegalStateException instead of returning.
        assertThrows(IllegalStateException.class,
                () -> new SwitchingFactory(new r.V_2(camera(CameraCharacteristics.LENS_FACING_BACK, null)), 6).invoke());
        PluginHandler none = new PluginHandler(null, 0);
        // With no query source the quirk yields an empty list, and each query below returns null
        // or 0 instead of throwing.
        assertEquals(List.of(), new SwitchingFactory(new CamcorderProfileResolutionQuirk(none), 7).invoke());
        assertNull(none.getOutputFormats());
        assertNull(none.getOutputSizes(34));
        assertEquals(0L, none.getMinFrameDuration(34, new Size(640, 480)));
    }
}

/*
 * Exercises several library pieces through their public entry points: the startup initializer's
 * dependency order, single build and cycle rejection, including two threads racing for one
 * component; parcel round trips and skipping of unknown fields; the per-library logger and the
 * event priority it picks from flags; and instance creation from a constructor or from a bare
 * class. The tests share static state: LibrariesExample.created, the Slow counters and the
 * TransportRuntime singleton's event map.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;

import app.callbacks.CallbackRouter;
import app.event.EventSource;
import app.startup.AppInitializer;
import app.startup.ComponentModule;
import app.transport.event.EncodedEvent;
import app.transport.event.EventPriority;
import app.transport.runtime.TransportRuntime;
import com.dradera.qibanxing.examples.LibrariesExample;
import com.dradera.qibanxing.examples.LibrariesExample.A;
import com.dradera.qibanxing.examples.LibrariesExample.B;
import com.dradera.qibanxing.examples.LibrariesExample.C;
import com.dradera.qibanxing.examples.LibrariesExample.Point;
import com.dradera.qibanxing.examples.LibrariesExample.Throwing;
import kotlin.NoWhenBranchMatchedException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import support.ParcelWriter;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    /**
     * Builds the discovery bundle that maps each class name to "androidx.startup", the marker
     * value passed to discoverComponents.
     */
    private static Bundle marked(Class<?>... classes) {
        Bundle bundle = new Bundle();
        for (Class<?> c : classes) {
            bundle.putString(c.getName(), "androidx.startup");
        }
        return bundle;
    }

    @Test
    public void startupBuildsDependenciesFirstOnceAndRejectsACycle() {
        AppInitializer initializer = new AppInitializer(RuntimeEnvironment.getApplication());
        // String.class is marked too but produces nothing. Because B is marked before A yet the
        // expected creation order is A then B, the order comes from dependencies rather than from
        // bundle order.
        initializer.discoverComponents(marked(B.class, A.class, String.class));
        assertEquals(List.of("A", "B"), LibrariesExample.created);
        // Each discovered component class maps to the object its build returned, with one entry
        // per class.
        assertEquals(Map.of(A.class, "a", B.class, "b"), initializer.instances);

        // The cycle message is read from the cause of the cause of the thrown exception, so any
        // change in how the initializer wraps errors breaks this check.
        NoWhenBranchMatchedException e = assertThrows(NoWhenBranchMatchedException.class, () -> initializer.discoverComponents(marked(C.class)));
        assertEquals("Cannot initialize " + C.class.getName() + ". Cycle detected.", e.getCause().getCause().getMessage());
    }

    /** A module whose build waits up to 500 ms for a second build of it to begin. */
    public static class Slow implements ComponentModule {
        /**
         * Counts create calls. The race test expects exactly one.
         */
        static final AtomicInteger built = new AtomicInteger();
        /**
         * Released when two builds have started. A lone build therefore waits out the full 500 ms,
         * while a second concurrent build would let both return at once.
         */
        static final CountDownLatch twoBuilds = new CountDownLatch(2);

        public Object create(Context context) {
            built.incrementAndGet();
            twoBuilds.countDown();
            try {
                // The boolean that await returns on timeout is ignored, so a single build still
                // finishes after the wait.
                twoBuilds.await(500, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return new Object();
        }

        public List dependencies() {
            return List.of();
        }
    }

    @Test
    public void startupBuildsAComponentOnceWhenTwoThreadsAskAtOnce() throws Exception {
        AppInitializer initializer = new AppInitializer(RuntimeEnvironment.getApplication());
        // Both calls pass their own empty set and ask for Slow while the first build is still
        // waiting on the latch.
        FutureTask<Object> other = new FutureTask<>(() -> initializer.initializeComponent(Slow.class, new HashSet()));
        new Thread(other).start();
        Object mine = initializer.initializeComponent(Slow.class, new HashSet());
        // The two threads must get one identical object. If each had built its own, built would
        // read 2.
        assertSame(mine, other.get());
        assertEquals(1, Slow.built.get());
    }

    @Test
    public void parcelsReadBackWhatWasWrittenKeepingNullsAndSkippingUnknownFields() {
        ParcelableSettings settings = new ParcelableSettings();
        settings.minWidth = 2024;
        settings.bitrate = 30;
        settings.enabled = true;
        settings.label = "20240517T093000Z";
        ParcelableCredentials credentials = new ParcelableCredentials();
        credentials.key = "Standup";
        credentials.tag = "team";
        credentials.primary = settings;
        Parcel p = Parcel.obtain();
        credentials.writeToParcel(p, 0);
        // Rewinding is needed because the write leaves the position at the end, and reading from
        // there would find no data.
        p.setDataPosition(0);
        ParcelableCredentials back = ParcelableCredentials.CREATOR.createFromParcel(p);
        assertEquals(List.of("Standup", "team"), List.of(back.key, back.tag));
        // token and secondary were never set, so they must come back as null rather than as empty
        // values.
        assertNull(back.token);
        assertNull(back.secondary);
        assertEquals(List.of(2024, 30, true, "20240517T093000Z"),
                List.of(back.primary.minWidth, back.primary.bitrate, back.primary.enabled, back.primary.label));

        Parcel newer = Parcel.obtain();
        // Writes by hand a parcel in the header and field format, with 20293 as the header value
        // ParcelWriter takes.
        int start = ParcelWriter.beginHeader(newer, 20293);
        // Field 10 with a 4-byte body is one that ParcelableReference does not read. The reader
        // has to skip it by its length and still reach field 4.
        ParcelWriter.writeFieldHeader(newer, 10, 4);
        newer.writeInt(99);
        ParcelWriter.writeFieldHeader(newer, 4, 4);
        newer.writeInt(2);
        // Closes the header begun at start, so the parcel carries its total length.
        ParcelWriter.finishHeader(newer, start);
        newer.setDataPosition(0);
        assertEquals(2, ParcelableReference.CREATOR.createFromParcel(newer).code);
    }

    @Test
    public void aLibraryLoggerSendsEventsWithThePriorityOfTheirFlags() {
        LogRequest logger = LoggerRegistry.forLibrary("barcode");
        // The registry hands back one logger per library name, and a null name throws instead of
        // creating one.
        assertSame(logger, LoggerRegistry.forLibrary("barcode"));
        assertThrows(IllegalStateException.class, () -> LoggerRegistry.forLibrary(null));
        // Sends one event with flags 1, then one with flags 0. Each serializes to "m" followed by
        // the mode it is asked for.
        for (int flags : new int[] {1, 0}) {
            EventSource event = new EventSource() {
                public byte[] serialize(int mode) {
                    return ("m" + mode).getBytes(StandardCharsets.UTF_8);
                }
            };
            event.flags = flags;
            new LoggingEventLogger(null, logger.config).log(event);
        }
        // The runtime is a shared singleton, so only the last two events recorded under this
        // destination belong to this test.
        List<EncodedEvent> all = TransportRuntime.getInstance().events.get("cct/FIREBASE_ML_SDK/proto");
        List<EncodedEvent> sent = all.subList(all.size() - 2, all.size());
        // Flags 1 maps to DEFAULT priority and flags 0 to VERY_LOW.
        assertEquals(List.of(EventPriority.DEFAULT, EventPriority.VERY_LOW), sent.stream().map(EncodedEvent::priority).toList());
        // The first event's payload is what serialize returned for mode 1.
        assertEquals("m1", new String(sent.get(0).payload(), StandardCharsets.UTF_8));
    }

    @Test
    public void gsonInstancesComeFromTheConstructorOrTheAllocator() throws Exception {
        // Given a constructor, createInstance calls it. A fresh empty ArrayList equals new
        // ArrayList, which shows the constructor result is returned.
        assertEquals(new ArrayList<>(), new CallbackRouter(ArrayList.class.getDeclaredConstructor(), 5).createInstance());
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> new CallbackRouter(Throwing.class.getDeclaredConstructor(), 5).createInstance());
        // A throwing constructor surfaces as a RuntimeException whose cause carries the
        // constructor's own message.
        assertEquals("no state yet", e.getCause().getMessage());
        // Given only the class, createInstance still produces a Point, whose x reads 0.
        assertEquals(0, ((Point) new CallbackRouter(Point.class, 0).createInstance()).x);
    }
}

/*
 * Runs text cases against the app's library classes inside one Robolectric JUnit test and prints a
 * result line for each. main passes the case file path in a system property, because JUnit builds
 * the test and calls run() with no arguments. run() hands each non-comment line to a switch, which
 * passes parcel, task, run and dispatch cases to helpers. Most library calls go through call(),
 * which turns any Throwable into text; an exception raised while reading the case itself stops the
 * run with its line number. The created list, the loggers map and lastSettings carry over between
 * cases, so case order matters.
 */
package com.dradera.qibanxing.examples;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Typeface;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import app.bootstrap.ServiceBootstrap;
import app.callbacks.CallbackRouter;
import app.callbacks.DispatchingExecutor;
import app.dispatch.TaskDispatcher;
import app.dispatch.Worker;
import app.encoding.SchemaRegistrar;
import app.event.EventSource;
import app.service.ServiceHub;
import app.startup.AppInitializer;
import app.startup.ComponentModule;
import app.sync.AbstractBinderService;
import app.sync.BinderServiceProxy;
import app.sync.BinderServiceProxyImpl;
import app.sync.LogRequest;
import app.sync.LoggerRegistry;
import app.sync.LoggingEventLogger;
import app.sync.LowerCasePairs;
import app.sync.MlkitVisionClient;
import app.sync.OwnedRunnable;
import app.sync.ParcelableCredentials;
import app.sync.ParcelableMetrics;
import app.sync.ParcelableReference;
import app.sync.ParcelableSettings;
import app.sync.ProgressState;
import app.sync.ProgressTask;
import app.sync.ResultFuture;
import app.sync.TaskBody;
import app.sync.TaskRunnable;
import app.sync.ValueDescriptor;
import app.sync.ValueIterator;
import app.transport.event.EncodedEvent;
import app.transport.runtime.TransportRuntime;

import async.Message;
import async.TaskCompletionSource;
import client.BaseGmsClient;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import common.ClientCallbacks;
import connection.ConnectionHost;
import connection.ConnectionResult;
import connection.Guard;
import connection.SchedulerHost;
import exec.SerialExecutor;
import fonts.FontTarget;
import listenable.ListenableTask;
import manager.ClientInfo;
import manager.ClientKey;
import manager.ClientManager;
import manager.ConnectionRequest;
import org.apache.tika.metadata.Metadata;
import org.apache.tika.pipes.async.AsyncProcessor;
import org.apache.tika.pipes.pipesiterator.TotalCounter;
import parcel.ParcelableBase;
import streaming.ReceiverSession;
import support.ParcelWriter;
import ui.ComposeHost;
import ui.ComposePart;
import util.TaskPoster;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function3;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the callers of the library pieces the app carried, under Robolectric as the Launcher runs.
 * Cases come from the file named on the command line, one a line ('#' starts a comment; "null"
 * stands for a null string; a NAME without a dot is a class of this example). Each prints one line.
 *   startup KEY=VALUE ...   the startup provider's manifest metadata; AppInitializer discovers it
 *                           (modules here: A, B needs A, C and D need each other)
 *   bootstrap               loads ServiceBootstrap and shows the hub's registry
 *   gson NAME               Gson's constructor for a class: its no-argument constructor, else the allocator
 *                           (classes here: Plain, Throwing, Point without a no-argument constructor)
 *   logger LIBRARY          LoggerRegistry.forLibrary
 *   log LIBRARY FLAGS TEXT  an event logged through the library's Firelog logger
 *   vision                  builds MlkitVisionClient
 *   encoders                loads the 17 schema registrars and asks each to encode a value
 *   parcel settings MINW MINH MAXW MAXH QUALITY BITRATE ENABLED LABEL
 *   parcel metrics POSITION WIDTH HEIGHT TIMEMILLIS FLAGS
 *   parcel reference PRIMARY SECONDARY CODE
 *   parcel credentials KEY TOKEN LABEL NOTE TAG PRIMARY SECONDARY  ("settings": the last settings case)
 *   parcel unknown ID       a reference written with an extra int field ID
 *   binder DESCRIPTOR       proxies on a new Binder, and the stub
 *   task KIND INPUT [VALUE] a TaskRunnable: kind 0 and 4 take done VALUE, failed, cancelled or pending;
 *                           1 and 2 done; 3 takes CODE connected|disconnected|refused; others failed|none
 *   owner                   an OwnedRunnable owned by this thread
 *   run poster|handler|thread NAME|inline   a DispatchingExecutor runs a task
 *   dispatch KIND [ARG]     TaskDispatcher kinds 12 [closed], 13, 15 TEXT, 16, 26, 28
 *   values K=V ...          ValueIterator over a map's entries, removing the first
 *   chip NAME               LowerCasePairs.toLowerPair
 *   describe NAME VALUE     ValueDescriptor.describeValue
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LibrariesExample {
    /**
     * Module classes append their letter here when created. It is static because the nested module
     * classes hold no reference to the test instance. The startup case clears it first, so it
     * lists only that case's creations, in creation order.
     */
    public static final List<String> created = new ArrayList<>();
    /**
     * Holds the last LogRequest returned for each library name by a logger case, kept across cases
     * so a later lookup of the same name can be compared by identity. A "null" library is stored
     * under the null key, which HashMap allows.
     */
    private final Map<String, LogRequest> loggers = new HashMap<>();
    /**
     * Settings from the most recent "parcel settings" case, reused by a later credentials case
     * whose PRIMARY or SECONDARY word is "settings". It stays null until such a case has run, so
     * credentials read before that get null there.
     */
    private ParcelableSettings lastSettings;

    /**
     * Startup module with no dependencies that records "A" and yields "a". C and D inherit this
     * create, so creating either of them also records "A" and yields "a", not a letter of its own.
     */
    public static class A implements ComponentModule {
        public Object create(Context context) {
            created.add("A");
            return "a";
        }

        public List dependencies() {
            return List.of();
        }
    }

    /**
     * Overrides both members: it records "B", yields "b" and names A as its only dependency.
     */
    public static class B extends A {
        public Object create(Context context) {
            created.add("B");
            return "b";
        }

        public List dependencies() {
            return List.of(A.class);
        }
    }

    /**
     * C and D each name the other as their dependency, so discovery meets a cycle between them.
     */
    public static class C extends A {
        public List dependencies() {
            return List.of(D.class);
        }
    }

    public static class D extends A {
        public List dependencies() {
            return List.of(C.class);
        }
    }

    /**
     * Has the implicit no-argument constructor, so the gson case takes the constructor path, and a
     * constructed instance describes as Plain[name=plain].
     */
    public static class Plain {
        public String name = "plain";
    }

    /**
     * Its declared no-argument constructor throws on every call, so the gson case takes the
     * constructor path and prints the error text instead of an instance. thrown() also names the
     * root cause if the exception arrives wrapped.
     */
    public static class Throwing {
        public Throwing() {
            throw new IllegalStateException("no state yet");
        }
    }

    /**
     * Has no no-argument constructor, so the gson case uses the allocator path. Java runs the x =
     * 7 initializer as part of a constructor, so an instance made without running any constructor
     * describes as Point[x=0].
     */
    public static class Point {
        public int x = 7;

        public Point(int x) {
            this.x = x;
        }
    }

    /**
     * Event whose payload is its text, as UTF-8 bytes: serialize mode 0 wraps it as a JSON object
     * and any other mode gives the bare text. For example, text hi gives {"text":"hi"} in mode 0
     * and hi in mode 1. flags comes from EventSource and is set from the case's FLAGS word.
     */
    static final class TextEvent extends EventSource {
        final String text;

        TextEvent(String text, int flags) {
            this.text = text;
            this.flags = flags;
        }

        public byte[] serialize(int mode) {
            return (mode == 0 ? "{\"text\":\"" + text + "\"}" : text).getBytes(StandardCharsets.UTF_8);
        }
    }

    /**
     * A ResultFuture that is also a ListenableTask; settle() settles it and task kind 4 hands it
     * to TaskRunnable.
     */
    static final class Listenable extends ResultFuture implements ListenableTask<Object> {
    }

    /**
     * Like Callable but allowed to throw any Throwable, so call() can report errors as well as
     * exceptions.
     */
    interface Call {
        Object run() throws Throwable;
    }

    /**
     * args[0] is the case file. The exit status is 0 only when the test passed, and each failure's
     * stack trace goes to standard error.
     */
    public static void main(String[] args) {
        System.setProperty("example.cases", args[0]);
        Result result = new JUnitCore().run(LibrariesExample.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("example.cases")));
        // i counts from 0, but the error message adds 1 so it matches the file's line numbers.
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String result;
            try {
                // The full line travels with the split words, so log and dispatch 15 can split it
                // again with a limit and keep spaces in their text.
                result = run(line.split("\\s+"), line);
            } catch (Exception e) {
                // Reached only by exceptions raised outside call(), such as an unknown case word,
                // a missing word or a bad number. It ends the test, so later lines don't run.
                throw new IllegalArgumentException("line " + (i + 1) + ": cannot read case '" + line + "'", e);
            }
            System.out.println(line + " -> " + result);
        }
    }

    /**
     * Dispatches one case by its first word and returns its result text. seen is a fresh per-case
     * list that the values case fills and that dispatch collects into.
     */
    private String run(String[] w, String line) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Object> seen = new ArrayList<>();
        switch (w[0]) {
            case "startup": {
                Bundle meta = new Bundle();
                // Each KEY=VALUE word becomes a string entry in the provider's metadata. name()
                // turns a dotless key such as B into
                // com.dradera.qibanxing.examples.LibrariesExample$B. The limit of 2 keeps any
                // later '=' in the value, and a word without '=' makes kv[1] fail, which stops the
                // run.
                for (int k = 1; k < w.length; k++) {
                    String[] kv = w[k].split("=", 2);
                    meta.putString(name(kv[0]), kv[1]);
                }
                // As androidx.startup's InitializationProvider: its manifest metadata, then discovery.
                ComponentName provider = new ComponentName(app, "androidx.startup.InitializationProvider");
                // Registers the provider with this metadata in Robolectric's shadow package
                // manager, so the getProviderInfo call below, made with GET_META_DATA, returns
                // this Bundle as the provider's manifest metadata.
                ProviderInfo info = new ProviderInfo();
                info.packageName = app.getPackageName();
                info.name = provider.getClassName();
                info.authority = app.getPackageName() + ".androidx-startup";
                info.applicationInfo = app.getApplicationInfo();
                info.metaData = meta;
                shadowOf(app.getPackageManager()).addOrUpdateProvider(info);
                // Clearing created and the initializer singleton keeps a startup case from seeing
                // modules or instances left by an earlier one.
                created.clear();
                AppInitializer.instance = null;
                // Discovery runs inside call(), so a dependency cycle or a creation failure prints
                // as text; the instances are read afterwards either way.
                String r = call(() -> {
                    Bundle metaData = app.getPackageManager().getProviderInfo(provider, PackageManager.GET_META_DATA).metaData;
                    AppInitializer.getInstance(app).discoverComponents(metaData);
                    return "done";
                });
                // A TreeMap keyed by simple class name prints the instances sorted, e.g. {A=a,
                // B=b}, whatever order the initializer's own map keeps.
                Map<String, Object> instances = new TreeMap<>();
                AppInitializer.instance.instances.forEach((k, v) -> instances.put(((Class) k).getSimpleName(), v));
                return r + "; created " + created + ", instances " + instances;
            }
            case "bootstrap":
                return call(() -> {
                    // Class.forName with one argument initializes the class, running its static
                    // initializers, before the hub's registry and the engine field are read.
                    Class.forName(ServiceBootstrap.class.getName());
                    return "registry " + ServiceHub.instance.registry.callbacks.entrySet().stream()
                            .map(e -> "callback kind " + e.getValue().kind + " with factory kind " + e.getValue().factory.kind).toList()
                            + ", engine " + ServiceBootstrap.engine;
                });
            case "gson": {
                Class<?> cls = Class.forName(name(w[1]));
                // Takes the first declared constructor with no parameters, of any visibility. If
                // one is found, the router gets it with 5; otherwise it gets the class with 0. The
                // printed label is chosen here from that test, so gson Plain prints "constructor:
                // Plain[name=plain]" when creation succeeds.
                Constructor<?> noArgs = Arrays.stream(cls.getDeclaredConstructors()).filter(c -> c.getParameterCount() == 0).findFirst().orElse(null);
                CallbackRouter router = noArgs != null ? new CallbackRouter(noArgs, 5) : new CallbackRouter(cls, 0);
                return (noArgs != null ? "constructor: " : "allocator: ") + call(() -> describe(router.createInstance()));
            }
            case "logger": {
                String library = text(w[1]);
                return call(() -> {
                    LogRequest request = LoggerRegistry.forLibrary(library);
                    // put returns the request stored by the previous lookup of this library, so
                    // same is true only when the registry handed back the identical object. The
                    // first lookup of a name has nothing stored and prints false.
                    boolean same = loggers.put(library, request) == request;
                    return "logger of " + request.config.libraryName + " (mode " + request.config.mode + "), same as the last lookup " + same;
                });
            }
            case "log": {
                // The event text is everything after the third word, so it may contain spaces:
                // "log mylib 1 hello world" gives the text "hello world" with flags 1. This
                // parsing runs outside call(), so a short line or non-numeric flags stop the run.
                TextEvent event = new TextEvent(line.split("\\s+", 4)[3], Integer.parseInt(w[2]));
                String library = text(w[1]);
                return call(() -> {
                    new LoggingEventLogger(null, LoggerRegistry.forLibrary(library).config).log(event);
                    List<String> sent = new ArrayList<>();
                    // Collects every event the TransportRuntime holds, as key, priority and UTF-8
                    // payload. It clears each list, so the next log case shows only what that case
                    // sent.
                    for (Map.Entry<String, List<EncodedEvent>> e : TransportRuntime.getInstance().events.entrySet()) {
                        for (EncodedEvent sentEvent : e.getValue()) {
                            sent.add(e.getKey() + " " + sentEvent.priority() + " " + new String(sentEvent.payload(), StandardCharsets.UTF_8));
                        }
                        e.getValue().clear();
                    }
                    return "sent " + sent;
                });
            }
            case "vision":
                return call(() -> {
                    MlkitVisionClient client = new MlkitVisionClient(app);
                    return "client of " + client.client.options.api + " on " + client.client.api + ", latest sequence " + client.latestSequence.get();
                });
            case "encoders": {
                Map<String, Integer> outcomes = new TreeMap<>();
                // Derives each registrar class name. ProtoA becomes
                // app.sync.ProtoSchemaRegistrarA. For the others, a trailing B or C is dropped
                // before "SchemaRegistrar" and the leading capitalized word is dropped after it,
                // so Double becomes app.sync.DoubleSchemaRegistrar and TripleC becomes
                // app.sync.TripleSchemaRegistrarC.
                for (String n : List.of("Single", "Double", "DoubleB", "Triple", "TripleB", "TripleC", "Quad", "Octo", "Full",
                        "ProtoA", "ProtoB", "ProtoC", "ProtoD", "ProtoE", "ProtoF", "ProtoG", "ProtoH")) {
                    String cls = n.startsWith("Proto") ? "app.sync.ProtoSchemaRegistrar" + n.substring(5)
                            : "app.sync." + n.replaceAll("B$|C$", "") + "SchemaRegistrar" + n.replaceAll("^[A-Z][a-z]+", "");
                    String outcome = call(() -> {
                        // Each registrar is its class's static INSTANCE field. A missing class or
                        // field is caught by call() and counted like an encoding failure.
                        SchemaRegistrar registrar = (SchemaRegistrar) Class.forName(cls).getField("INSTANCE").get(null);
                        registrar.reject("value", null);
                        return "encoded";
                    });
                    // Outcomes are counted by their text, so seventeen successes print
                    // {encoded=17} and failures group by their error text.
                    outcomes.merge(outcome, 1, Integer::sum);
                }
                return outcomes.toString();
            }
            case "parcel":
                return parcel(w);
            case "binder": {
                // The proxies get a plain local Binder as their remote. The == checks test
                // identity, so true means asBinder handed back that very object; the stub is
                // checked against itself.
                IBinder remote = new Binder();
                BinderServiceProxy proxy = new BinderServiceProxy(remote, w[1], 0);
                BinderServiceProxyImpl contract = new BinderServiceProxyImpl(remote, w[1], 0);
                AbstractBinderService stub = new AbstractBinderService() {
                };
                return "proxy on the binder " + (proxy.asBinder() == remote) + " for " + proxy.descriptor
                        + ", contract proxy on the binder " + (contract.asBinder() == remote)
                        + "; stub is its own binder " + (stub.asBinder() == stub) + ", descriptor " + stub.getInterfaceDescriptor()
                        + ", local interface " + stub.queryLocalInterface(w[1]) + ", flags " + AbstractBinderService.DEFAULT_FLAGS;
            }
            case "task":
                return task(w);
            case "owner": {
                // The toString override gives the body a readable name, so the printed
                // OwnedRunnable shows what it wraps.
                OwnedRunnable owned = new OwnedRunnable(new TaskBody() {
                    public String toString() {
                        return "a blocking task";
                    }
                });
                OwnedRunnable.setOwnerThread(owned, Thread.currentThread());
                // Asks the thread MXBean for this thread's locked ownable synchronizers and
                // compares each one's identity hash code with the runnable's. This runs before
                // owned.run(), so it sees the state that setOwnerThread left.
                boolean held = Arrays.stream(ManagementFactory.getThreadMXBean().getThreadInfo(new long[] {Thread.currentThread().getId()}, false, true)[0]
                        .getLockedSynchronizers()).anyMatch(lock -> lock.getIdentityHashCode() == System.identityHashCode(owned));
                owned.run();
                return "owned by this thread " + held + ", describes " + owned;
            }
            case "run":
                return runOn(w);
            case "dispatch":
                return dispatch(w, line, seen);
            case "values": {
                // The LinkedHashMap keeps the order of the K=V words, so "the first" is the first
                // pair written. Each word needs an '=', or kv[1] stops the run.
                Map<String, String> map = new LinkedHashMap<>();
                for (int k = 1; k < w.length; k++) {
                    String[] kv = w[k].split("=", 2);
                    map.put(kv[0], kv[1]);
                }
                ValueIterator values = new ValueIterator(map.entrySet().iterator());
                while (values.hasNext()) {
                    seen.add(values.next());
                    // remove() is called once, right after the first next() and before any further
                    // iteration; the printed map shows what that removal did to the backing
                    // entries.
                    if (seen.size() == 1) {
                        values.remove();
                    }
                }
                return "values " + seen + ", after removing the first " + map;
            }
            case "chip": {
                String chip = text(w[1]);
                return call(() -> LowerCasePairs.toLowerPair(chip));
            }
            case "describe": {
                String name = text(w[1]);
                String value = text(w[2]);
                return call(() -> ValueDescriptor.describeValue(value, name));
            }
            default:
                // An unknown word is thrown outside call(), so it stops the run with its line
                // number.
                throw new IllegalArgumentException("unknown case " + w[0]);
        }
    }

    /**
     * Builds the value named by w[1], writes it to a Parcel, rewinds and reads it back through the
     * class's public static CREATOR, then compares describe() texts. For unknown, the parcel is
     * already filled by hand, so its data size is non-zero and writeToParcel is skipped.
     */
    private String parcel(String[] w) throws Exception {
        ParcelableBase value;
        Parcel p = Parcel.obtain();
        switch (w[1]) {
            case "settings":
                ParcelableSettings s = new ParcelableSettings();
                s.minWidth = Integer.parseInt(w[2]);
                s.minHeight = Integer.parseInt(w[3]);
                s.maxWidth = Integer.parseInt(w[4]);
                s.maxHeight = Integer.parseInt(w[5]);
                s.quality = Integer.parseInt(w[6]);
                s.bitrate = Integer.parseInt(w[7]);
                s.enabled = Boolean.parseBoolean(w[8]);
                s.label = text(w[9]);
                // The settings are also remembered in lastSettings for later credentials cases.
                value = lastSettings = s;
                break;
            case "metrics":
                value = new ParcelableMetrics(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]),
                        Long.parseLong(w[5]), Integer.parseInt(w[6]));
                break;
            case "reference":
            case "unknown":
                ParcelableReference r = new ParcelableReference();
                // For unknown, w[2] is the id of the extra field, not a text. The reference holds
                // fixed values: primary HomeWiFi, no secondary text and code 2.
                boolean extra = w[1].equals("unknown");
                r.primaryText = extra ? "HomeWiFi" : text(w[2]);
                r.secondaryText = extra ? null : text(w[3]);
                r.code = extra ? 2 : Integer.parseInt(w[4]);
                value = r;
                if (extra) {
                    // As a newer writer would: an int field this reader does not know, before code.
                    int start = ParcelWriter.beginHeader(p, 20293);
                    ParcelWriter.writeString(p, 2, r.primaryText);
                    ParcelWriter.writeFieldHeader(p, Integer.parseInt(w[2]), 4);
                    p.writeInt(99);
                    ParcelWriter.writeFieldHeader(p, 4, 4);
                    p.writeInt(r.code);
                    ParcelWriter.finishHeader(p, start);
                }
                break;
            case "credentials":
                ParcelableCredentials c = new ParcelableCredentials();
                c.key = text(w[2]);
                c.token = text(w[3]);
                c.label = text(w[4]);
                c.note = text(w[5]);
                c.tag = text(w[6]);
                // Only the word "settings" reuses the last settings value. Any other word leaves
                // the field null, and so does "settings" before any settings case has run.
                c.primary = w[7].equals("settings") ? lastSettings : null;
                c.secondary = w[8].equals("settings") ? lastSettings : null;
                value = c;
                break;
            default:
                throw new IllegalArgumentException("unknown parcel " + w[1]);
        }
        return call(() -> {
            // Skips writing when the parcel already holds hand-written data, as in the unknown
            // case.
            if (p.dataSize() == 0) {
                value.writeToParcel(p, 0);
            }
            p.setDataPosition(0);
            // The reader is the value class's public static CREATOR field, looked up reflectively
            // so that one path serves all four classes.
            Object back = ((Parcelable.Creator) value.getClass().getField("CREATOR").get(null)).createFromParcel(p);
            p.recycle();
            // describe() compares public fields and recurses into nested parcel values, so
            // credentials holding settings are compared through them too. On a mismatch, the
            // written value is printed beside the one read back.
            return "read back " + describe(back) + (describe(back).equals(describe(value)) ? ", equal" : ", written " + describe(value));
        });
    }

    /**
     * Runs a TaskRunnable of the given kind and reports what it touched. The completion source's
     * Continuation records whatever resumeWith receives into seen; kinds 1 and 4 use it as the
     * callback.
     */
    private String task(String[] w) throws Exception {
        int kind = Integer.parseInt(w[1]);
        String input = w[2];
        List<Object> seen = new ArrayList<>();
        TaskCompletionSource completion = new TaskCompletionSource(new Continuation<Object>() {
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            public void resumeWith(Object result) {
                seen.add(result);
            }
        });
        switch (kind) {
            case 0: {
                ProgressState state = new ProgressState();
                // running starts as true, so the output shows whether the task cleared it.
                state.running.set(true);
                // The progress callback records the value it receives and ignores its owner and
                // key arguments.
                ProgressTask sink = new ProgressTask(state, "owner", "key", (Function3<Object, Object, Object, Unit>) (owner, key, v) -> {
                    seen.add(v);
                    return Unit.INSTANCE;
                }) {
                    public String toString() {
                        return "progress task";
                    }
                };
                // settle with asFloat true stores a Float: "task 0 done 0.5" settles the future
                // with 0.5f. settle runs outside call(), so an unknown INPUT stops the run.
                TaskRunnable runnable = new TaskRunnable(settle(new ResultFuture(), w, true), sink, 0);
                return call(() -> {
                    runnable.run();
                    return "progress " + state.progress + ", notified " + seen + ", running " + state.running.get()
                            + ", failure " + (sink.failure == null ? null : thrown(sink.failure)) + "; " + runnable;
                });
            }
            case 1:
            case 4: {
                // Kind 1 wraps a bare Message. Kind 4 wraps a Listenable settled as in kind 0, but
                // with the VALUE word kept as a String.
                TaskRunnable runnable = kind == 1 ? new TaskRunnable(new Message(), completion, 1)
                        : new TaskRunnable(settle(new Listenable(), w, false), completion, 4);
                return call(() -> {
                    runnable.run();
                    return "resumed with " + seen;
                });
            }
            case 2: {
                // Creates the job service through Robolectric's service controller. After the run,
                // its shadow tells whether jobFinished was called on it.
                JobInfoSchedulerService service = Robolectric.buildService(JobInfoSchedulerService.class).create().get();
                return call(() -> {
                    new TaskRunnable(service, null, 2).run();
                    return "job finished " + shadowOf(service).getIsJobFinished();
                });
            }
            case 3: {
                // In kind 3, INPUT is the connection result code and the next word says how the
                // client behaves. For "refused", connect throws a SecurityException, and connected
                // is true only for "connected". The manager holds an info entry under the
                // request's key, so any failure recorded there can be read back.
                String how = w[3];
                BaseGmsClient client = how.equals("refused") ? new BaseGmsClient() {
                    public synchronized void connect(ClientCallbacks accountAccessor, Set scopes) {
                        throw new SecurityException("the broker refused");
                    }
                } : new BaseGmsClient();
                client.connected = how.equals("connected");
                ClientManager manager = new ClientManager();
                ClientKey key = new ClientKey();
                ClientInfo info = new ClientInfo();
                manager.clients.put(key, info);
                ConnectionRequest request = new ConnectionRequest(client, manager, key);
                request.callbacks = new ClientCallbacks() {
                };
                request.scopes = Set.of("profile");
                // Integer.parseInt runs here, outside call(), so a non-numeric code stops the run.
                ConnectionResult result = new ConnectionResult(Integer.parseInt(input));
                return call(() -> {
                    new TaskRunnable(result, request, 3).run();
                    return "failure " + (info.failure == null ? null : info.failure.errorCode) + ", connected " + client.connected
                            + ", scopes " + client.scopes + ", disconnected for " + client.disconnectReason;
                });
            }
            default: {
                // For the other kinds, the listener records what it receives, and "none" gives the
                // callback a null listener instead. The pending task supplies an IOException, and
                // the output shows what reached the listener, [] when nothing did.
                tasks.FailureCallback listener = seen::add;
                callbacks.FailureCallback callback = new callbacks.FailureCallback(input.equals("none") ? null : listener);
                tasks.PendingTask task = () -> new IOException("upload failed");
                return call(() -> {
                    new TaskRunnable(task, callback, kind).run();
                    return "listener got " + seen;
                });
            }
        }
    }

    /**
     * Settles the future from the INPUT word w[2]. done sets w[3], as a Float when asFloat is set
     * and a String otherwise; failed sets an IOException; cancelled cancels without interrupting;
     * pending leaves it unsettled. Any other word throws.
     */
    private static ResultFuture settle(ResultFuture future, String[] w, boolean asFloat) {
        switch (w[2]) {
            case "done":
                future.set(asFloat ? (Object) Float.parseFloat(w[3]) : w[3]);
                break;
            case "failed":
                future.setException(new IOException("read failed"));
                break;
            case "cancelled":
                future.cancel(false);
                break;
            case "pending":
                break;
            default:
                throw new IllegalArgumentException("unknown input " + w[2]);
        }
        return future;
    }

    /**
     * Hands one task to a DispatchingExecutor over the chosen target and reports whether it ran
     * before execute returned and on which thread. The mode is the target's index in poster,
     * handler, thread (0, 1 or 2), or 7 for inline.
     */
    private static String runOn(String[] w) throws Exception {
        String[] ran = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        // The task records its thread's name, adding " (daemon)" for a daemon thread, and releases
        // the latch.
        Runnable task = () -> {
            ran[0] = Thread.currentThread().getName() + (Thread.currentThread().isDaemon() ? " (daemon)" : "");
            done.countDown();
        };
        List<Runnable> posted = new ArrayList<>();
        Metadata metadata = new Metadata();
        Object target = switch (w[1]) {
            // poster collects tasks in posted, run below on this thread. handler posts to the main
            // looper, which idle() drains. thread passes an Apache Tika Metadata. inline wraps a
            // SerialExecutor over a direct executor.
            case "poster" -> (TaskPoster) posted::add;
            case "handler" -> new Handler(Looper.getMainLooper());
            case "thread" -> metadata;
            case "inline" -> new SerialExecutor(Runnable::run);
            default -> throw new IllegalArgumentException("unknown target " + w[1]);
        };
        // Only thread uses the NAME word, as the metadata's resourceName; "null" leaves it unset.
        if (w[1].equals("thread") && !w[2].equals("null")) {
            metadata.set("resourceName", w[2]);
        }
        int mode = List.of("poster", "handler", "thread").indexOf(w[1]);
        String r = call(() -> {
            new DispatchingExecutor(target, mode < 0 ? 7 : mode).execute(task);
            // Only the task sets ran[0], so a non-null value right after execute means the task
            // ran synchronously.
            return ran[0] == null ? "queued" : "ran at once";
        });
        // Runs the posted tasks here, drains the main looper, then waits up to 2 seconds for a
        // task that runs elsewhere. The wait's result is not checked, so a task that never ran
        // prints "ran on null".
        posted.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        done.await(2, TimeUnit.SECONDS);
        return r + ", ran on " + ran[0];
    }

    /**
     * Builds the receiver and argument for one TaskDispatcher kind, runs the dispatcher inside
     * call() and appends what the callbacks recorded in seen. guard records each verify before
     * delegating, and host records each compose together with whether this thread then holds
     * guard.lock's monitor.
     */
    private static String dispatch(String[] w, String line, List<Object> seen) throws Exception {
        int kind = Integer.parseInt(w[1]);
        Guard guard = new Guard() {
            public void verify() {
                seen.add("verify");
                super.verify();
            }
        };
        ComposeHost host = part -> seen.add("compose" + (Thread.holdsLock(guard.lock) ? " under the guard's lock" : ""));
        Object receiver;
        Object argument;
        switch (kind) {
            case 12:
                // Kind 12: the optional word "closed" closes the guard. The Worker's host records
                // "prepare", and its argument is a nested kind 28 dispatcher over host.
                guard.closed = w.length > 2 && w[2].equals("closed");
                receiver = new Worker((ConnectionHost) () -> seen.add("prepare"), guard);
                argument = new TaskDispatcher(host, new ComposePart(), 28);
                break;
            case 13:
                SchedulerHost scheduler = new SchedulerHost();
                receiver = scheduler;
                argument = new ReceiverSession(null);
                // Kind 13 parks the SchedulerHost at the head of seen, so it can be taken out
                // after the run and its pending handle compared by identity with the session.
                seen.add(scheduler);
                break;
            case 15:
                // Kind 15 starts an external cat process, which must be on the path; otherwise
                // start() throws outside call() and stops the run. The argument streams the text
                // after the second word.
                receiver = new ProcessBuilder("cat").start();
                argument = new ByteArrayInputStream(line.split("\\s+", 3)[2].getBytes(StandardCharsets.UTF_8));
                break;
            case 16:
                receiver = new AsyncProcessor();
                // Kind 16 gives an AsyncProcessor a counter that records startTotalCount each time
                // it is called.
                argument = (TotalCounter) () -> seen.add("startTotalCount");
                break;
            case 26:
                // Kind 26 records the typeface it receives, naming Typeface.DEFAULT by name.
                receiver = (FontTarget) typeface -> seen.add("typeface " + (typeface == Typeface.DEFAULT ? "DEFAULT" : typeface));
                argument = Typeface.DEFAULT;
                break;
            case 28:
                receiver = host;
                argument = new ComposePart();
                break;
            default:
                throw new IllegalArgumentException("not a small kind " + kind);
        }
        String r = call(() -> {
            new TaskDispatcher(receiver, argument, kind).run();
            return "done";
        });
        // After the run, kind 13 swaps the parked host for the identity result. Kind 15 reads all
        // of cat's output and then waits for the process to exit.
        if (kind == 13) {
            SchedulerHost scheduler = (SchedulerHost) seen.remove(0);
            seen.add("pending handle holds the session " + (scheduler.pending.get().get() == argument));
        } else if (kind == 15) {
            Process process = (Process) receiver;
            seen.add("cat echoed " + new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            process.waitFor();
        }
        return r + "; " + seen;
    }

    /**
     * Leaves a dotted name unchanged and maps a dotless one to a nested class of this example, so
     * Plain becomes com.dradera.qibanxing.examples.LibrariesExample$Plain.
     */
    private static String name(String name) {
        return name.contains(".") ? name : LibrariesExample.class.getName() + "$" + name;
    }

    /**
     * The word null stands for a null string; every other word is kept as written.
     */
    private static String text(String word) {
        return word.equals("null") ? null : word;
    }

    /** A class of this example, a parcel value or a plain object, with its public fields. */
    private static String describe(Object o) {
        if (o == null) {
            return "null";
        }
        // getFields lists public fields, inherited ones included, and static ones are skipped. A
        // Point with x 3 gives Point[x=3]. A class with no public instance fields prints its
        // simple name and toString, so the String hi gives "String hi".
        List<String> fields = new ArrayList<>();
        for (Field f : o.getClass().getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                try {
                    Object v = f.get(o);
                    fields.add(f.getName() + "=" + (v instanceof ParcelableBase ? describe(v) : v));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return o.getClass().getSimpleName() + (fields.isEmpty() ? " " + o : fields.toString());
    }

    /**
     * String.valueOf turns a null result into "null", and any Throwable, errors included, becomes
     * thrown()'s text.
     */
    private static String call(Call call) {
        try {
            return String.valueOf(call.run());
        } catch (Throwable t) {
            return thrown(t);
        }
    }

    /**
     * Reports the outer throwable and, when there is a cause chain, the deepest cause. A
     * RuntimeException "outer" caused by an IOException "inner" gives "RuntimeException: outer
     * (cause IOException: inner)".
     */
    private static String thrown(Throwable t) {
        Throwable root = t;
        while (root.getCause() != null) {
            root = root.getCause();
        }
        String s = t.getClass().getSimpleName() + ": " + t.getMessage();
        return root == t ? s : s + " (cause " + root.getClass().getSimpleName() + ": " + root.getMessage() + ")";
    }
}

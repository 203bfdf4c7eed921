/*
 * Builds startup components named in a metadata bundle and caches one result per class.
 * discoverComponents collects every bundle key whose value matches a marker resource and whose
 * class implements ComponentModule. It then initializes each such class, building its dependencies
 * first, depth-first, and a shared in-progress set detects cycles. One AppInitializer per process
 * comes from getInstance.
 */
package app.startup;

import kotlin.NoWhenBranchMatchedException;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.sync.TraceSection;

public final class AppInitializer {
    public static final Object lock = new Object();
    /**
     * Volatile, so the double-checked read in getInstance sees a fully constructed object.
     */
    public static volatile AppInitializer instance;
    public final Context context;
    /**
     * Maps each component class to the value its create returned, so a component shared as a
     * dependency is built once.
     */
    public final HashMap instances;
    public final HashSet pendingClasses;

    public AppInitializer(Context context) {
        // Keeps the application context, so no activity passed to getInstance is held.
        this.context = context.getApplicationContext();
        this.pendingClasses = new HashSet();
        this.instances = new HashMap();
    }

    public final void discoverComponents(Bundle bundle) {
        // resource id of the metadata value that marks an initializer entry
        String startupValue = this.context.getString(2131558427);
        if (bundle != null) {
            try {
                HashSet initializing = new HashSet();
                Iterator<String> keys = bundle.keySet().iterator();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Keys whose value differs from the marker are skipped, and named classes that
                    // do not implement ComponentModule are ignored.
                    if (startupValue.equals(bundle.getString(key, null))) {
                        Class<?> component = Class.forName(key);
                        if (ComponentModule.class.isAssignableFrom(component)) {
                            this.pendingClasses.add(component);
                        }
                    }
                }
                // All discovered classes share one initializing set. A class already built as
                // another's dependency comes straight back from the cache.
                Iterator pending = this.pendingClasses.iterator();
                while (pending.hasNext()) {
                    initializeComponent((Class) pending.next(), initializing);
                }
            } catch (ClassNotFoundException e) {
                throw new NoWhenBranchMatchedException(e);
            }
        }
    }

    /**
     * A class stays in `initializing` only while its own dependencies are being built. Meeting it
     * there again therefore means a cycle. A cached result is returned without building anything.
     * Synchronized, so two threads asking at once get one instance and the cache stays whole.
     */
    public final synchronized Object initializeComponent(Class cls, HashSet initializing) {
        boolean tracing = TraceSection.isEnabled();
        try {
            if (tracing) {
                TraceSection.begin(cls.getSimpleName());
            }
            if (initializing.contains(cls)) {
                throw new IllegalStateException("Cannot initialize " + cls.getName() + ". Cycle detected.");
            }
            HashMap hashMap = this.instances;
            if (hashMap.containsKey(cls)) {
                return hashMap.get(cls);
            }
            // The class joins the in-progress set before its dependencies are built. If A depends
            // on B and B depends on A, B's recursion meets A still in the set and reports a cycle.
            initializing.add(cls);
            try {
                // Every component needs a no-argument constructor.
                ComponentModule componentModule = (ComponentModule) cls.getDeclaredConstructor(null).newInstance(null);
                List dependencies = componentModule.dependencies();
                if (!dependencies.isEmpty()) {
                    Iterator it = dependencies.iterator();
                    while (it.hasNext()) {
                        Class dependency = (Class) it.next();
                        if (!hashMap.containsKey(dependency)) {
                            initializeComponent(dependency, initializing);
                        }
                    }
                }
                // create runs after every dependency is cached, so a component can look its
                // dependencies up during creation.
                Object result = componentModule.create(this.context);
                initializing.remove(cls);
                hashMap.put(cls, result);
                return result;
            } catch (Throwable th) {
                throw new NoWhenBranchMatchedException(th);
            }
        } finally {
            Trace.endSection();
        }
    }

    public static AppInitializer getInstance(Context context) {
        // The first call's context fixes the stored application context, and contexts passed to
        // later calls are ignored.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }
}

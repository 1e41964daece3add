/*
 * Records launch-time crashes, wires a transport runtime's providers, and lists component
 * registrar class names, all from one stored Context. recordLaunchCrash creates a per-session
 * crash directory and lock file, registers the crash id with CrashStore, and hands a
 * LaunchCrashTask to the dispatcher's LAUNCH stage. build wires shared, memoized providers into a
 * DaggerTransportRuntimeComponent. discoverLazy reads meta-data declared for
 * MlKitComponentDiscoveryService. The methods share only the context field, which build requires
 * to be non-null.
 */
package com.ralnevan.lite.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.BlockRunner;

import com.ralnevan.lite.CrashType;
import com.ralnevan.lite.Npth;
import com.ralnevan.lite.WildReportHelper;
import com.ralnevan.lite.core.ApmEngine;
import com.ralnevan.lite.crash.CrashStore;
import com.ralnevan.lite.crash.LaunchCrashTask;
import com.ralnevan.lite.digest.FileUtils3;
import com.ralnevan.lite.digest.FormatHelper;
import com.ralnevan.lite.digest.ThrowableUtils;
import com.ralnevan.lite.dispatch.CrashDispatcher;
import com.ralnevan.lite.dispatch.RuntimeFactory;
import com.ralnevan.lite.nativecrash.NativeImpl;
import com.ralnevan.lite.runtime.RuntimeConfig;
import com.ralnevan.lite.runtime.lifecycle.BaseStage;
import com.google.android.datatransport.runtime.DaggerTransportRuntimeComponent;
import com.google.android.datatransport.runtime.ExecutionModule_ExecutorFactory$InstanceHolder;
import com.google.android.datatransport.runtime.backends.CreationContextFactory_Factory;
import com.google.android.datatransport.runtime.dagger.internal.DoubleCheck;
import com.google.firebase.components.Component$$Lambda$2;
import com.google.firebase.components.ComponentRuntime$$Lambda$2;
import com.google.mlkit.common.internal.MlKitComponentDiscoveryService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Provider;

import org.koin.core.logger.EmptyLogger;

public final class StartupBootstrap {
    /**
     * Set by the one-argument constructor; the no-argument constructor leaves it null, and build
     * then throws IllegalStateException.
     */
    public Context context;

    public StartupBootstrap(Context context) {
        this.context = context;
    }

    public void recordLaunchCrash(final long startTime, final Thread thread, final Throwable throwable,
                                  final String sessionID, final String message, final boolean isOOMCrash) {

        // Serializes concurrent launch-crash records on this instance so directory creation, id
        // registration and stage assembly for one crash don't interleave with another's.
        synchronized (this) {
            final File crashRootDir = new File(FileUtils3.getCrashDir(context), sessionID);

            CrashStore crashStore = CrashStore.getInstance();
            // The id is the directory's name, which equals sessionID when sessionID holds no path
            // separator.
            final String crashID = crashRootDir.getName();
            // A repeated sessionID overwrites the earlier map entry instead of adding a second
            // one.
            crashStore.crashIds.put(crashID, new Object());
            // The mkdirs result is not checked; if the directory is missing, createNewFile below
            // throws and the catch handles it.
            crashRootDir.mkdirs();
            File lockFile = new File(crashRootDir, "lock");
            try {
                // The lock file lives inside the session directory, and its absolute path goes to
                // the native lock; a failure in either step skips the lock and recording
                // continues.
                lockFile.createNewFile();
                // Lock the crash directory through the native layer
                NativeImpl.doLock(lockFile.getAbsolutePath());
            } catch (Throwable e) {
                // Failures are not rethrown; only WildReportHelper.ensureInstance runs, then the
                // crash is still assembled.
                WildReportHelper.ensureInstance();
            }

            final boolean isVisionCrash = ThrowableUtils.isVisionCrash(throwable);

            CrashDispatcher dispatcher = CrashDispatcher.getInstance();
            CrashType type = CrashType.LAUNCH;
            LaunchCrashTask task = new LaunchCrashTask(this, throwable, isVisionCrash, startTime, message, isOOMCrash, thread, sessionID, crashRootDir, 1);
            ApmEngine engine = null;
            if (type != null) {
                // If no stage is registered for LAUNCH, engine stays null and no task is
                // assembled.
                BaseStage stage = dispatcher.getStage(type);
                if (stage != null) {
                    engine = stage.assemble(null, task, true);
                }
            }

            // Cost is measured from the caller's startTime; for 2500 ms the extra is "2500" and
            // the tag is "2500 / 1000" = "2", by integer division.
            long costMillis = System.currentTimeMillis() - startTime;
            // Tagging failures are swallowed so the method still reaches Npth.isStopUpload before
            // the monitor is released.
            try {
                engine.putTag("crash_type", "normal");
                engine.putExtra("crash_cost", String.valueOf(costMillis));
                engine.putTag("crash_cost", String.valueOf(costMillis / 1000));
            } catch (Throwable e) {
                WildReportHelper.ensureInstance();
            }
            Npth.isStopUpload();
        }
    }

    public DaggerTransportRuntimeComponent build() {


        Context boundContext = context;
        // Fails fast before any provider is created, so a component is never built without a
        // context.
        if (boundContext == null) {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }

        DaggerTransportRuntimeComponent result = new DaggerTransportRuntimeComponent();

        // DoubleCheck.provider memoizes its factory, so every consumer of this executor provider
        // gets the same instance.
        result.executorProvider = DoubleCheck.provider(ExecutionModule_ExecutorFactory$InstanceHolder.INSTANCE);

        // This context-wrapping provider feeds the factories built below.
        Component$$Lambda$2 setApplicationContextProvider = new Component$$Lambda$2(boundContext);
        result.setApplicationContextProvider = setApplicationContextProvider;

        CreationContextFactory_Factory convProvider = new CreationContextFactory_Factory(setApplicationContextProvider, 0);

        result.metadataBackendRegistryProvider = DoubleCheck.provider(new ApmEngine(18, setApplicationContextProvider, convProvider));


        CreationContextFactory_Factory schedulerProvider = new CreationContextFactory_Factory(setApplicationContextProvider, 1);

        // One memoized event-store provider is shared as eventStore, guard, scope,
        // cancellationJob, store and logger below, so they all resolve to a single instance.
        Provider sQLiteEventStoreProvider = DoubleCheck.provider(new EmptyLogger(schedulerProvider, 9));
        result.sQLiteEventStoreProvider = sQLiteEventStoreProvider;


        FormatHelper uploaderProvider = new FormatHelper();

        // Not memoized; reused as workScheduler, onDone and listener in the three holders below.
        RuntimeFactory workInitializerProvider = new RuntimeFactory(setApplicationContextProvider, sQLiteEventStoreProvider, uploaderProvider, 16);

        Provider executorProvider = result.executorProvider;

        Provider config = result.metadataBackendRegistryProvider;

        // The three holders receive the same providers in different fields and are only combined
        // at the RuntimeFactory below, so each must be fully filled first.
        RuntimeConfig runtimeConfig = new RuntimeConfig();

        runtimeConfig.executor = executorProvider;
        runtimeConfig.backendRegistry = config;
        runtimeConfig.workScheduler = workInitializerProvider;
        runtimeConfig.eventStore = sQLiteEventStoreProvider;
        runtimeConfig.guard = sQLiteEventStoreProvider;

        BlockRunner blockRunner = new BlockRunner();

        blockRunner.liveData = setApplicationContextProvider;
        blockRunner.block = config;
        blockRunner.scope = sQLiteEventStoreProvider;
        blockRunner.onDone = workInitializerProvider;
        blockRunner.runningJob = executorProvider;
        blockRunner.cancellationJob = sQLiteEventStoreProvider;

        CrashDispatcher crashDispatcher = new CrashDispatcher(0);
        crashDispatcher.executor = executorProvider;
        crashDispatcher.store = sQLiteEventStoreProvider;
        crashDispatcher.listener = workInitializerProvider;
        crashDispatcher.logger = sQLiteEventStoreProvider;


        RuntimeFactory runtimeFactoryProvider = new RuntimeFactory(runtimeConfig, blockRunner, crashDispatcher, 14);

        // Memoized, so the runtime combining the three holders is created once per component and
        // then reused.
        result.transportRuntimeProvider = DoubleCheck.provider(runtimeFactoryProvider);


        return result;
    }

    public ArrayList discoverLazy() {
        ArrayList components = new ArrayList<>();
        Context context = this.context;
        // Stays null if there is no PackageManager or the service entry is not found, which later
        // yields an empty list.
        ServiceInfo serviceInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                Log.w("ComponentDiscovery", "Context has no PackageManager.");
            } else {
                serviceInfo = packageManager.getServiceInfo(
                        new ComponentName(context, MlKitComponentDiscoveryService.class),
                        PackageManager.GET_META_DATA);
                if (serviceInfo == null) {
                    Log.w("ComponentDiscovery", MlKitComponentDiscoveryService.class + " has no service info.");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("ComponentDiscovery", "Application info not found.");
        }
        List<String> names;

        // A missing service or missing meta-data both lead to an empty registrar list, not an
        // exception.
        final Bundle metadata = serviceInfo != null ? serviceInfo.metaData : null;
        if (metadata == null) {
            Log.w("ComponentDiscovery", "Could not retrieve metadata, returning empty list of registrars.");
            names  = Collections.emptyList();
        }else {
            names = new ArrayList<>();
            for (String key : metadata.keySet()) {
                // Both checks must pass: key
                // "com.google.firebase.components:com.example.FooRegistrar" with value
                // "com.google.firebase.components.ComponentRegistrar" keeps
                // "com.example.FooRegistrar", since the prefix is 31 characters long.
                if ("com.google.firebase.components.ComponentRegistrar".equals(metadata.get(key)) && key.startsWith("com.google.firebase.components:")) {
                    // Strip the "com.google.firebase.components:" prefix
                    names.add(key.substring(31));
                }
            }
        }
        for (String className : names) {
            // One wrapper per discovered name, in the order the metadata key set was iterated.
            components.add(new ComponentRuntime$$Lambda$2(className, 1));
        }
        return components;
    }

    /**
     * Leaves context null; build on such an instance throws IllegalStateException.
     */
    public StartupBootstrap() {}
}

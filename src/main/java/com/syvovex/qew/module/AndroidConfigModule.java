package com.syvovex.qew.module;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Supplies the Android and JDK objects the app's classes inject: the application as Context, a
 * Handler on the main looper, the ConnectivityManager and WifiManager system services, and an
 * Executor for deferred work.
 */
public class AndroidConfigModule extends AbstractModule {

    private final Application application;

    public AndroidConfigModule(Application application) {
        this.application = application;
    }

    @Override
    protected void configure() {
        bind(Context.class).toInstance(application);
    }

    @Provides @Singleton
    private Handler createHandler() {
        return new Handler(Looper.getMainLooper());
    }

    @Provides @Singleton
    private ConnectivityManager createConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Provides @Singleton
    private WifiManager createWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * One background daemon thread, so deferred work runs in the order it was handed over and
     * does not keep the process alive.
     */
    @Provides @Singleton
    private Executor createExecutor() {
        return Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "DeferredExecutor");
                thread.setDaemon(true);
                return thread;
            }
        });
    }
}

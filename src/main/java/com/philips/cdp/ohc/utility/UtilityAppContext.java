package com.philips.cdp.ohc.utility;

import android.app.Application;
import android.content.Context;

import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache;
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler;

/**
 * Base application that holds the process-wide application context, the in-memory
 * ApplicationCache and the database TaskHandler. All of them are set in onCreate; before that the
 * getters return null.
 */
public class UtilityAppContext extends Application {

    private static Context appContext;
    private static ApplicationCache applicationCache;
    private static TaskHandler taskHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        applicationCache = new ApplicationCache(appContext);
        applicationCache.initCache();
        taskHandler = new TaskHandler();
    }

    public static Context getContext() {
        return appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static ApplicationCache getApplicationCache() {
        return applicationCache;
    }

    public static ApplicationCache getAppCache() {
        return applicationCache;
    }

    public static ApplicationCache getInstance() {
        return applicationCache;
    }

    public static ApplicationCache getUserDataCache() {
        return applicationCache;
    }

    public static ApplicationCache getAppState() {
        return applicationCache;
    }

    public static ApplicationCache getDeviceManager() {
        return applicationCache;
    }

    public static TaskHandler getTaskHandler() {
        return taskHandler;
    }

    public static TaskHandler getContainerHelpers() {
        return taskHandler;
    }

    public static TaskHandler getDataManager() {
        return taskHandler;
    }

    public static TaskHandler getHelperProvider() {
        return taskHandler;
    }

    /**
     * The database worker; quitting it stops the background thread until refreshAppState starts a
     * new one.
     */
    public static TaskHandler getWorkerThread() {
        return taskHandler;
    }

    /**
     * Drops the cached profile, device and brush head and reads them again from the database.
     */
    public static void refreshUserState() {
        applicationCache.resetCache();
        applicationCache.initCache();
    }

    /**
     * Starts a new database thread and replaces every container helper.
     */
    public static void refreshAppState() {
        taskHandler.reset();
    }
}

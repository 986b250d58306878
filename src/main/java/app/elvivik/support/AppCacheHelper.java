/*
 * Provides static access to shared app objects. The application cache and task handler come from
 * UtilityAppContext, while the brush-head manager, backend communicator, online session updater
 * and session manager come from the ZalvoriaApplication. The cache, task-handler and data-store
 * getters return null when the context or its application context is null; the other getters use
 * the context without a check.
 */
package app.elvivik.support;

import android.content.Context;

import com.philips.cdp.ohc.tuscany.ZalvoriaApplication;
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator;
import com.philips.cdp.ohc.tuscany.elvivik.ElviVikManager;
import com.philips.cdp.ohc.utility.UtilityAppContext;
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache;
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler;

import app.brushing2.SessionManager2;
import sync.session.OnlineSessionDataUpdater;

public class AppCacheHelper {

    /**
     * Uses the global context held by UtilityAppContext, so it returns null until that context is
     * set.
     */
    public static ApplicationCache getCache() {
        return getCacheFor(UtilityAppContext.getContext());
    }

    public static ApplicationCache getCacheFor(Context context) {
        ApplicationCache cache = null;
        if (context != null && context.getApplicationContext() != null) {
            // The passed context only gates the lookup; the cache itself always comes from
            // UtilityAppContext, whatever context was given.
            cache = UtilityAppContext.getApplicationCache();
        }
        return cache;
    }

    public static ElviVikManager getBrushHeadManager(Context context) {
        // The application must be a ZalvoriaApplication, or the cast throws. A null context throws
        // as well.
        ZalvoriaApplication app = (ZalvoriaApplication) context.getApplicationContext();
        return app.getBrushHeadManager();
    }

    public static BackendCommunicator getBackendClient(Context context) {
        // Same cast as getBrushHeadManager, so it fails the same way on a null context or a
        // different application class.
        ZalvoriaApplication app = (ZalvoriaApplication) context.getApplicationContext();
        return app.getBackendCommunicator();
    }

    public static OnlineSessionDataUpdater getDataStore(Context context) {
        OnlineSessionDataUpdater dataStore = null;
        if (context != null && context.getApplicationContext() != null) {
            // The null checks make a missing context return null instead of throwing, but a
            // non-Zalvoria application still fails at the cast.
            ZalvoriaApplication app = (ZalvoriaApplication) context.getApplicationContext();
            dataStore = app.getOnlineSessionDataUpdater();
        }
        return dataStore;
    }

    public static SessionManager2 getAppModule(Context context) {
        ZalvoriaApplication app = (ZalvoriaApplication) context.getApplicationContext();
        return app.getSessionManager();
    }

    public static TaskHandler getTaskHandler() {
        return getTaskHandlerFor(UtilityAppContext.getContext());
    }

    public static TaskHandler getTaskHandlerFor(Context context) {
        TaskHandler taskHandler = null;
        if (context != null && context.getApplicationContext() != null) {
            // As in getCacheFor, the context only gates the lookup; the handler comes from
            // UtilityAppContext.
            taskHandler = UtilityAppContext.getTaskHandler();
        }
        return taskHandler;
    }
}

/*
 * Keeps the user Profile in the application cache in step with account data, preferences and the
 * profile store reached through the task handler's profile container helper. saveProfile builds a
 * profile from CoCoManager account data, adds the preferred name, caches and stores it, then
 * records the active profile id in the store callback. Timestamp and sync-status updates change
 * the cached profile object in place, then persist it. Most methods return silently when the cache
 * or profile is missing.
 */
package app.elvivik.support;

import android.content.ContentResolver;
import android.content.Context;

import com.philips.cdp.ohc.tuscany.coco.CoCoManager;
import com.philips.cdp.ohc.utility.UtilityAppContext;
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache;
import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback;
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler;
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead;
import com.philips.cdp.ohc.utility.datamodel.model.profile.Profile;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import app.di.AppKoinModules;

public class ProfileUtils {

    public static void syncActiveBrushHead(final Context context) {

        if (context == null) {
            return;
        }
        final ApplicationCache cache = AppCacheHelper.getCacheFor(context);
        if (cache == null)
            return;

        int devicesOnboarded = SharedPreferencesHelper.getInstance(context).onboardingPreference.getDevicesOnboarded();
        // Bit 0 of the onboarded-devices mask stops the sync: a mask of 3 gives 3 & 1 = 1 and
        // returns, while 2 gives 0 and continues.
        if ((devicesOnboarded & 1) > 0) {
            return;
        }
        final BrushHead primaryBh = cache.getActiveBrushHead();
        // getBrushHeadManager casts the application context, so it throws unless the application
        // is a ZalvoriaApplication.
        if (primaryBh != null)
            AppCacheHelper.getBrushHeadManager(context).checkAndInsertBrushHead(context, primaryBh);

    }

    private static CoCoManager getCoCoManager() {
        return AppKoinModules.INSTANCE.getDependencies().getCoCoManager();
    }

    public static Profile createProfileFromAccount() {
        Profile profile = new Profile();
        // Each field fetches CoCoManager from Koin again; the id comes from the auth component,
        // while email and name come from PIM.
        profile.id = getCoCoManager().getPlfAuthSatkJanrain().getUserId();
        profile.email = getCoCoManager().getPlfPim().getEmail();
        profile.name = getCoCoManager().getPlfPim().getName();
        return profile;
    }

    public static void saveProfile(final Context context) {

        final Profile userAccountProfile = createProfileFromAccount();
        // The preferred name is applied before caching and storing, so both copies carry the
        // nickname; if the cache is null the profile is built and then dropped.
        applyPreferredName(userAccountProfile, context);
        final ApplicationCache cache = AppCacheHelper.getCacheFor(context);
        if (cache == null)
            return;
        cache.setProfile(userAccountProfile);
        // Getting here means getCacheFor's context checks passed, so getTaskHandlerFor's identical
        // check cannot return null.
        final TaskHandler taskHandler = AppCacheHelper.getTaskHandlerFor(context);
        taskHandler.
                getProfileContainerHelper().
                storeProfile(userAccountProfile, (i, uri) -> {
                    TuscanyLog.i("Registration", "Profile insert response = " + uri);
                    // The active profile id is saved only once the store callback runs, and it is
                    // taken from the account user id again.
                    SharedPreferencesHelper.getInstance(context).generalPreference.storeActiveProfileId(getCoCoManager().getPlfAuthSatkJanrain().getUserId());
                }, context.getContentResolver(), context);
    }

    public static void refreshBrushWear(Context context) {
        BrushHeadUtils.updateBrushWear(context);
    }

    public static void updateBrushHeadChangeTimestamp(final Context context, long timeStamp, CallerDataCallback callback) {
        final ApplicationCache cache = AppCacheHelper.getCacheFor(context);
        if (cache == null)
            return;
        Profile profile = cache.getProfile();
        if (profile == null)
            return;
        // The cached object itself is changed, so readers of the cache see the new timestamp
        // before the store update completes.
        profile.brushHeadChangeTimestamp = timeStamp;
        if (callback == null)
            callback = (i, response) -> TuscanyLog.i("BLE", "Brush head change time stamp updated = " + (int) response);
        AppCacheHelper.getTaskHandlerFor(context).
                getProfileContainerHelper().updateBrushHeadTimeStamp(profile, callback, context.getContentResolver());
    }

    /**
     * Same steps as updateBrushHeadChangeTimestamp, but it uses the caller's cache, task handler
     * and resolver and needs no Context; cache and taskHandler must be non-null.
     */
    public static void updateBrushHeadTimestamp(ApplicationCache cache, TaskHandler taskHandler, ContentResolver contentResolver, long timeStamp, CallerDataCallback callback) {
        Profile profile = cache.getProfile();
        if (profile == null)
            return;
        profile.brushHeadChangeTimestamp = timeStamp;
        if (callback == null)
            callback = (i, response) -> TuscanyLog.i("BLE", "Brush head change time stamp updated = " + (int) response);
        taskHandler.getProfileContainerHelper().updateBrushHeadTimeStamp(profile, callback, contentResolver);
    }

    public static void applyPreferredName(Profile profile, Context context) {
        String preferredName = SharedPreferencesHelper.getInstance(context).onboardingPreference.getPreferredName();
        // A null preference keeps the current nickname, while an empty string replaces it.
        if (preferredName != null)
            profile.nickName = preferredName;

    }

    public static void updateNickNameInDb(Context context) {
        TuscanyLog.i("Registration", "Profile updateNickNameToProfileDB");
        final ApplicationCache cache = AppCacheHelper.getCacheFor(context);
        if (cache == null)
            return;
        Profile profile = cache.getProfile();
        if (profile != null) {
            applyPreferredName(profile, context);
            cache.setProfile(profile);
            SharedPreferencesHelper.getInstance(context).generalPreference.
                    storeActiveProfileId(profile.id);
        }
    }

    public static void markProfileUnsynced() {
        Context context = UtilityAppContext.getContext();
        final ApplicationCache cache = AppCacheHelper.getCacheFor(context);
        if (cache == null)
            return;
        Profile profile = cache.getProfile();
        if (profile == null)
            return;
        // The flag is cleared in memory first, then persisted; the callback logs only when the
        // response count is positive.
        profile.setSynced(false);
        AppCacheHelper.getTaskHandlerFor(context).getProfileContainerHelper().updateProfileSyncedStatus(profile, (code, response) -> {
            if ((int) response > 0) {
                TuscanyLog.d("Sync status", "Profile updated to sync next");
            }
        }, context.getContentResolver());
    }
}

/*
 * Uploads the active profile's user settings to the backend. startUpload loads the active profile.
 * With no guid, a new moment is built and posted with UserSettingsUploadCallback. With a guid but
 * unsynced, an update moment carrying the profile's version is posted with
 * UserSettingsUpdateCallback. A synced profile completes at once. Both callbacks report back
 * through syncProfile, notifyFailed, applyVersion and updateMoment, and share pendingRequest,
 * context and communicator with this helper.
 */
package com.philips.cdp.ohc.tuscany.backend.communication.moment.usersettingsmoment;

import android.content.Context;

import com.philips.cdp.ohc.tuscany.backend.communication.DataUploadManager;
import com.philips.cdp.ohc.tuscany.backend.communication.UploadListener;
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.UserSettingsMoment;
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache;
import com.philips.cdp.ohc.utility.datamodel.model.DataSync;
import com.philips.cdp.ohc.utility.datamodel.model.profile.Profile;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.util.ArrayList;

import app.elvivik.support.AppCacheHelper;
import io.reactivex.rxjava3.disposables.Disposable;

public class UserSettingsUpdateHelper {

    final UploadListener listener;
    /**
     * Version fetch started by UserSettingsUpdateCallback on a 409; that callback disposes it once
     * the fetch has succeeded or failed.
     */
    Disposable pendingRequest;
    Context context;
    final DataUploadManager communicator;

    /**
     * Set only when the active-profile load returns a non-empty list.
     */
    private Profile profile;

    public UserSettingsUpdateHelper(final Context context, final UploadListener listener, final DataUploadManager communicator) {
        this.context = context;
        this.listener = listener;
        this.communicator = communicator;
    }

    /**
     * Takes the first profile of the loaded list; a null or empty result ends the run without
     * calling the listener at all.
     */
    private void onActiveProfileLoaded(int aRequestCode, Object aResponse) {
        if (aResponse != null) {
            ArrayList<Profile> receivedProfiles = (ArrayList<Profile>) aResponse;
            if (!receivedProfiles.isEmpty()) {
                profile = receivedProfiles.get(0);
                syncActiveProfile();
            }
        }
    }

    /**
     * Only a save requested with syncProfile true reports completion; the conflict path passes
     * false because it still has an update to resend.
     */
    private void onProfileUpdated(final boolean syncProfile, int aRequestCode, Object aResponse) {
        TuscanyLog.i("Registration", "Profile update response = " + aResponse);
        if (syncProfile) {
            listener.onUploadCompleted();
        }
    }

    private void sendMomentUpdate(Profile profile, UserSettingsMoment moment) {
        // The moment carries the profile's integer version as a string, e.g. version 3 is sent as
        // "3"; after a conflict it is the version just applied from the server.
        moment.setVersion(String.valueOf(profile.getVersion()));
        UserSettingsUpdateCallback updateCallback = new UserSettingsUpdateCallback(this, communicator, profile);
        AppCacheHelper.getBackendClient(context).postUserSettingsMoment(updateCallback, moment, profile.getGuid());
    }

    private void sendNewMoment(final Profile profile, final UserSettingsMoment moment) {
        // The new moment goes out without a guid; UserSettingsUploadCallback takes the guid from
        // the 201 response.
        UserSettingsUploadCallback uploadCallback = new UserSettingsUploadCallback(this, communicator, profile);
        AppCacheHelper.getBackendClient(context).fetchUserSettingsMoment(uploadCallback, moment);
    }

    void notifyFailed() {
        listener.onUploadFailed();
    }

    // Sync profile_received from moment to local data container logic
    void syncProfile(Profile profile, final boolean syncProfile) {
        // Saves the profile through the profile container helper, whose callback goes to
        // onProfileUpdated with the syncProfile flag.
        AppCacheHelper.getBackendClient(context).getDataStore().getProfileContainerHelper().updateProfileForDataCore(profile,
                (aRequestCode, aResponse) -> onProfileUpdated(syncProfile, aRequestCode, aResponse), context.getContentResolver());

        ApplicationCache applicationCache = AppCacheHelper.getCacheFor(context);
        if (applicationCache != null) {
            DataSync cachedProfile = applicationCache.getProfile();
            // Only the synced flag is copied to the cached profile, and only when the cache and
            // both profiles are non-null.
            if (cachedProfile != null && profile != null) {
                cachedProfile.setSynced(profile.isSynced());
            }
        }
    }

    /**
     * Entry point UserSettingsUpdateCallback uses to resend the update after a conflict.
     */
    void updateMoment(Profile profile) {
        uploadMomentUpdate(profile);
    }

    private void uploadMomentUpdate(final Profile profile) {
        TuscanyLog.d("Backend", "Update user settings moment");

        UserSettingsMomentBuilder builder = new UserSettingsMomentBuilder(context, moment -> sendMomentUpdate(profile, moment));
        builder.execute();
    }

    boolean applyVersion(final String versionStr, final Profile profile) {
        try {
            // A version string such as "5" sets version 5 and returns true; a null or non-numeric
            // string is logged and gives false, which the conflict handler turns into a failure.
            profile.setVersion(Integer.parseInt(versionStr));
            return true;
        } catch (NumberFormatException e) {
            TuscanyLog.e("Backend Error", e.getMessage());
        }
        return false;
    }

    // Moment Upload management by Helper
    // Upload logic
    private void syncActiveProfile() {
        // A null or empty guid sends the profile as a new moment; with a guid, only an unsynced
        // profile is sent as an update.
        if (profile.getGuid() == null || profile.getGuid().length() == 0) {
            uploadNewMoment(profile);
        } else {
            if (!profile.isSynced()) {
                uploadMomentUpdate(profile);
            } else {
                listener.onUploadCompleted();
            }
        }
    }

    private void uploadNewMoment(final Profile profile) {
        TuscanyLog.d("Backend", "Uploading new user settings moment ...");

        UserSettingsMomentBuilder builder = new UserSettingsMomentBuilder(context, moment -> sendNewMoment(profile, moment));
        builder.execute();
    }

    public void startUpload() {
        TuscanyLog.d("Backend", "Start uploading ......UserSettingsUpdateHelper");
        // The active profile id comes from the general preferences, and the result arrives in
        // onActiveProfileLoaded.
        AppCacheHelper.getBackendClient(context).getDataStore().getProfileContainerHelper().getActiveProfile(SharedPreferencesHelper.
                getInstance(context).generalPreference.getActiveProfileId(),
                (integer, fetchResponse) -> onActiveProfileLoaded(integer, fetchResponse), context.getContentResolver());
    }
}

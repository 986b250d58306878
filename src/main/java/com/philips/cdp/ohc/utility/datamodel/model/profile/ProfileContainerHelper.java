package com.philips.cdp.ohc.utility.datamodel.model.profile;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Message;

import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback;
import com.philips.cdp.ohc.utility.datamodel.model.ContainerHelperCallback;
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler;
import com.philips.cdp.ohc.utility.datamodel.model.provider.HelperConstants;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues profile database requests on the TaskHandler and serves them later in onResponse. Each
 * request is a Message whose arg1 selects the operation and whose obj is a list that onResponse
 * reads by position. That list holds this helper at index 0, the caller callback at 1, the
 * resolver at 2 and the profile or id at 3.
 */
public class ProfileContainerHelper implements ContainerHelperCallback {

    private TaskHandler taskHandler;
    private ProfileContainer profileContainer = new ProfileContainer();

    /**
     * Every request method hands its message to this handler, so it must not be null.
     */
    public ProfileContainerHelper(TaskHandler taskHandler) {
        this.taskHandler = taskHandler;
    }

    /**
     * Method to get all profile objects
     *
     * @param callerCallback  Parameter to hold interface for activity
     * @param contentResolver Parameter to get connected with DB
     */
    public void getProfile(CallerDataCallback callerCallback, ContentResolver contentResolver) {
        Message message = new Message();
        // This code must equal the matching case in onResponse. Changing one side alone sends the
        // request to the default branch, and the callback is never called.
        message.arg1 = HelperConstants.GET_PROFILE;
        ArrayList<Object> arrayList = new ArrayList<Object>();
        // Insertion order is fixed, because onResponse reads the callback at index 1 and the
        // payload at index 3.
        arrayList.add(this);
        arrayList.add(callerCallback);
        arrayList.add(contentResolver);
        message.obj = arrayList;
        // Returns as soon as the message is queued; the result reaches the caller only through
        // callerCallback.
        taskHandler.addMessages(message);
    }

    /**
     * Method to get the profile with the given id, or all profiles when the id is null
     *
     * @param profileId       Id of the profile
     * @param callerCallback  Parameter to hold interface for activity
     * @param contentResolver Parameter to get connected with DB
     */
    public void getActiveProfile(String profileId, CallerDataCallback callerCallback, ContentResolver contentResolver) {
        Message message = new Message();
        message.arg1 = HelperConstants.GET_ACTIVE_PROFILE;
        ArrayList<Object> arrayList = new ArrayList<Object>();
        arrayList.add(this);
        arrayList.add(callerCallback);
        arrayList.add(contentResolver);
        // May be null; onResponse then returns all profiles instead of one.
        arrayList.add(profileId);
        message.obj = arrayList;
        taskHandler.addMessages(message);
    }

    /**
     * Method to store the given profile Object
     *
     * @param profile         Profile Object
     * @param callerCallback  Parameter to hold interface for activity
     * @param contentResolver Parameter to get connected with DB
     * @param context         Parameter to pass context
     */
    public void storeProfile(Profile profile, CallerDataCallback callerCallback, ContentResolver contentResolver, Context context) {
        Message message = new Message();
        // Must match case 1 in onResponse, which replies with the Uri returned by the insert.
        message.arg1 = HelperConstants.STORE_PROFILE;
        ArrayList<Object> arrayList = new ArrayList<Object>();
        arrayList.add(this);
        arrayList.add(callerCallback);
        arrayList.add(contentResolver);
        arrayList.add(profile);
        arrayList.add(context);
        message.obj = arrayList;
        taskHandler.addMessages(message);
    }

    /**
     * Method allows to delete profile object
     *
     * @param profile         Profile Object
     * @param callerCallback  Parameter to hold interface for activity
     * @param contentResolver Parameter to get connected with DB
     */
    public void removeProfile(Profile profile, CallerDataCallback callerCallback, ContentResolver contentResolver) {
        Message message = new Message();
        // Must match case 2 in onResponse; the reply is the number of rows deleted by name.
        message.arg1 = HelperConstants.REMOVE_PROFILE;
        ArrayList<Object> arrayList = new ArrayList<Object>();
        arrayList.add(this);
        arrayList.add(callerCallback);
        arrayList.add(contentResolver);
        arrayList.add(profile);
        message.obj = arrayList;
        taskHandler.addMessages(message);
    }

    /**
     * method to Update profile name
     *
     * @param profile         Profile Object
     * @param callerCallback  Parameter to hold interface for activity
     * @param contentResolver Parameter to get connected with DB
     */
    public void updateProfileName(Profile profile, CallerDataCallback callerCallback, ContentResolver contentResolver) {
        Message message = new Message();
        message.arg1 = HelperConstants.UPDATE_PROFILE_NAME;
        ArrayList<Object> arrayList = new ArrayList<Object>();
        arrayList.add(this);
        arrayList.add(callerCallback);
        arrayList.add(contentResolver);
        arrayList.add(profile);
        message.obj = arrayList;
        taskHandler.addMessages(message);
    }

    /**
     * method to Update Brush Head time stamp
     *
     * @param profile         Profile Object
     * @param callerCallback  Parameter to hold interface for activity
     * @param contentResolver Parameter to get connected with DB
     */
    public void updateBrushHeadTimeStamp(Profile profile, CallerDataCallback callerCallback, ContentResolver contentResolver) {
        Message message = new Message();
        message.arg1 = HelperConstants.UPDATE_PROFILE_BRUSH_HEAD_TIMESTAMP;
        ArrayList<Object> arrayList = new ArrayList<Object>();
        arrayList.add(this);
        arrayList.add(callerCallback);
        arrayList.add(contentResolver);
        arrayList.add(profile);
        message.obj = arrayList;
        taskHandler.addMessages(message);
    }

    /**
     * method to Update profile points
     *
     * @param profile         Profile Object
     * @param callerCallback  Parameter to hold interface for activity
     * @param contentResolver Parameter to get connected with DB
     */
    public void updateProfilePoints(Profile profile, CallerDataCallback callerCallback, ContentResolver contentResolver) {
        Message message = new Message();
        // Must match case 119 in onResponse.
        message.arg1 = HelperConstants.UPDATE_PROFILE_POINTS;
        ArrayList<Object> arrayList = new ArrayList<Object>();
        arrayList.add(this);
        arrayList.add(callerCallback);
        arrayList.add(contentResolver);
        arrayList.add(profile);
        message.obj = arrayList;
        taskHandler.addMessages(message);
    }

    /**
     * method to Update profile synced status
     *
     * @param profile         Profile Object
     * @param callerCallback  Parameter to hold interface for activity
     * @param contentResolver Parameter to get connected with DB
     */
    public void updateProfileSyncedStatus(Profile profile, CallerDataCallback callerCallback, ContentResolver contentResolver) {
        Message message = new Message();
        // Must match case 304 in onResponse.
        message.arg1 = HelperConstants.UPDATE_PROFILE_SYNC_STATUS;
        ArrayList<Object> arrayList = new ArrayList<Object>();
        arrayList.add(this);
        arrayList.add(callerCallback);
        arrayList.add(contentResolver);
        arrayList.add(profile);
        message.obj = arrayList;
        taskHandler.addMessages(message);
    }

    /**
     * method to Update profile data allowed to update datacore status
     *
     * @param profile         Profile Object
     * @param callerCallback  Parameter to hold interface for activity
     * @param contentResolver Parameter to get connected with DB
     */
    public void updateProfileForDataCore(Profile profile, CallerDataCallback callerCallback, ContentResolver contentResolver) {
        Message message = new Message();
        // Must match case 303 in onResponse.
        message.arg1 = HelperConstants.UPDATE_PROFILE_DATA_CORE;
        ArrayList<Object> arrayList = new ArrayList<Object>();
        arrayList.add(this);
        arrayList.add(callerCallback);
        arrayList.add(contentResolver);
        arrayList.add(profile);
        message.obj = arrayList;
        taskHandler.addMessages(message);
    }

    /**
     * method to Update profile from DataCore
     *
     * @param profile         Profile Object
     * @param callerCallback  Parameter to hold interface for activity
     * @param contentResolver Parameter to get connected with DB
     */
    public void updateProfileFromDataCore(Profile profile, CallerDataCallback callerCallback, ContentResolver contentResolver) {
        Message message = new Message();
        // Must match case 305 in onResponse.
        message.arg1 = HelperConstants.UPDATE_PROFILE;
        ArrayList<Object> arrayList = new ArrayList<Object>();
        arrayList.add(this);
        arrayList.add(callerCallback);
        arrayList.add(contentResolver);
        arrayList.add(profile);
        message.obj = arrayList;
        taskHandler.addMessages(message);
    }

    @Override
    public void onResponse(Object object, int messageType, ContentResolver contentResolver) {
        // messageType is the arg1 of a queued message and object is its obj list. The database
        // work uses the resolver passed in here, not the one stored at index 2 of the list. The
        // callback gets the same messageType back, so it can tell which request a reply belongs
        // to.
        TuscanyLog.v("DBTaskHandler", "Request Received  " + messageType + " " + object);
        // Unchecked cast; object must be a list built by one of the request methods above.
        ArrayList<Object> resposeMessage = (ArrayList<Object>) object;
        switch(messageType) {
            case HelperConstants.GET_PROFILE: {
                List<Profile> response = profileContainer.getProfile(contentResolver);
                CallerDataCallback callerCallback = (CallerDataCallback) resposeMessage.get(1);
                // The reply is a List of Profile for cases 3 and 6, and may be null. Case 1
                // replies with a Uri, and every other case with a boxed row count.
                callerCallback.onContainerResponse(messageType, response);
                break;
            }
            case HelperConstants.GET_ACTIVE_PROFILE: {
                String profileId = (String) resposeMessage.get(3);
                List<Profile> response = null;
                // A null id means the caller asked for every profile, so one request type serves
                // both lookups.
                if (profileId == null) {
                    response = profileContainer.getProfile(contentResolver);
                }
                else {
                    response = profileContainer.getActiveProfile(contentResolver, profileId);
                }
                CallerDataCallback callerCallback = (CallerDataCallback) resposeMessage.get(1);
                callerCallback.onContainerResponse(messageType, response);
                break;
            }
            case HelperConstants.STORE_PROFILE: {
                Profile profile = (Profile) resposeMessage.get(3);
                Uri response = profileContainer.storeProfile(contentResolver, profile);
                CallerDataCallback callerCallback = (CallerDataCallback) resposeMessage.get(1);
                callerCallback.onContainerResponse(messageType, response);
                break;
            }
            case HelperConstants.REMOVE_PROFILE: {
                Profile profile = (Profile) resposeMessage.get(3);
                int response = profileContainer.removeProfile(contentResolver, profile);
                CallerDataCallback callerCallback = (CallerDataCallback) resposeMessage.get(1);
                callerCallback.onContainerResponse(messageType, response);
                break;
            }
            case HelperConstants.UPDATE_PROFILE_NAME: {
                Profile profile = (Profile) resposeMessage.get(3);
                int response = profileContainer.updateProfileNameChange(contentResolver, profile);
                CallerDataCallback callerCallback = (CallerDataCallback) resposeMessage.get(1);
                callerCallback.onContainerResponse(messageType, response);
                break;
            }
            case HelperConstants.UPDATE_PROFILE_BRUSH_HEAD_TIMESTAMP: {
                Profile profile = (Profile) resposeMessage.get(3);
                int response = profileContainer.updateBrushHeadChangeTimeStamp(contentResolver, profile);
                CallerDataCallback callerCallback = (CallerDataCallback) resposeMessage.get(1);
                callerCallback.onContainerResponse(messageType, response);
                break;
            }
            case HelperConstants.UPDATE_PROFILE_POINTS: {
                Profile profile = (Profile) resposeMessage.get(3);
                int response = profileContainer.updateProfilePoints(contentResolver, profile);
                CallerDataCallback callerCallback = (CallerDataCallback) resposeMessage.get(1);
                callerCallback.onContainerResponse(messageType, response);
                break;
            }
            case HelperConstants.UPDATE_PROFILE_SYNC_STATUS: {
                Profile profile = (Profile) resposeMessage.get(3);
                int response = profileContainer.updateProfileSyncedStatus(contentResolver, profile);
                CallerDataCallback callerCallback = (CallerDataCallback) resposeMessage.get(1);
                callerCallback.onContainerResponse(messageType, response);
                break;
            }
            case HelperConstants.UPDATE_PROFILE_DATA_CORE: {
                Profile profile = (Profile) resposeMessage.get(3);
                int response = profileContainer.updateProfileDataCore(contentResolver, profile);
                CallerDataCallback callerCallback = (CallerDataCallback) resposeMessage.get(1);
                callerCallback.onContainerResponse(messageType, response);
                break;
            }
            case HelperConstants.UPDATE_PROFILE: {
                Profile profile = (Profile) resposeMessage.get(3);
                int response = profileContainer.updateProfileFromDataCore(contentResolver, profile);
                CallerDataCallback callerCallback = (CallerDataCallback) resposeMessage.get(1);
                callerCallback.onContainerResponse(messageType, response);
                break;
            }
            // Unknown codes are only logged, and the callback is not called, so a caller waiting
            // on it gets no reply.
            default:
                TuscanyLog.v("DBTaskHandler", "ProfileContainerHelper no matching case");
                break;
        }
    }
}

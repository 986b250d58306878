/*
 * Keeps the app's current state in memory: the current profile, the device matching it, the active
 * brush head and a ZalvoriaDevice. initCache loads the profile and device through content provider
 * containers. It first looks for the profile whose id shared preferences mark as active, and
 * otherwise takes the first stored profile. The device lookup needs that profile's id, so it is
 * skipped when no profile is found. Other code swaps values in and out through the getters and
 * setters.
 */
package com.philips.cdp.ohc.utility.datamodel.model;

import android.content.Context;

import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead;
import com.philips.cdp.ohc.utility.datamodel.model.device.Device;
import com.philips.cdp.ohc.utility.datamodel.model.device.DeviceContainer;
import com.philips.cdp.ohc.utility.datamodel.model.profile.Profile;
import com.philips.cdp.ohc.utility.datamodel.model.profile.ProfileContainer;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.util.List;

import app.device2.ZalvoriaDevice;

/**
 * Holds the current profile, device, brush head and ZalvoriaDevice in memory. Every field starts
 * null, and resetCache sets them all back to null.
 */
public class ApplicationCache {

    /**
     * Fixed id shared by getDummyProfile and isDummyProfile; isDummyProfile ignores case, so an id
     * that differs only in letter case still counts as the dummy.
     */
    private static final String DUMMY_PROFILE_ID = "ds3ehn2gkh2jg6";
    private final Context context;
    private Profile profile = null;
    private Device device = null;

    private BrushHead activeBrushHead = null;
    private ZalvoriaDevice zalvoriaDevice = null;

    public ApplicationCache(Context context) {
        this.context = context;
    }

    /**
     * Reads profile.id, so the profile must already be set; initCache checks this before calling.
     * The loop does not stop at the first match: each device whose type is in the list overwrites
     * this.device, so the last match in the returned order wins. If nothing matches or the list is
     * null, the device cached earlier stays in place.
     */
    private void readDeviceInfoFromDB() {
        List<Device> deviceList = (new DeviceContainer()).getDevice(context.getContentResolver(), profile.id);
        TuscanyLog.d("ApplicationCached", "Device data read completed");
        if (deviceList != null) {
            for (Device device : deviceList) {
                String deviceType = device.getType();
                if ("tuscany".equals(deviceType) ||
                        "shanghai".equals(deviceType) ||
                        "viking".equals(deviceType) ||
                        "medium".equals(deviceType) ||
                        "osaka".equals(deviceType) ||
                        "xian".equals(deviceType) ||
                        "cairo1".equals(deviceType) ||
                        "cairo2".equals(deviceType)) {
                    this.device = device;
                }
            }
        }
    }

    /**
     * Fallback when no active profile id is stored or it matched no rows: takes the first profile
     * returned, and leaves the cached profile unchanged when the list is null or empty.
     */
    private void readLocalProfile() {
        List<Profile> profileList = (new ProfileContainer()).getProfile(context.getContentResolver());
        if (profileList != null && !profileList.isEmpty()) {
            TuscanyLog.d("ApplicationCached", "Profile data read completed From Local");
            setProfile(profileList.get(0));
        }
    }

    public BrushHead getActiveBrushHead() {
        return activeBrushHead;
    }

    public Device getDevice() {
        return device;
    }

    /**
     * Builds a new Profile on each call rather than caching one, so
     * isDummyProfile(getDummyProfile().id) is true and the brush head change timestamp starts at
     * zero.
     */
    public Profile getDummyProfile() {
        Profile profile = new Profile();
        profile.id = DUMMY_PROFILE_ID;
        profile.brushHeadChangeTimestamp = 0L;
        return profile;
    }

    public Profile getProfile() {
        TuscanyLog.d("ApplicationCached", "--------- get profile :" + profile);
        return profile;
    }

    public ZalvoriaDevice getZalvoriaDevice() {
        return zalvoriaDevice;
    }

    /**
     * Order matters: readProfileInfoFromDB must set the profile first because readDeviceInfoFromDB
     * dereferences profile.id.
     */
    public void initCache() {
        readProfileInfoFromDB();
        if(profile==null){
            return;
        }
        readDeviceInfoFromDB();
    }

    public boolean isDummyProfile(String profileId) {
        return DUMMY_PROFILE_ID.equalsIgnoreCase(profileId);
    }

    public void readProfileInfoFromDB() {
        TuscanyLog.d("ApplicationCached", "Started Reading application Cache");
        String activeProfileId = SharedPreferencesHelper.getInstance(context).generalPreference.getActiveProfileId();
        // A non-null id that matches no rows also falls through to the local fallback, because the
        // early return happens only after a profile has been set.
        if (activeProfileId != null) {
            List<Profile> profileList = (new ProfileContainer()).getActiveProfile(context.getContentResolver(), activeProfileId);
            if (profileList != null && !profileList.isEmpty()) {
                TuscanyLog.d("ApplicationCached", "Profile data read completed");
                setProfile(profileList.get(0));
                return;
            }
        }
        TuscanyLog.d("ApplicationCached", "Reading the local Profile");
        readLocalProfile();
    }

    /**
     * The context field is kept, so initCache can run again afterwards to reload the profile and
     * device.
     */
    public void resetCache() {
        profile = null;
        device = null;
        activeBrushHead = null;
        zalvoriaDevice = null;
    }

    public void setActiveBrushHead(BrushHead activeBrushHead) {
        this.activeBrushHead = activeBrushHead;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setProfile(Profile profile) {
        TuscanyLog.d("ApplicationCached", "--------- set profile = " + profile);
        this.profile = profile;
    }

    public void setZalvoriaDevice(ZalvoriaDevice zalvoriaDevice) {
        this.zalvoriaDevice = zalvoriaDevice;
    }
}

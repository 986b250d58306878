/*
 * execute runs on the calling thread and calls the listener before it returns. When there is no
 * cache or no profile, the listener still gets a moment with its type and timestamp but no
 * details.
 */
package com.philips.cdp.ohc.tuscany.backend.communication.moment.usersettingsmoment;

import android.content.Context;

import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Detail;
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.UserSettingsMoment;
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache;
import com.philips.cdp.ohc.utility.datamodel.model.profile.Profile;

import app.elvivik.support.AppCacheHelper;
import app.elvivik.support.TimeUtils;

/**
 * Builds the user settings moment from the active profile, with the details that
 * UserSettingsRestorer reads back into the profile, and hands it to the listener.
 */
public class UserSettingsMomentBuilder {

    public interface Listener {
        void onMomentBuilt(UserSettingsMoment moment);
    }

    private final Context context;
    private final Listener listener;

    public UserSettingsMomentBuilder(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void execute() {
        UserSettingsMoment moment = new UserSettingsMoment();
        moment.setType("UserSettings");
        moment.setTimestamp(TimeUtils.formatTimestamp(System.currentTimeMillis()));
        ApplicationCache cache = AppCacheHelper.getCacheFor(context);
        Profile profile = cache == null ? null : cache.getProfile();
        if (profile != null) {
            // Points are added whenever a profile exists, so 0 points is sent as the value "0".
            addDetail(moment, "RewardsPoints", String.valueOf(profile.points));
            // A zero or negative change time counts as never set, so the ElviVikDate detail is
            // left out instead of formatting time 0.
            if (profile.brushHeadChangeTimestamp > 0) {
                addDetail(moment, "ElviVikDate", TimeUtils.formatTimestamp(profile.brushHeadChangeTimestamp));
            }
            // A null nickname is left out instead of being sent as a detail value.
            if (profile.nickName != null) {
                addDetail(moment, "PilotNickname", profile.nickName);
            }
        }
        listener.onMomentBuilt(moment);
    }

    /**
     * Details are appended in call order, so the list reads points, then date, then nickname.
     */
    private void addDetail(UserSettingsMoment moment, String type, String value) {
        Detail detail = new Detail();
        detail.type = type;
        detail.value = value;
        moment.details.add(detail);
    }
}

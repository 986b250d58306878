/*
 * Sends account, login, error, remarketing and authentication-start events to two sinks. The
 * tagging sink comes from the shared app-infrastructure provider at construction, and the
 * analytics sink is passed in. Either sink may be null, and every method checks each one
 * separately, so a missing sink is skipped rather than failing. Login, authentication-start and
 * error reports carry the same component name-and-version string.
 */
package app.tracking;

import com.philips.platform.appinfra.analytics.AnalyticsError;
import com.philips.platform.appinfra.analytics.AnalyticsInterface;
import com.philips.platform.appinfra.tagging.AppTaggingInterface;
import com.philips.platform.appinfra.tagging.ErrorCategory;
import com.philips.platform.appinfra.tagging.TaggingError;
import com.philips.platform.pif.DataInterface.USR.enums.Error;

import java.util.HashMap;
import java.util.Map;

import infra.AppInfraProvider;

public class AppTracker implements Tracker {
    private AnalyticsInterface analytics;
    private AppTaggingInterface tagging;

    public AppTracker(AnalyticsInterface analytics) {
        this.tagging = AppInfraProvider.getInstance().getAppTagging();
        this.analytics = analytics;
    }

    /**
     * Joins "pim", a space and a fixed suffix, and is sent both as component_name_version and as
     * the last AnalyticsError argument.
     */
    private String componentVersion() {
        return "pim".concat(" ").concat("2601.0.1775050839");
    }

    @Override
    public void trackUserAccount(String userUuid) {
        if (tagging != null) {
            tagging.trackActionWithInfo("user_account_details", null, null);
        }
        if (analytics != null) {
            analytics.setUserProperty("user_account_details", userUuid);
        }
    }

    @Override
    public void trackLogin() {
        if (tagging != null) {
            tagging.trackActionWithInfo("sendData", "specialEvents", "successLogin");
        }
        if (analytics != null) {
            Map<String, String> info = new HashMap<>();
            info.put("component_name_version", componentVersion());
            analytics.trackEventWithInfo("login", info);
        }
    }

    @Override
    public void trackError(Error error, String source, String dependencyError) {
        // The error argument must be non-null. The code becomes errCode:dependencyError, or
        // errCode:0000 when dependencyError is null or empty, so code 1000 with "E12" gives
        // "1000:E12".
        String dependencyErrorCode = String.valueOf(error.getErrCode());
        if (dependencyError != null && !dependencyError.isEmpty()) {
            dependencyErrorCode += ":" + dependencyError;
        } else
            dependencyErrorCode += ":0000";

        if (tagging != null) {
            TaggingError taggingError = new TaggingError(source, "PIL", dependencyErrorCode, error.getErrDesc());
            tagging.trackErrorAction(ErrorCategory.TECHNICAL_ERROR, taggingError);
        }
        if (analytics != null) {
            // The analytics source is "PIL_" plus source, as in "PIL_login", whereas tagging gets
            // "PIL" and source as separate fields.
            AnalyticsError analyticsError = new AnalyticsError(error.getErrDesc(), dependencyErrorCode, AnalyticsError.ErrorCategory.TECHNICAL_ERROR, "PIL".concat("_").concat(source), componentVersion());
            analytics.trackError(analyticsError);
        }
    }

    @Override
    public void setRemarketingOptIn(boolean state) {
        if (tagging != null) {
            tagging.trackActionWithInfo(state ? "remarketingOptIn" : "remarketingOptOut", null, null);
        }
        if (analytics != null) {
            analytics.setUserProperty("remarketing", state ? "opt_in" : "opt_out");
        }
    }

    /**
     * Unlike the other events, this one is sent to analytics only.
     */
    @Override
    public void trackAuthenticationStart() {
        if (analytics != null) {
            Map<String, String> info = new HashMap<>();
            info.put("component_name_version", componentVersion());
            analytics.trackEventWithInfo("authentication_start", info);
        }
    }
}

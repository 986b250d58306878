/*
 * Declares the usage and error events the app reports, which AppTracker sends to its tagging and
 * analytics sinks.
 */
package app.tracking;

import com.philips.platform.pif.DataInterface.USR.enums.Error;

public interface Tracker {
    void trackUserAccount(String userUuid);
    void trackLogin();
    void trackError(Error error, String source, String dependencyError);
    void setRemarketingOptIn(boolean state);
    void trackAuthenticationStart();
}

// Stands in for the Apptentive SDK's activity callback: the SDK asks it for the activity to show interactions on.
package apptentive.com.android.feedback;

import android.app.Activity;

public interface ApptentiveActivityInfo {
    Activity getApptentiveActivityInfo();
}

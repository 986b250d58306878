package app.brushing2;

import android.content.Context;

import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;

/**
 * The firmware update settings of the app: updates are offered, and one is mandatory once the
 * stored firmware preference says an update is required.
 */
public class FirmwareConfig {

    private final Context context;

    FirmwareConfig(Context context) {
        this.context = context;
    }

    public boolean isFirmwareUpdateEnabled() {
        return true;
    }

    public boolean isFirmwareUpdateMandatory() {
        return SharedPreferencesHelper.getInstance(context).firmwarePreference.isFirmwareUpdateRequired();
    }
}

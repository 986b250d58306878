package app.elvivik.support;

import android.content.Context;

import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;

/**
 * Answers questions about what the user has already agreed to, from the stored preferences.
 */
public final class StorageManager {

    private final Context context;

    private StorageManager(Context context) {
        this.context = context;
    }

    public static StorageManager getInstance(Context context) {
        return new StorageManager(context);
    }

    /**
     * The BLE consent counts as given once a handle consent time has been stored.
     */
    public boolean isBleConsentGiven() {
        return SharedPreferencesHelper.getInstance(context).consentPreference.getDeviceHandleConsentTime() > 0L;
    }
}

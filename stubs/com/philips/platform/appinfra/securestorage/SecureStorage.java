// Stands in for the app infrastructure's secure storage: a private SharedPreferences file; values kept as given.
package com.philips.platform.appinfra.securestorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.File;
import java.util.Arrays;

public class SecureStorage implements SecureStorageInterface {
    private static final String PREFERENCES = "appinfra_secure_storage";
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"
    };

    private final SharedPreferences preferences;

    public SecureStorage(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static void setError(SecureStorageError error, SecureStorageError.secureStorageError value) {
        if (error != null) {
            error.setErrorCode(value);
        }
    }

    @Override
    public boolean storeValueForKey(String userKey, String valueToBeEncrypted, SecureStorageError secureStorageError) {
        if (userKey == null || userKey.trim().isEmpty() || valueToBeEncrypted == null) {
            setError(secureStorageError, SecureStorageError.secureStorageError.NullData);
            return false;
        }
        boolean stored = preferences.edit().putString(userKey, valueToBeEncrypted).commit();
        setError(secureStorageError, stored ? SecureStorageError.secureStorageError.NoError : SecureStorageError.secureStorageError.StoreError);
        return stored;
    }

    @Override
    public String fetchValueForKey(String userKey, SecureStorageError secureStorageError) {
        if (userKey == null || !preferences.contains(userKey)) {
            setError(secureStorageError, SecureStorageError.secureStorageError.UnknownKey);
            return null;
        }
        setError(secureStorageError, SecureStorageError.secureStorageError.NoError);
        return preferences.getString(userKey, null);
    }

    @Override
    public boolean removeValueForKey(String userKey) {
        if (userKey == null) {
            return false;
        }
        return preferences.edit().remove(userKey).commit();
    }

    @Override
    public byte[] encryptData(byte[] dataToBeEncrypted, SecureStorageError secureStorageError) {
        // Returns an unchanged copy of the bytes, not encrypted data, unlike the app
        // infrastructure's secure storage, which encrypts them.
        return copy(dataToBeEncrypted, secureStorageError);
    }

    @Override
    public byte[] decryptData(byte[] dataToBeDecrypted, SecureStorageError secureStorageError) {
        // Returns an unchanged copy of the bytes, so nothing is decrypted here, unlike the app
        // infrastructure's secure storage, which decrypts them.
        return copy(dataToBeDecrypted, secureStorageError);
    }

    private static byte[] copy(byte[] data, SecureStorageError secureStorageError) {
        if (data == null) {
            setError(secureStorageError, SecureStorageError.secureStorageError.NullData);
            return null;
        }
        setError(secureStorageError, SecureStorageError.secureStorageError.NoError);
        return Arrays.copyOf(data, data.length);
    }

    /** Rooted: a build signed with test keys, or an su binary on the system paths. */
    @Override
    public String getDeviceCapability() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return "true";
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return "true";
            }
        }
        return "false";
    }
}

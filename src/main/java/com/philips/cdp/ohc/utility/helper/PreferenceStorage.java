/*
 * Wraps the preferences and preferencesEditor fields inherited from
 * SecurePreferencesStorageWrapper with typed get and put calls. Each get passes its default
 * straight through for a missing key, and each put and remove commits on its own.
 * removeStartWithKey first gathers the matching keys, then commits all their removals together.
 */
package com.philips.cdp.ohc.utility.helper;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain typed values over the app's SharedPreferences; the *Secure values and the secure-storage
 * calls come from SecurePreferencesStorageWrapper. Each write is committed at once.
 */
public class PreferenceStorage extends SecurePreferencesStorageWrapper {

    public PreferenceStorage(Context context) {
        super(context);
    }

    public PreferenceStorage(final Context context, final String preferencesName) {
        super(context, preferencesName);
    }

    public String getString(final String key, final String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(final String key, final String value) {
        // commit() writes synchronously before returning, unlike apply(), so the value is
        // persisted once the call ends, at the cost of blocking the calling thread.
        preferencesEditor.putString(key, value).commit();
    }

    public int getInt(final String key, final int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(final String key, final int value) {
        preferencesEditor.putInt(key, value).commit();
    }

    public long getLong(final String key, final long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(final String key, final long value) {
        preferencesEditor.putLong(key, value).commit();
    }

    public boolean getBoolean(final String key, final boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(final String key, final boolean value) {
        preferencesEditor.putBoolean(key, value).commit();
    }

    public void remove(final String key) {
        preferencesEditor.remove(key).commit();
    }

    /**
     * Removes every key that starts with the given prefix.
     */
    public void removeStartWithKey(final String keyPrefix) {
        // Matching keys are collected first so that all their removals go into one editor batch.
        final List<String> keys = new ArrayList<>();
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith(keyPrefix)) {
                keys.add(key);
            }
        }
        for (String key : keys) {
            preferencesEditor.remove(key);
        }
        // A single commit applies every removal together; with no matching key it commits an empty
        // edit.
        preferencesEditor.commit();
    }
}

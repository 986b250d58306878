/*
 * Stores and reads SettingsPreference rows at the settings preference content URI through a
 * ContentResolver. getContentValues writes key, value and purpose for single inserts, bulk inserts
 * and updates. getSettingsPreference reads a cursor row back, adding the _id. Reads and deletes
 * select by purpose and updates select by key, with the value always bound as a parameter.
 */
package com.philips.cdp.ohc.utility.datamodel.model.settingspreference;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.philips.cdp.ohc.utility.datamodel.model.provider.DBConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes rows of the SettingsPreference table; rows are matched by key on update and by
 * purpose on read and delete.
 */
public class SettingsPreferenceContainer {

    public Uri storeSettingsPreference(ContentResolver contentResolver, SettingsPreference settingsPreference) {
        return contentResolver.insert(DBConstants.SETTING_PREFERENCE_CONTENT_URI, getContentValues(settingsPreference));
    }

    /** Returns the number of rows inserted. */
    public int storeBulkSettingPreference(List<SettingsPreference> settingsPreferenceList, ContentResolver contentResolver) {
        // Builds one ContentValues per list entry, in the same order; an empty list gives an empty
        // array to bulkInsert.
        ContentValues[] values = new ContentValues[settingsPreferenceList.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = getContentValues(settingsPreferenceList.get(i));
        }
        return contentResolver.bulkInsert(DBConstants.SETTING_PREFERENCE_CONTENT_URI, values);
    }

    public List<SettingsPreference> getSettingsInfoByPurpose(ContentResolver contentResolver, String purpose) {
        List<SettingsPreference> list = new ArrayList<>();
        Cursor cursor = contentResolver.query(DBConstants.SETTING_PREFERENCE_CONTENT_URI, null, "purpose = ?",
                new String[]{purpose}, null);
        // A null cursor or no match leaves the list empty, so callers get an empty list, never
        // null.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(getSettingsPreference(cursor));
            }
            cursor.close();
        }
        return list;
    }

    /** Updates the row with the preference's key; returns the number of rows updated. */
    public int updateSettingPreference(ContentResolver contentResolver, SettingsPreference settingsPreference) {
        // The values include the key itself, so matched rows keep their key and take the given
        // value and purpose. Every row with that key is updated, and the result is 0 when none
        // match.
        return contentResolver.update(DBConstants.SETTING_PREFERENCE_CONTENT_URI, getContentValues(settingsPreference),
                "key = ?", new String[]{settingsPreference.getKey()});
    }

    public int deleteSettingPreferenceByPurpose(ContentResolver contentResolver, String purpose) {
        return contentResolver.delete(DBConstants.SETTING_PREFERENCE_CONTENT_URI, "purpose = ?", new String[]{purpose});
    }

    /**
     * _id is left out, so inserts and updates never write it.
     */
    private ContentValues getContentValues(SettingsPreference settingsPreference) {
        ContentValues values = new ContentValues();
        values.put("key", settingsPreference.getKey());
        values.put("value", settingsPreference.getValue());
        values.put("purpose", settingsPreference.getPurpose());
        return values;
    }

    /**
     * Reads each column by name with getColumnIndexOrThrow, so a missing column throws
     * IllegalArgumentException rather than reading another one.
     */
    private SettingsPreference getSettingsPreference(Cursor cursor) {
        SettingsPreference settingsPreference = new SettingsPreference();
        settingsPreference.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
        settingsPreference.setKey(cursor.getString(cursor.getColumnIndexOrThrow("key")));
        settingsPreference.setValue(cursor.getString(cursor.getColumnIndexOrThrow("value")));
        settingsPreference.setPurpose(cursor.getString(cursor.getColumnIndexOrThrow("purpose")));
        return settingsPreference;
    }
}

package com.philips.cdp.ohc.utility.datamodel.model.profile;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.philips.cdp.ohc.utility.datamodel.model.insurance.Insurance;
import com.philips.cdp.ohc.utility.datamodel.model.insurance.InsuranceContainer;
import com.philips.cdp.ohc.utility.datamodel.model.provider.DBConstants;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.util.ArrayList;
import java.util.List;

public class ProfileContainer {

    /**
     * Maps every row of the cursor to a Profile, reading the column indexes once before the loop.
     * An empty cursor gives an empty list, never null. The caller keeps ownership of the cursor
     * and must close it.
     */
    private ArrayList<Profile> getProfileArrayListFromCursor(Cursor cursor) {
        ArrayList<Profile> listProfile = new ArrayList<Profile>();
        Profile profile;
        if (cursor.getCount() > 0) {
            int idi = cursor.getColumnIndex("_id");
            int namei = cursor.getColumnIndex("name");
            int nickNamei = cursor.getColumnIndex("nick_name");
            int emaili = cursor.getColumnIndex("email_id");
            int pointsi = cursor.getColumnIndex("points");
            int brushHeadChangeTimestamp = cursor.getColumnIndex("elviVikChangeTimestamp");
            int versiioni = cursor.getColumnIndex("version");
            int activei = cursor.getColumnIndex("active");
            int synced = cursor.getColumnIndex("synced");
            int datacoreId = cursor.getColumnIndex("dc_id");
            // A fresh cursor sits before the first row, so it is moved there first; the do-while
            // then reads each row until moveToNext returns false.
            cursor.moveToFirst();
            do {
                profile = new Profile();

                profile.id = cursor.getString(idi);
                profile.name = cursor.getString(namei);
                profile.nickName = cursor.getString(nickNamei);
                profile.email = cursor.getString(emaili);
                profile.points = cursor.getInt(pointsi);
                profile.brushHeadChangeTimestamp = cursor.getLong(brushHeadChangeTimestamp);
                profile.setVersion(cursor.getInt(versiioni));
                // active and synced are stored as INTEGER, so any nonzero value reads as true.
                profile.setActive(cursor.getInt(activei) != 0);
                profile.setSynced(cursor.getInt(synced) != 0);
                // The dc_id column becomes the profile's guid; it defaults to NULL in the table.
                profile.setGuid(cursor.getString(datacoreId));

                listProfile.add(profile);
            } while (cursor.moveToNext());
        }
        return listProfile;
    }

    /**
     * Returns the profiles whose _id equals profileId, or an empty list when none match. Returns
     * null when the resolver is null or the query gives no cursor, so callers must handle null as
     * well as empty.
     */
    public List<Profile> getActiveProfile(ContentResolver contentResolver,
                                          String profileId) {
        ArrayList<Profile> listProfile;

        // The id is bound as a selection argument rather than joined into the SQL text.
        String selection = "_id = ? ";
        String[] selectionArgument = new String[]{profileId};

        if (contentResolver != null) {
            Cursor cursor = contentResolver.query(DBConstants.PROFILE_CONTENT_URI,
                    null, selection, selectionArgument, null);

            if (cursor != null) {
                listProfile = getProfileArrayListFromCursor(cursor);
                // Closed only after every row has been copied into Profile objects.
                cursor.close();
                return listProfile;
            }
        }
        return null;
    }

    /**
     * Like getActiveProfile but with no selection, so every row of the Profile table is returned;
     * null on a null resolver or cursor.
     */
    public List<Profile> getProfile(ContentResolver contentResolver) {
        ArrayList<Profile> listProfile;

        String selection = null;
        String[] selectionArgument = null;

        if (contentResolver != null) {
            Cursor cursor = contentResolver.query(DBConstants.PROFILE_CONTENT_URI,
                    null, selection, selectionArgument, null);

            if (cursor != null) {
                listProfile = getProfileArrayListFromCursor(cursor);
                cursor.close();
                return listProfile;
            }
        }
        return null;
    }

    /**
     * function which take ContentResolver and Profile Object as arguments
     * And deletes the profiles with the same name from Profile Table
     *
     * @param contentResolver - ContentResolver which handles CRUD operation on profile
     * @param profile         - Profile object which has to be deleted
     * @return - number of deleted rows
     */
    public int removeProfile(ContentResolver contentResolver, Profile profile) {
        // Matches on name, not _id, so every profile sharing that name is deleted, and the count
        // can exceed one.
        String where = "name=?";
        String name = profile.name;
        String[] selectionArgument = {name};

        if (contentResolver != null) {
            return contentResolver.delete(DBConstants.PROFILE_CONTENT_URI, where, selectionArgument);
        }
        return 0;
    }

    /**
     * function which take ContentResolver and Profile Object as arguments
     * And insert the profile object in Profile Table
     *
     * @param contentResolver - ContentResolver which handles CRUD operation on profile
     * @param profile         - Profile object which has to be inserted
     * @return - Uri of the inserted row
     */
    public Uri storeProfile(ContentResolver contentResolver, Profile profile) {
        // Before the insert, every insurance row reported as unsynced is pointed at this profile's
        // id. Those updates run first and are not undone if the insert then fails.
        InsuranceContainer insuranceContainer = new InsuranceContainer();
        List<Insurance> listUnsyncedInsurance = insuranceContainer.getUnsyncedInsurance(contentResolver, null);

        if (listUnsyncedInsurance != null && !listUnsyncedInsurance.isEmpty()) {
            for (Insurance insurance : listUnsyncedInsurance) {
                // update profile id in insurance if available
                insurance.setProfileId(profile.id);
                String[] selectionArgument = new String[]{String.valueOf(insurance.getId())};
                contentResolver.update(DBConstants.INSURANCE_CONTENT_URI, insurance.getContentValues(), "_id = ? ", selectionArgument);
            }
        }
        return contentResolver.insert(DBConstants.PROFILE_CONTENT_URI, profile.getContentValues());
    }


    /**
     * Updates the brush head change time stamp of the profile and marks it as not synced
     *
     * @param contentResolver Parameter to get connected with DB
     * @param profile         Profile object
     * @return number of updated rows
     */
    public int updateBrushHeadChangeTimeStamp(ContentResolver contentResolver, Profile profile) {
        // Stays 0 when there is no resolver, so callers cannot tell that case from a missing row.
        int row = 0;
        if (contentResolver != null) {
            // Updating the profile instance
            String where = "_id=?";
            String[] selectionArgument = new String[]{profile.id};
            // Cleared before the update runs, so the in-memory profile reads as unsynced even when
            // no row matches.
            profile.setSynced(false);
            row = contentResolver.update(DBConstants.PROFILE_CONTENT_URI, profile.getBrushHeadTimeUpdateContentValues(), where, selectionArgument);
        }
        return row;
    }

    /**
     * Updating the DataCore values of the profile
     *
     * @param contentResolver Parameter to get connected with DB
     * @param profile         Profile Object
     * @return number of updated rows
     */
    public int updateProfileDataCore(ContentResolver contentResolver, Profile profile) {
        if (contentResolver != null) {
            // Updating the profile instance
            String where = "_id=?";
            String[] selectionArgument = new String[]{profile.id};
            return contentResolver.update(DBConstants.PROFILE_CONTENT_URI, profile.getDataCoreContentValues(), where, selectionArgument);
        }
        return 0;
    }

    /**
     * Updates the profile with the values received from DataCore
     *
     * @param contentResolver Parameter to get connected with DB
     * @param profile         Profile object
     * @return number of updated rows
     */
    public int updateProfileFromDataCore(ContentResolver contentResolver, Profile profile) {
        if (contentResolver != null) {
            // Updating the profile instance
            String where = "_id=?";
            String[] selectionArgument = new String[]{profile.id};
            int affectedRowCount = contentResolver.update(DBConstants.PROFILE_CONTENT_URI, profile.getDataCoreUpdateContentValues(), where, selectionArgument);
            // _id is the primary key, so one row is expected; 0 means no such profile. The
            // mismatch is only logged, and the count is still returned.
            if (affectedRowCount != 1)
                TuscanyLog.e("Model", "Error while updating Profile synced status");
            return affectedRowCount;
        }
        return 0;
    }

    /**
     * function which take ContentResolver and Profile Object as arguments
     * And update the profile object which has same profile id
     *
     * @param contentResolver - ContentResolver which handles CRUD operation on profile
     * @param profile         - Profile object which has changed name
     * @return - number of updated rows
     */
    public int updateProfileNameChange(ContentResolver contentResolver, Profile profile) {
        if (contentResolver != null) {
            // Updating the profile instance
            String where = "_id=?";
            String[] selectionArgument = new String[]{profile.id};
            return contentResolver.update(DBConstants.PROFILE_CONTENT_URI, profile.getNameContentValues(), where, selectionArgument);
        }
        return 0;
    }

    /**
     * function which take ContentResolver and Profile Object as arguments
     * And update the profile points
     *
     * @param contentResolver - ContentResolver which handles CRUD operation on profile
     * @param profile         - Profile object which has changed its points
     * @return - number of updated rows
     */
    public int updateProfilePoints(ContentResolver contentResolver, Profile profile) {
        int rowCount = 0;
        if (contentResolver != null) {
            // Updating the profile instance
            String where = "_id=?";
            String[] selectionArgument = new String[]{profile.id};
            // Cleared before the update, so the in-memory profile reads as unsynced even when no
            // row matches.
            profile.setSynced(false);
            rowCount = contentResolver.update(DBConstants.PROFILE_CONTENT_URI, profile.getPointsUpdateContentValues(), where, selectionArgument);
        }
        return rowCount;
    }

    /**
     * function which take ContentResolver and Profile Object as arguments
     * And update the synced status of the profile object which has same profile id
     *
     * @param contentResolver - ContentResolver which handles CRUD operation on profile
     * @param profile         - Profile object which has changed synced status
     * @return - number of updated rows
     */
    public int updateProfileSyncedStatus(ContentResolver contentResolver, Profile profile) {
        if (contentResolver != null) {
            // Updating the profile instance
            String where = "_id=?";
            String[] selectionArgument = new String[]{profile.id};
            int affectedRowCount = contentResolver.update(DBConstants.PROFILE_CONTENT_URI, profile.getProfileSyncedStatusContentValues(), where, selectionArgument);
            // Exactly one row is expected for a primary-key match; any other count is logged and
            // still returned.
            if (affectedRowCount != 1)
                TuscanyLog.e("Model", "Error while updating Profile synced status");
            return affectedRowCount;
        }
        return 0;
    }

}

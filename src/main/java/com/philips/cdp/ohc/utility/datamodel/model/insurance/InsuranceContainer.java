/*
 * Maps insurance rows behind DBConstants.INSURANCE_CONTENT_URI to Insurance objects and writes
 * them back. Every read goes through queryInsuranceList, which converts each row with
 * cursorToInsurance, so the lookups differ only in their selection. Updates pick their columns
 * from one of the Insurance ContentValues getters and match rows by _id, except the onboard-time
 * update, which matches by program code. Three of the four updates clear the object's synced flag
 * before they build their values.
 */
package com.philips.cdp.ohc.utility.datamodel.model.insurance;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.philips.cdp.ohc.utility.datamodel.model.provider.DBConstants;

import java.util.ArrayList;
import java.util.List;

public class InsuranceContainer {

	/**
	 * Reads every column by name from the row the caller has already positioned. active and synced
	 * are stored as integers, and any nonzero value becomes true.
	 */
	private Insurance cursorToInsurance(Cursor cursor) {
		Insurance insurance = new Insurance();
		insurance.setId(cursor.getLong(cursor.getColumnIndex("_id")));
		insurance.setConsent(cursor.getInt(cursor
				.getColumnIndex("Consent")));
		insurance.setConsentStart(cursor.getLong(cursor
				.getColumnIndex("ConsentStartTime")));
		insurance.setConsentEnd(cursor.getLong(cursor
				.getColumnIndex("ConsentEndTime")));

		insurance.setConsentEdited(cursor.getLong(cursor
				.getColumnIndex("ConsentEditTime")));
		insurance.setInsuranceName(cursor.getString(cursor
				.getColumnIndex("InsuranceName")));
		insurance.setInsuranceId(cursor.getString(cursor
				.getColumnIndex("InsuranceId")));

		insurance.setProgramCode(cursor.getString(cursor
				.getColumnIndex("ProgramCode")));
		insurance.setSubGroup1(cursor.getString(cursor
				.getColumnIndex("SubGroup1")));
		insurance.setSubGroup2(cursor.getString(cursor
				.getColumnIndex("SubGroup2")));
		insurance.setVersion(cursor.getInt(cursor
				.getColumnIndex("version")));

		insurance.setUserState(cursor.getString(cursor
				.getColumnIndex("BcbsUserState")));
		insurance.setDpAppointmentStatus(cursor.getString(cursor
				.getColumnIndex("DpAppointmentStatus")));
		insurance.setDpAppointmentResponse(cursor.getString(cursor
				.getColumnIndex("BcbsUserResponse")));
		insurance.setOnboardedTimeStamp(cursor.getLong(cursor
				.getColumnIndex("onboardTimeStamp")));
		insurance.setActive(cursor.getInt(cursor
				.getColumnIndex("active")) != 0);

		insurance.setSynced(cursor.getInt(cursor
				.getColumnIndex("synced")) != 0);

		insurance.setGuid(cursor.getString(cursor.getColumnIndex("dc_id")));
		return insurance;
	}

	/**
	 * Returns null, not an empty list, when the cursor is null or no row matches, so callers must
	 * check for null. The cursor is closed whenever it is non-null.
	 */
	private ArrayList<Insurance> queryInsuranceList(ContentResolver contentResolver, String selection, String[] selectionArgs) {
		Cursor cursor = contentResolver.query(
				DBConstants.INSURANCE_CONTENT_URI, null, selection,
				selectionArgs, null);
		ArrayList<Insurance> insuranceList = null;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				insuranceList = new ArrayList<>();
				cursor.moveToFirst();
				do {
					Insurance insurance = cursorToInsurance(cursor);
					insuranceList.add(insurance);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		return insuranceList;
	}

	public List<Insurance> getInsuranceByProgramCode(ContentResolver contentResolver, String programCode) {
		// No payer program: no row has its code, and SQLite takes no null argument
		if (programCode == null) return null;
		String selection = "ProgramCode"
				+ " = ? ";
		String[] selectionArgs = {programCode};
		return queryInsuranceList(contentResolver, selection, selectionArgs);
	}

	public List<Insurance> getInsuranceForBackend(ContentResolver contentResolver, String insuranceId) {
		String selection = "InsuranceId" + " = ?";
		String[] selectionArgs = {insuranceId};

		return queryInsuranceList(contentResolver, selection, selectionArgs);

	}

	public List<Insurance> getInsuranceForNameId(ContentResolver contentResolver, String insuranceName, String insuranceId) {
		String selection = "InsuranceName"
				+ " = ? AND " + "InsuranceId" + " = ?";
		String[] selectionArgs = {insuranceName, insuranceId};

		return queryInsuranceList(contentResolver, selection, selectionArgs);

	}

	/**
	 * There is no separate sortOrder here, so ORDER BY rides inside the selection text. The result
	 * holds only rows that have a program code, with the earliest onboardTimeStamp first.
	 */
	public List<Insurance> getInsuranceOfPrograms(ContentResolver contentResolver) {
		String selection = "ProgramCode"
				+ " IS NOT NULL  ORDER BY onboardTimeStamp ASC ";
		return queryInsuranceList(contentResolver, selection, null);
	}

	/**
	 * With a null profileId, both selection and args stay null, so every insurance row comes back
	 * whether synced or not. With an id, only that profile's rows with synced = 0 are returned.
	 */
	public List<Insurance> getUnsyncedInsurance(ContentResolver contentResolver, String profileId) {
		String selection = null;
		String[] selectionArgs = null;
		if (profileId != null) {
			selection = "profileID"
					+ " = ? AND synced = 0";
			selectionArgs = new String[]{profileId};
		}
		return queryInsuranceList(contentResolver, selection, selectionArgs);
	}


	public Uri storeInsurance(ContentResolver contentResolver, Insurance insurance) {
		ContentValues values = insurance.getContentValues();
		return contentResolver.insert(DBConstants.INSURANCE_CONTENT_URI, values);
	}

	/**
	 * Returns 0 without touching the database when the resolver is null. Otherwise it marks the
	 * passed object unsynced, so the caller's instance changes too, then updates the rows whose
	 * _id equals insurance.getId().
	 */
	public int updateBcbsUserstate(ContentResolver contentResolver, Insurance insurance) {
		int numBcbsRowsUpdated = 0;
		if (contentResolver != null) {

			String id = String.valueOf(insurance.getId());
			String selection = "_id" + "=?";
			String[] selectionArgs = {id};

			insurance.setSynced(false);
			ContentValues values = insurance.getBehaviourContentValues();
			numBcbsRowsUpdated = contentResolver.update(
					DBConstants.INSURANCE_CONTENT_URI, values, selection,
					selectionArgs);
		}
		return numBcbsRowsUpdated;
	}

	public int updateConsentEdit(ContentResolver contentResolver, Insurance insurance) {
		int rowsUpdated = 0;
		if (contentResolver != null) {

			String id = String.valueOf(insurance.getId());

			String selection = "_id" + "=?";
			String[] selectionArgs = {id};
			insurance.setSynced(false);
			ContentValues values = insurance.getConsentUpdateContentValues();
			rowsUpdated = contentResolver.update(
					DBConstants.INSURANCE_CONTENT_URI, values, selection,
					selectionArgs);
		}
		return rowsUpdated;
	}

	/**
	 * Unlike the other updates by _id, this one leaves the object's synced flag as it is.
	 */
	public int updateInsuranceDataCore(ContentResolver contentResolver, Insurance insurance) {
		if (contentResolver != null) {

			String id = String.valueOf(insurance.getId());

			String selection = "_id" + "=?";
			String[] selectionArgs = {id};

			ContentValues values = insurance.getDataCoreContentValues();
			return contentResolver.update(
					DBConstants.INSURANCE_CONTENT_URI, values, selection,
					selectionArgs);
		}
		return 0;
	}

	public int updateOnboardTime(ContentResolver contentResolver, Insurance insurance) {
		int numBcbsRowsUpdated = 0;
		if (contentResolver != null) {

			// String.valueOf turns a null program code into the text "null", which is then matched
			// literally. The update affects every row sharing the code, not just one.
			String programCode = String.valueOf(insurance.getProgramCode());

			String selection = "ProgramCode" + "=?";
			String[] selectionArgs = {programCode};
			insurance.setSynced(false);
			ContentValues values = insurance.getOnboardedContentValues();
			numBcbsRowsUpdated = contentResolver.update(
					DBConstants.INSURANCE_CONTENT_URI, values, selection,
					selectionArgs);
		}
		return numBcbsRowsUpdated;
	}
}

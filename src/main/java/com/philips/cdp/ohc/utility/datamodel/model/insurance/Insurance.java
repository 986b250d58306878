/*
 * Insurance holds one insurance row as plain fields and turns it into ContentValues, either every
 * column for an insert or a small set of columns for each kind of partial update. It also travels
 * between Android components as a Parcelable: writeToParcel and the Parcel constructor must handle
 * the same fields in the same order, with booleans sent as ints. Each partial ContentValues set
 * also writes the synced flag, so the flag the object holds is saved together with the columns
 * that changed.
 */
package com.philips.cdp.ohc.utility.datamodel.model.insurance;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the Insurance table: the user's insurance program, its consent times, the BCBS user
 * state and dental appointment answers, and the data-cloud sync state. The ContentValues getters
 * give the columns that each kind of update writes.
 */
public class Insurance implements Parcelable {
    private long id;
    private String insuranceId;
    private String insuranceName;
    private String programCode;
    private String subGroup1;
    private String subGroup2;
    private String userState;
    private String dpAppointmentStatus;
    private String dpAppointmentResponse;
    private long onboardedTimeStamp;
    private String profileId;
    private int consent;
    private long consentStart;
    private long consentEnd;
    private long consentEdited;
    /**
     * active starts as true, so a new Insurance from the no-arg constructor counts as active until
     * setActive(false) is called; the Parcel constructor overwrites it with the value it reads.
     */
    private boolean active = true;
    private boolean synced;
    private String guid;
    private int version;

    public Insurance() {
    }

    /**
     * Fields are read in the exact order writeToParcel writes them; adding, removing or moving a
     * field on one side only would make every later read pick up the wrong value or type.
     */
    protected Insurance(Parcel in) {
        id = in.readLong();
        insuranceId = in.readString();
        insuranceName = in.readString();
        programCode = in.readString();
        subGroup1 = in.readString();
        subGroup2 = in.readString();
        userState = in.readString();
        dpAppointmentStatus = in.readString();
        dpAppointmentResponse = in.readString();
        onboardedTimeStamp = in.readLong();
        profileId = in.readString();
        consent = in.readInt();
        consentStart = in.readLong();
        consentEnd = in.readLong();
        consentEdited = in.readLong();
        // Booleans come in as ints: any nonzero value gives true, so 1 gives true and 0 gives
        // false.
        active = in.readInt() != 0;
        synced = in.readInt() != 0;
        guid = in.readString();
        version = in.readInt();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getInsuranceId() {
        return insuranceId;
    }

    public void setInsuranceId(String insuranceId) {
        this.insuranceId = insuranceId;
    }

    public String getInsuranceName() {
        return insuranceName;
    }

    public void setInsuranceName(String insuranceName) {
        this.insuranceName = insuranceName;
    }

    public String getProgramCode() {
        return programCode;
    }

    public void setProgramCode(String programCode) {
        this.programCode = programCode;
    }

    public String getSubGroup1() {
        return subGroup1;
    }

    public void setSubGroup1(String subGroup1) {
        this.subGroup1 = subGroup1;
    }

    public String getSubGroup2() {
        return subGroup2;
    }

    public void setSubGroup2(String subGroup2) {
        this.subGroup2 = subGroup2;
    }

    public String getUserState() {
        return userState;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }

    public String getDpAppointmentStatus() {
        return dpAppointmentStatus;
    }

    public void setDpAppointmentStatus(String dpAppointmentStatus) {
        this.dpAppointmentStatus = dpAppointmentStatus;
    }

    public String getDpAppointmentResponse() {
        return dpAppointmentResponse;
    }

    public void setDpAppointmentResponse(String dpAppointmentResponse) {
        this.dpAppointmentResponse = dpAppointmentResponse;
    }

    public long getOnboardedTimeStamp() {
        return onboardedTimeStamp;
    }

    public void setOnboardedTimeStamp(long onboardedTimeStamp) {
        this.onboardedTimeStamp = onboardedTimeStamp;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public int getConsent() {
        return consent;
    }

    public void setConsent(int consent) {
        this.consent = consent;
    }

    public long getConsentStart() {
        return consentStart;
    }

    public void setConsentStart(long consentStart) {
        this.consentStart = consentStart;
    }

    public long getConsentEnd() {
        return consentEnd;
    }

    public void setConsentEnd(long consentEnd) {
        this.consentEnd = consentEnd;
    }

    public long getConsentEdited() {
        return consentEdited;
    }

    public void setConsentEdited(long consentEdited) {
        this.consentEdited = consentEdited;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Every column of a new row; the row id is given by the database.
     */
    public ContentValues getContentValues() {
        // Column names are written out as strings here and in the partial getters, so they must
        // match the table's columns exactly; userState, dpAppointmentResponse and guid are stored
        // under column names that differ from the field names.
        ContentValues values = new ContentValues();
        values.put("InsuranceId", insuranceId);
        values.put("InsuranceName", insuranceName);
        values.put("ProgramCode", programCode);
        values.put("SubGroup1", subGroup1);
        values.put("SubGroup2", subGroup2);
        values.put("BcbsUserState", userState);
        values.put("DpAppointmentStatus", dpAppointmentStatus);
        values.put("BcbsUserResponse", dpAppointmentResponse);
        values.put("onboardTimeStamp", onboardedTimeStamp);
        values.put("profileID", profileId);
        values.put("Consent", consent);
        values.put("ConsentStartTime", consentStart);
        values.put("ConsentEndTime", consentEnd);
        values.put("ConsentEditTime", consentEdited);
        // Booleans are stored as 1 or 0; an object with active true and synced false writes active
        // = 1 and synced = 0.
        values.put("active", active ? 1 : 0);
        values.put("synced", synced ? 1 : 0);
        values.put("dc_id", guid);
        values.put("version", version);
        return values;
    }

    /**
     * Only the user state, the appointment status, the appointment response and synced are
     * included, so an update with these values leaves the insurance program, consent, onboarding
     * and cloud columns as they are.
     */
    public ContentValues getBehaviourContentValues() {
        ContentValues values = new ContentValues();
        values.put("BcbsUserState", userState);
        values.put("DpAppointmentStatus", dpAppointmentStatus);
        values.put("BcbsUserResponse", dpAppointmentResponse);
        values.put("synced", synced ? 1 : 0);
        return values;
    }

    /**
     * Holds the consent value, its start, end and edit times and synced; the insurance details and
     * user state columns are not included.
     */
    public ContentValues getConsentUpdateContentValues() {
        ContentValues values = new ContentValues();
        values.put("Consent", consent);
        values.put("ConsentStartTime", consentStart);
        values.put("ConsentEndTime", consentEnd);
        values.put("ConsentEditTime", consentEdited);
        values.put("synced", synced ? 1 : 0);
        return values;
    }

    /**
     * Holds the cloud id and version with synced, so a row can be tied to its cloud copy without
     * writing any user-entered columns.
     */
    public ContentValues getDataCoreContentValues() {
        ContentValues values = new ContentValues();
        values.put("dc_id", guid);
        values.put("version", version);
        values.put("synced", synced ? 1 : 0);
        return values;
    }

    /**
     * Only the onboarded timestamp and synced are written, e.g. setOnboardedTimeStamp(t) followed
     * by an update with these values changes just those two columns.
     */
    public ContentValues getOnboardedContentValues() {
        ContentValues values = new ContentValues();
        values.put("onboardTimeStamp", onboardedTimeStamp);
        values.put("synced", synced ? 1 : 0);
        return values;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here fixes the read order in the Parcel constructor, starting with id;
        // booleans go out as 1 or 0 because they are written with writeInt.
        dest.writeLong(id);
        dest.writeString(insuranceId);
        dest.writeString(insuranceName);
        dest.writeString(programCode);
        dest.writeString(subGroup1);
        dest.writeString(subGroup2);
        dest.writeString(userState);
        dest.writeString(dpAppointmentStatus);
        dest.writeString(dpAppointmentResponse);
        dest.writeLong(onboardedTimeStamp);
        dest.writeString(profileId);
        dest.writeInt(consent);
        dest.writeLong(consentStart);
        dest.writeLong(consentEnd);
        dest.writeLong(consentEdited);
        dest.writeInt(active ? 1 : 0);
        dest.writeInt(synced ? 1 : 0);
        dest.writeString(guid);
        dest.writeInt(version);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors, which is true because only longs, ints and
        // strings are written.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild Insurance objects from a Parcel; createFromParcel goes
     * through the Parcel constructor, and newArray returns an array of the given size with every
     * slot null.
     */
    public static final Creator<Insurance> CREATOR = new Creator<Insurance>() {
        @Override
        public Insurance createFromParcel(Parcel in) {
            return new Insurance(in);
        }

        @Override
        public Insurance[] newArray(int size) {
            return new Insurance[size];
        }
    };
}

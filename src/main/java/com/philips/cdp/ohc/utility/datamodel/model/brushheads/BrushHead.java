/*
 * Holds one brush head's stored record: its profile, serial, model and ring ids, lifetime
 * counters, status, zone and last connection time, plus the sync state it inherits. The session
 * figures divide the lifetime counters by a per-model mode duration, so the counters and
 * MODE_DURATION share one unit. Several ContentValues builders give different column sets: the
 * full row for inserts, a general update, a percentage-only update and the three columns the cloud
 * returns. The object also crosses process or component boundaries as a Parcelable, written by
 * writeToParcel and read back through CREATOR and the private constructor.
 */
package com.philips.cdp.ohc.utility.datamodel.model.brushheads;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.philips.cdp.ohc.utility.datamodel.model.DataSync;
import com.philips.cdp.ohc.utility.helper.TuscanyConstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BrushHead extends DataSync implements Parcelable {

    private String profileId;

    private String serialNumber;

    private int lifeTimeLimit;

    private int lifeTimeUsage;

    /**
     * Persisted in the elviVikPercent column; nothing in this class derives it from the lifetime
     * counters, so it changes only through its setter, a cursor read or a parcel.
     */
    private float usedPercentage;

    /**
     * BrushHeadContainer stores the ordinal of TuscanyConstants.BRUSH_HEAD_STATUS here and ranks
     * rows by it.
     */
    private int status;

    private int modelId;

    private int ringId;

    /**
     * Expected to hold one of the BrushHeadZone values.
     */
    private int brushHeadZone;

    /**
     * BrushHeadContainer compares this value with System.currentTimeMillis() and uses it to decide
     * which head of a model becomes primary.
     */
    private long lastConnectedTime;

    /**
     * Length of one session for each model, used as the divisor in every session calculation
     * below.
     */
    private static final int MODE_DURATION = 120;
    private static final int MODE_DURATION_TONGUE_CLEAN = 20;

    /**
     * Fixed session totals that getSessionCount returns; they do not depend on lifeTimeLimit.
     */
    private static final int TOTAL_SESSION_COUNT = 180;

    private static final int TOTAL_TONGUE_CLEAN_SESSION_COUNT = 270;

    public static final String DEFAULT_NON_RF_BH_SERIAL_NUMBER = "0";

    public BrushHead() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so any change must be made
     * to both. brushHeadZone is read last, so a copy made this way keeps its zone.
     */
    private BrushHead(Parcel in) {
        modelId = in.readInt();
        ringId = in.readInt();
        profileId = in.readString();
        serialNumber = in.readString();
        lifeTimeLimit = in.readInt();
        lifeTimeUsage = in.readInt();
        status = in.readInt();
        lastConnectedTime = in.readLong();
        usedPercentage = in.readFloat();
        brushHeadZone = in.readInt();
    }

    /**
     * Multiplies by the model's mode duration; for example, 10 sessions give 1200 for a normal
     * head and 200 for a tongue-clean head.
     */
    public int convertSessionToLifeTime(int sessionCount) {
        return (sessionCount * getModeDuration());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Carries only the identity columns and elviVikPercent, so an update built from it leaves
     * usage, status, zone and every sync column as stored.
     */
    public ContentValues getBHPercentUpdatedContentValues() {

        ContentValues values = new ContentValues();

        values.put("profileID", getProfileId());
        values.put("serialNumber", getSerialNumber());
        values.put("modelId", getModelId());
        values.put("ringId", getRingId());
        values.put("elviVikPercent", usedPercentage);

        return values;
    }

    /**
     * Leaves out version, dc_id, active and elviVikPercent, so those columns keep their stored
     * values when a row is updated with it.
     */
    public ContentValues getBHUpdatedContentValues() {

        ContentValues values = new ContentValues();

        values.put("profileID", getProfileId());
        values.put("serialNumber", getSerialNumber());
        values.put("lifeTimeUsage", getLifeTimeUsage());
        values.put("lifeTimeLimit", getLifeTimeLimit());
        values.put("status", getStatus());
        values.put("modelId", getModelId());
        values.put("ringId", getRingId());

        values.put("synced", isSynced() ? 1 : 0);
        values.put("lastConnectedTime", getLastConnectedTime());

        values.put("zone", getBrushHeadZone());

        return values;
    }

    public int getBrushHeadZone() {
        return brushHeadZone;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();

        values.put("profileID", getProfileId());
        values.put("lifeTimeUsage", getLifeTimeUsage());
        values.put("lifeTimeLimit", getLifeTimeLimit());
        values.put("lastConnectedTime", getLastConnectedTime());
        values.put("serialNumber", getSerialNumber());
        values.put("status", getStatus());
        values.put("modelId", getModelId());
        values.put("ringId", getRingId());
        values.put("version", getVersion());
        values.put("dc_id", getGuid());

        values.put("synced", isSynced() ? 1 : 0);
        values.put("active", isActive() ? 1 : 0);

        values.put("elviVikPercent", usedPercentage);

        values.put("zone", brushHeadZone);
        return values;
    }

    /**
     * Holds the same three columns as DataSync.getContentValueForCloudSync.
     */
    public ContentValues getContentValuesForCloud() {

        ContentValues values = new ContentValues();

        values.put("version", getVersion());
        values.put("dc_id", getGuid());
        values.put("synced", isSynced() ? 1 : 0);

        return values;
    }

    public long getLastConnectedTime() {
        return lastConnectedTime;
    }

    public int getLifeTimeLimit() {
        return lifeTimeLimit;
    }

    public int getLifeTimeUsage() {
        return lifeTimeUsage;
    }

    /**
     * A model id equal to the TONGUE_CLEAN ordinal gives 20 and any other model id gives 120.
     */
    public int getModeDuration() {
        if (getModelId() == TuscanyConstants.BRUSH_HEAD_TYPES.TONGUE_CLEAN.ordinal()) {
            return MODE_DURATION_TONGUE_CLEAN;
        }

        return MODE_DURATION;
    }

    public int getModelId() {
        return modelId;
    }

    public String getProfileId() {
        return profileId;
    }

    public int getRingId() {
        return ringId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public int getSessionCount() {
        // 180 sessions of 120 make 21600 and 270 sessions of 20 make 5400.
        if (getModelId() == TuscanyConstants.BRUSH_HEAD_TYPES.TONGUE_CLEAN.ordinal()) {
            return TOTAL_TONGUE_CLEAN_SESSION_COUNT;
        }

        return TOTAL_SESSION_COUNT;
    }

    public int getSessionLeftCount() {
        // Integer division drops the remainder: a limit of 21600 with 300 used gives 21300 / 120 =
        // 177. The result is negative when usage is above the limit.
        return (getLifeTimeLimit() - getLifeTimeUsage()) / getModeDuration();
    }

    public int getSessionsLimit() {
        return getLifeTimeLimit() / getModeDuration();
    }

    public int getSessionsUsed() {
        return getLifeTimeUsage() / getModeDuration();
    }

    public int getStatus() {
        return status;
    }

    public float getUsedPercentage() {
        return usedPercentage;
    }

    /**
     * With SOURCE retention the annotation is checked only by lint at compile time; any int is
     * accepted when the code runs.
     */
    public void setBrushHeadZone(@BrushHeadZone int brushHeadZone) {
        this.brushHeadZone = brushHeadZone;
    }

    public void setLastConnectedTime(long lastConnectedTime) {
        this.lastConnectedTime = lastConnectedTime;
    }

    public void setLifeTimeLimit(int lifeTimeLimit) {
        this.lifeTimeLimit = lifeTimeLimit;
    }

    public void setLifeTimeUsage(int lifeTimeUsage) {
        this.lifeTimeUsage = lifeTimeUsage;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setRingId(int ringId) {
        this.ringId = ringId;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUsedPercentage(float usedPercentage) {
        this.usedPercentage = usedPercentage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // Writes only this class's fields. A copy read back therefore gets DataSync's initial
        // values: version 0, a null guid, synced false and active true.
        dest.writeInt(modelId);
        dest.writeInt(ringId);
        dest.writeString(profileId);
        dest.writeString(serialNumber);
        dest.writeInt(lifeTimeLimit);
        dest.writeInt(lifeTimeUsage);
        dest.writeInt(status);
        dest.writeLong(lastConnectedTime);
        dest.writeFloat(usedPercentage);
        dest.writeInt(brushHeadZone);
    }

    /**
     * Used by the platform to rebuild instances; createFromParcel reads through the private
     * constructor.
     */
    public static final Creator<BrushHead> CREATOR = new Creator<BrushHead>() {
        @Override
        public BrushHead createFromParcel(Parcel source) {
            return new BrushHead(source);
        }

        @Override
        public BrushHead[] newArray(int size) {
            return new BrushHead[size];
        }
    };

    @Retention(RetentionPolicy.SOURCE)
    public @interface BrushHeadZone {
        int NORMAL = 0;
        int WARNING = 1;
        int EXPIRED = 2;
        int READY_TO_ORDER_IN_EXPIRED = 3;
        int ORDER_COMPLETED_IN_WARNING = 4;
        int ORDER_COMPLETED = 5;
        int WARNING_IN_NON_DRS = 6;
        int EXPIRED_IN_NON_DRS = 7;
        int WARNING_IN_DRS_PAUSE = 8;
        int EXPIRED_IN_DRS_PAUSE = 9;
    }

}

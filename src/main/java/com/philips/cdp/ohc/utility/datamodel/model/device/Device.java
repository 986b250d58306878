/*
 * Describes one paired device as a mutable bean and maps a model-number string to a device family.
 * The static isXxx checks all go through getDeviceType, so a model number they do not recognise
 * simply yields false. The getContentValues methods turn the bean into ContentValues keyed by the
 * Device table's column names: one full row, or just the columns touched by a single update.
 * getDeviceNameForDataCore is a second mapping with coarser labels.
 */
package com.philips.cdp.ohc.utility.datamodel.model.device;

import android.content.ContentValues;

public class Device {
    public static final String DEVICE_TYPE_CAIRO = "cairo";

    public static final String DEVICE_TYPE_TUSCANY = "tuscany";

    public static final String DEVICE_TYPE_CAIRO1 = "cairo1";

    public static final String DEVICE_TYPE_CAIRO2 = "cairo2";

    public static final String DEVICE_TYPE_OSLO_VIKING = "viking";

    public static final String DEVICE_TYPE_SHANGHAI = "shanghai";

    public static final String DEVICE_TYPE_OSLO_MEDIUM = "medium";

    public static final String DEVICE_TYPE_OSAKA = "osaka";

    public static final String DEVICE_TYPE_XIAN = "xian";

    public static final String DEVICE_ADVERTISEMENT_NAME = "Philips Zalvoria";

    private String associationDateTime;
    private String id;
    private String manufacturerId;
    /**
     * Accelerometer and gyroscope gains, stored in the kAcc and kGyro columns and exposed through
     * getAccelerometerGain and getGyroGain.
     */
    private double kAcc, kGyro;
    private String modelNumber;
    private String profileId;
    private String productRegistrationDate;
    private double samplingTime;
    private String serialNumber;
    private String type;
    private String version;

    /**
     * Kept as a long and written as a number into the appConnectTime column.
     */
    private long appConnectTime;

    /**
     * True only for "HX741X", because getDeviceType maps "HX742X" and "HX74XX" to cairo2, so the
     * two checks never both hold.
     */
    public static boolean isCairo1Device(String shinedModelNumber) {
        return DEVICE_TYPE_CAIRO1.equals(getDeviceType(shinedModelNumber));
    }

    public static boolean isCairo2Device(String shinedModelNumber) {
        return DEVICE_TYPE_CAIRO2.equals(getDeviceType(shinedModelNumber));
    }

    /**
     * @param modelNumber of device
     * @return boolean
     */
    public static boolean isOsakaDevice(String modelNumber) {
        // Only "HX991X" maps to osaka, so any other code, including other HX99 codes, returns
        // false.
        return DEVICE_TYPE_OSAKA.equals(getDeviceType(modelNumber));
    }

    /**
     * @param modelNumber of device
     * @return boolean
     */
    public static boolean isShanghaiDevice(String modelNumber) {
        // True for "HX993X", "HX992X" and "HX99XX".
        return DEVICE_TYPE_SHANGHAI.equals(getDeviceType(modelNumber));
    }

    /**
     * @param modelNumber of device
     * @return boolean
     */
    public static boolean isXianDevice(String modelNumber) {
        // True for "HX9996" and "HX999X".
        return DEVICE_TYPE_XIAN.equals(getDeviceType(modelNumber));
    }

    public static boolean isTuscanyDevice(String modelNumber) {
        // Only "HX9120" maps to tuscany.
        return DEVICE_TYPE_TUSCANY.equals(getDeviceType(modelNumber));
    }

    public static boolean isExpertClean(final String modelNumber) {
        final String deviceType = getDeviceType(modelNumber);
        // Both medium and viking count, so "HX962X" (medium) and "HX97XX" (viking) give true,
        // while "HX741X" (cairo1) gives false.
        return DEVICE_TYPE_OSLO_MEDIUM.equals(deviceType) || DEVICE_TYPE_OSLO_VIKING.equals(deviceType);
    }
    /**
     * @param modelNumber of device
     * @return  device type, or null if the model number is not supported
     */
    public static String getDeviceType(final String modelNumber) {
        // The switch matches whole strings exactly and is case-sensitive. A null modelNumber
        // throws NullPointerException here instead of reaching default, so callers must pass a
        // non-null value.
        switch (modelNumber) {
            case "HX9996":
            case "HX999X":
                return DEVICE_TYPE_XIAN;
            case "HX961X":
            case "HX960X":
            case "HX97XX":
                return DEVICE_TYPE_OSLO_VIKING;
            case "HX741X":
                return DEVICE_TYPE_CAIRO1;
            case "HX742X":
            case "HX74XX":
                return DEVICE_TYPE_CAIRO2;
            case "HX993X":
            case "HX992X":
            case "HX99XX":
                return DEVICE_TYPE_SHANGHAI;
            case "HX962X":
                return DEVICE_TYPE_OSLO_MEDIUM;
            case "HX991X":
                return DEVICE_TYPE_OSAKA;
            case "HX9120":
                return DEVICE_TYPE_TUSCANY;
            default:
                return null;
        }
    }

    public double getAccelerometerGain() {
        return kAcc;
    }

    public long getAppConnectTime() {
        return appConnectTime;
    }

    public String getAssociationDateTime() {
        return associationDateTime;
    }

    /**
     * Every key matches a column in DeviceTable's schema. DeviceTable.updateDeviceType writes this
     * whole set back over an existing row, so a new column needs a matching put here, or that
     * column is left out of rows written from it.
     */
    public ContentValues getContentValues() {
        final ContentValues contentValues = new ContentValues();

        contentValues.put("_id", getId());
        contentValues.put("profileID", getProfileId());
        contentValues.put("associationDateTime", getAssociationDateTime());
        contentValues.put("modelNumber", getModelNumber());
        contentValues.put("serialNumber", getSerialNumber());
        contentValues.put("version", getVersion());
        contentValues.put("productRegistrationDate", getProductRegistrationDate());
        contentValues.put("type", getType());
        contentValues.put("kAcc", getAccelerometerGain());
        contentValues.put("kGyro", getGyroGain());
        contentValues.put("samplingTime", getSamplingTime());
        contentValues.put("appConnectTime", getAppConnectTime());
        contentValues.put("manufacturerId", getManufacturerId());

        return contentValues;
    }

    /**
     * Writes associationDateTime together with appConnectTime, so both columns are overwritten
     * with whatever the bean holds, null included.
     */
    public ContentValues getContentValuesToUpdateAppConnectTime() {
        final ContentValues contentValues = new ContentValues();

        contentValues.put("appConnectTime", appConnectTime);
        contentValues.put("associationDateTime",
                associationDateTime);

        return contentValues;
    }

    /**
     * Carries only the version column, so other stored fields stay untouched on update.
     */
    public ContentValues getContentValuesToUpdateFirmwareVersion() {
        final ContentValues contentValues = new ContentValues();

        contentValues.put("version", getVersion());

        return contentValues;
    }

    public ContentValues getContentValuesToUpdateProfileId() {
        final ContentValues contentValues = new ContentValues();

        contentValues.put("profileID", getProfileId());

        return contentValues;
    }

    /**
     * Uses the instance's modelNumber, which throws NullPointerException if it was never set.
     * Unlike getDeviceType, all three cairo codes collapse to "cairo", and an unknown code returns
     * "Unsupported" instead of null. For example, "HX742X" gives "cairo" here but "cairo2" from
     * getDeviceType.
     */
    public String getDeviceNameForDataCore() {
        switch (modelNumber) {
            case "HX9996":
            case "HX999X":
                return DEVICE_TYPE_XIAN;
            case "HX961X":
            case "HX960X":
            case "HX97XX":
                return DEVICE_TYPE_OSLO_VIKING;
            case "HX742X":
            case "HX741X":
            case "HX74XX":
                return DEVICE_TYPE_CAIRO;
            case "HX993X":
            case "HX992X":
            case "HX99XX":
                return DEVICE_TYPE_SHANGHAI;
            case "HX962X":
                return DEVICE_TYPE_OSLO_MEDIUM;
            case "HX991X":
                return DEVICE_TYPE_OSAKA;
            case "HX9120":
                return DEVICE_TYPE_TUSCANY;
            default:
                return "Unsupported";
        }
    }

    public double getGyroGain() {
        return kGyro;
    }

    public String getId() {
        return id;
    }

    public String getManufacturerId() {
        return manufacturerId;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public String getProductRegistrationDate() {
        return productRegistrationDate;
    }

    public String getProfileId() {
        return profileId;
    }

    public double getSamplingTime() {
        return samplingTime;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public void setAccelerometerGain(double kAcc) {
        this.kAcc = kAcc;
    }

    public void setAppConnectTime(long appConnectTime) {
        this.appConnectTime = appConnectTime;
    }

    public void setAssociationDateTime(String associationDateTime) {
        this.associationDateTime = associationDateTime;
    }

    public void setGyroGain(double kGyro) {
        this.kGyro = kGyro;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setManufacturerId(String manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    /**
     * The type checks only recognise values that exactly equal one of the switch's case labels.
     */
    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public void setProductRegistrationDate(String productRegistrationDate) {
        this.productRegistrationDate = productRegistrationDate;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setSamplingTime(double samplingTime) {
        this.samplingTime = samplingTime;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

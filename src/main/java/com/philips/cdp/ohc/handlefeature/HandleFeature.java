package com.philips.cdp.ohc.handlefeature;

/**
 * The features of one handle family, read from handle_feature.json by FeatureProvider. A feature
 * the file leaves out is off, and a level it leaves out is 0.
 */
public class HandleFeature {
    private boolean imuSupported;
    private boolean imuDataDownloadSupported;
    private boolean imuLockUISupported;
    private boolean advUISupported;
    private boolean handleControlSupported;
    private boolean smartBHSupported;
    private boolean handleFirmwareOrionSupported;
    private boolean backgroundSyncSupported;
    private boolean connectionKeepAliveWhileCharging;
    private boolean supportBtPairing;
    private int lowBatteryLevel;
    private int goodBatteryLevel;
    private String mandatoryFirmware;
    private int mandatoryFirmwareRetryCount;

    public boolean isIMUSupported() {
        return imuSupported;
    }

    public boolean isImuDataDownloadSupported() {
        return imuDataDownloadSupported;
    }

    public boolean isIMULockUISupported() {
        return imuLockUISupported;
    }

    public boolean isAdvUISupported() {
        return advUISupported;
    }

    public boolean isHandleControlSupported() {
        return handleControlSupported;
    }

    public boolean isSmartBHSupported() {
        return smartBHSupported;
    }

    public boolean isHandleFirmwareOrionSupported() {
        return handleFirmwareOrionSupported;
    }

    public boolean isBackgroundSyncSupported() {
        return backgroundSyncSupported;
    }

    public boolean isConnectionKeepAliveWhileCharging() {
        return connectionKeepAliveWhileCharging;
    }

    public boolean isSupportBtPairing() {
        return supportBtPairing;
    }

    /**
     * Battery percentage at or below which the battery counts as low.
     */
    public int lowBatteryLevel() {
        return lowBatteryLevel;
    }

    /**
     * Battery percentage from which the battery counts as full.
     */
    public int goodBatteryLevel() {
        return goodBatteryLevel;
    }

    /**
     * The firmware version every handle of this family must run, or null when there is none.
     */
    public String getMandatoryFirmware() {
        return mandatoryFirmware;
    }

    /**
     * How many failed mandatory updates the user must retry before skipping is offered; 0 when the
     * configuration gives none.
     */
    public int getMandatoryFirmwareRetryCount() {
        return mandatoryFirmwareRetryCount;
    }
}

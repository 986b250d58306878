package com.philips.connectivity.condor.core.port.firmware;

import com.philips.connectivity.condor.core.port.CondorPortProperties;

/**
 * Properties of the firmware port: its state, the size of the image being sent and how much of it
 * the device holds, the largest chunk it takes at once, whether it can take an image now, and the
 * chunk of data a put carries (Base64). A field the device did not send stays null and is left
 * out of a put.
 */
public class FirmwarePortProperties implements CondorPortProperties {

    /**
     * The states of the firmware port during an update.
     */
    public enum FirmwarePortState {
        IDLE,
        DOWNLOADING,
        PROGRAMMING,
        CANCELING,
        ERROR
    }

    private FirmwarePortState state;
    private Integer size;
    private Integer progress;
    private Integer maxChunkSize;
    private Boolean canDownload;
    private String data;

    public FirmwarePortState getState() {
        return state;
    }

    public void setState(FirmwarePortState state) {
        this.state = state;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    /**
     * The number of bytes the device holds; none reported counts as 0.
     */
    public int getProgress() {
        return progress != null ? progress : 0;
    }

    public Integer getMaxChunkSize() {
        return maxChunkSize;
    }

    /**
     * Only an explicit true from the device allows a download.
     */
    public boolean canDownload() {
        return Boolean.TRUE.equals(canDownload);
    }

    public void setData(String data) {
        this.data = data;
    }
}

package com.philips.cdp.ohc.watson.model;

/**
 * The calibration state of the analysis: opaque calibration bytes, their size and the version of
 * the analysis that wrote them. It is stored per device and handed back when the analysis is
 * created again.
 */
public class WatsonState {
    private String version;
    private byte[] data;
    private int size;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}

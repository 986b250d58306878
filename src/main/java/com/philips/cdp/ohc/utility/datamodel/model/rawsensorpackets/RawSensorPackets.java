package com.philips.cdp.ohc.utility.datamodel.model.rawsensorpackets;

import com.philips.cdp.ohc.watson.model.WatsonSensorData;

/**
 * One motion packet from the handle: the decoded sample, the bytes it came in, the IMU
 * temperature at the time and the handle's trace mode and sample count.
 */
public class RawSensorPackets {
    private WatsonSensorData sensorData;
    private byte[] rawSensorData;
    private int imutemp;
    private int traceMode;
    private int sampleCount;

    public WatsonSensorData getSensorData() {
        return sensorData;
    }

    public void setSensorData(WatsonSensorData sensorData) {
        this.sensorData = sensorData;
    }

    public byte[] getRawSensorData() {
        return rawSensorData;
    }

    public void setRawSensorData(byte[] rawSensorData) {
        this.rawSensorData = rawSensorData;
    }

    public int getImutemp() {
        return imutemp;
    }

    public void setImutemp(int imutemp) {
        this.imutemp = imutemp;
    }

    public int getTraceMode() {
        return traceMode;
    }

    public void setTraceMode(int traceMode) {
        this.traceMode = traceMode;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public void setSampleCount(int sampleCount) {
        this.sampleCount = sampleCount;
    }
}

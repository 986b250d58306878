package com.philips.cdp.ohc.watson.model;

/**
 * The gyroscope offsets the handle measured at rest, with the temperature they were measured at.
 * The analysis subtracts them from the gyroscope samples.
 */
public class GyroCompensationData {
    private double gx;
    private double gy;
    private double gz;
    private double temperature;

    public double getGx() {
        return gx;
    }

    public void setGx(double gx) {
        this.gx = gx;
    }

    public double getGy() {
        return gy;
    }

    public void setGy(double gy) {
        this.gy = gy;
    }

    public double getGz() {
        return gz;
    }

    public void setGz(double gz) {
        this.gz = gz;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }
}

/*
 * Holds one gyroscope correction as plain fields, each with its own getter and setter. Nothing is
 * computed or checked here, so an instance means only what whoever filled it put in. A new
 * instance starts at Java defaults: zero offsets, zero temperature bounds, timeStamp 0 and
 * modelValid false.
 */
package com.philips.cdp.ohc.watson.model;

/**
 * The gyroscope correction the brushing analysis works out for a handle: offsets of the three
 * axes at two temperatures, the temperature range they are valid for, whether the model is valid
 * and when it was taken.
 */
public class WatsonCorrectionModel {
    private long timeStamp;
    /**
     * The offsets pair up per axis: gxT0 with gxT1 for x, gyT0 with gyT1 for y, and gzT0 with gzT1
     * for z.
     */
    private double gxT0;
    private double gxT1;
    private double gyT0;
    private double gyT1;
    private double gzT0;
    private double gzT1;
    /**
     * The two bounds are set independently, so a maximum below the minimum is stored as given.
     */
    private double validTempMax;
    private double validTempMin;
    /**
     * It defaults to false, so a model whose validity was never set reads as invalid.
     */
    private boolean modelValid;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public double getGxT0() {
        return gxT0;
    }

    public void setGxT0(double gxT0) {
        this.gxT0 = gxT0;
    }

    public double getGxT1() {
        return gxT1;
    }

    public void setGxT1(double gxT1) {
        this.gxT1 = gxT1;
    }

    public double getGyT0() {
        return gyT0;
    }

    public void setGyT0(double gyT0) {
        this.gyT0 = gyT0;
    }

    public double getGyT1() {
        return gyT1;
    }

    public void setGyT1(double gyT1) {
        this.gyT1 = gyT1;
    }

    public double getGzT0() {
        return gzT0;
    }

    public void setGzT0(double gzT0) {
        this.gzT0 = gzT0;
    }

    public double getGzT1() {
        return gzT1;
    }

    public void setGzT1(double gzT1) {
        this.gzT1 = gzT1;
    }

    public double getValidTempMax() {
        return validTempMax;
    }

    public void setValidTempMax(double validTempMax) {
        this.validTempMax = validTempMax;
    }

    public double getValidTempMin() {
        return validTempMin;
    }

    public void setValidTempMin(double validTempMin) {
        this.validTempMin = validTempMin;
    }

    public boolean isModelValid() {
        return modelValid;
    }

    public void setModelValid(boolean modelValid) {
        this.modelValid = modelValid;
    }
}

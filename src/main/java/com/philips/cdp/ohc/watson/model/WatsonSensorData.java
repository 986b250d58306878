/*
 * Holds one sample as plain fields with a getter and setter each. It does no scaling, unit
 * conversion or validation, so every value is exactly what the setter was given. Unset fields read
 * as zero.
 */
package com.philips.cdp.ohc.watson.model;

/**
 * One motion sample of the handle for the brushing analysis: when it was taken, the accelerometer,
 * gyroscope and magnetometer axes, the two pressure values and the sensor temperature, as the
 * handle reports them.
 */
public class WatsonSensorData {
    /**
     * The time is a long, unlike the int sensor fields. No unit or epoch is fixed here; it is
     * returned just as it was set.
     */
    private long time;
    /**
     * Each axis of each sensor is its own int field, so a caller must set all three axes to get a
     * complete vector. Any axis left unset reads as 0.
     */
    private int accX;
    private int accY;
    private int accZ;
    private int gyroX;
    private int gyroY;
    private int gyroZ;
    private int magnetoX;
    private int magnetoY;
    private int magnetoZ;
    /**
     * There are two separate pressure ints, stored side by side. This class neither combines nor
     * compares them.
     */
    private int pressure1;
    private int pressure2;
    /**
     * The temperature is an int as reported, while the valid temperature bounds in
     * WatsonCorrectionModel are doubles. Any comparison between the two needs a conversion outside
     * this class.
     */
    private int temperature;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getAccX() {
        return accX;
    }

    public void setAccX(int accX) {
        this.accX = accX;
    }

    public int getAccY() {
        return accY;
    }

    public void setAccY(int accY) {
        this.accY = accY;
    }

    public int getAccZ() {
        return accZ;
    }

    public void setAccZ(int accZ) {
        this.accZ = accZ;
    }

    public int getGyroX() {
        return gyroX;
    }

    public void setGyroX(int gyroX) {
        this.gyroX = gyroX;
    }

    public int getGyroY() {
        return gyroY;
    }

    public void setGyroY(int gyroY) {
        this.gyroY = gyroY;
    }

    public int getGyroZ() {
        return gyroZ;
    }

    public void setGyroZ(int gyroZ) {
        this.gyroZ = gyroZ;
    }

    public int getMagnetoX() {
        return magnetoX;
    }

    public void setMagnetoX(int magnetoX) {
        this.magnetoX = magnetoX;
    }

    public int getMagnetoY() {
        return magnetoY;
    }

    public void setMagnetoY(int magnetoY) {
        this.magnetoY = magnetoY;
    }

    public int getMagnetoZ() {
        return magnetoZ;
    }

    public void setMagnetoZ(int magnetoZ) {
        this.magnetoZ = magnetoZ;
    }

    public int getPressure1() {
        return pressure1;
    }

    public void setPressure1(int pressure1) {
        this.pressure1 = pressure1;
    }

    public int getPressure2() {
        return pressure2;
    }

    public void setPressure2(int pressure2) {
        this.pressure2 = pressure2;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }
}

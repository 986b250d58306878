package com.philips.cdp.ohc.tuscany.mouthgl.model;

/**
 * A vector of three floats, used for positions, rotations in degrees and scales.
 */
public class Vec3 {
    public float x;
    public float y;
    public float z;

    public Vec3() {
    }

    public Vec3(float x, float y, float z) {
        set(x, y, z);
    }

    public Vec3(Vec3 other) {
        set(other.x, other.y, other.z);
    }

    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void set(Vec3 other) {
        set(other.x, other.y, other.z);
    }

    /**
     * Adds the other vector component by component.
     */
    public void add(Vec3 other) {
        x += other.x;
        y += other.y;
        z += other.z;
    }
}

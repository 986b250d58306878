package com.philips.cdp.ohc.tuscany.mouthgl.model;

/**
 * Three float components: a position, a set of angles in degrees, or a scale.
 */
public class Vec3 {
    public float x;
    public float y;
    public float z;

    public Vec3() {
    }

    public Vec3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void set(Vec3 other) {
        set(other.x, other.y, other.z);
    }

    public void add(Vec3 other) {
        x += other.x;
        y += other.y;
        z += other.z;
    }

    @Override
    public String toString() {
        return "Vec3{" + x + ", " + y + ", " + z + "}";
    }
}

package com.philips.cdp.ohc.tuscany.mouthgl.model;

import javax.microedition.khronos.opengles.GL10;

/**
 * Where a model is drawn: its translation, its rotation in degrees about x, y and z, and its
 * scale (1 by default).
 */
public class Transform {
    public final Vec3 translate = new Vec3();
    public final Vec3 rotation = new Vec3();
    public final Vec3 scale = new Vec3(1, 1, 1);

    public Transform() {
    }

    public Transform(Transform other) {
        clone(other);
    }

    /**
     * Copies the other transform's values into this one.
     */
    public void clone(Transform other) {
        translate.set(other.translate);
        rotation.set(other.rotation);
        scale.set(other.scale);
    }

    public Vec3 getTranslate() {
        return translate;
    }

    public Vec3 getRotation() {
        return rotation;
    }

    public Vec3 getScale() {
        return scale;
    }

    /**
     * Applies the transform to the current matrix: translate, then rotate about x, y and z, then
     * scale.
     */
    public void apply(GL10 gl) {
        gl.glTranslatef(translate.x, translate.y, translate.z);
        gl.glRotatef(rotation.x, 1, 0, 0);
        gl.glRotatef(rotation.y, 0, 1, 0);
        gl.glRotatef(rotation.z, 0, 0, 1);
        gl.glScalef(scale.x, scale.y, scale.z);
    }
}

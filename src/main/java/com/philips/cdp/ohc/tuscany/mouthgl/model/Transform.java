package com.philips.cdp.ohc.tuscany.mouthgl.model;

import javax.microedition.khronos.opengles.GL10;

/**
 * Translation, rotation in degrees about x, then y, then z, and scale of a drawn object.
 */
public class Transform {
    public final Vec3 translate = new Vec3();
    public final Vec3 rotation = new Vec3();
    public final Vec3 scale = new Vec3(1f, 1f, 1f);

    public Transform() {
    }

    public Transform(Transform other) {
        clone(other);
    }

    /**
     * Copies the values of other into this transform.
     */
    public void clone(Transform other) {
        translate.set(other.translate);
        rotation.set(other.rotation);
        scale.set(other.scale);
    }

    public Vec3 getTranslate() {
        return translate;
    }

    public Vec3 getScale() {
        return scale;
    }

    /**
     * Multiplies the current GL matrix by this transform.
     */
    public void apply(GL10 gl) {
        gl.glTranslatef(translate.x, translate.y, translate.z);
        gl.glRotatef(rotation.x, 1f, 0f, 0f);
        gl.glRotatef(rotation.y, 0f, 1f, 0f);
        gl.glRotatef(rotation.z, 0f, 0f, 1f);
        gl.glScalef(scale.x, scale.y, scale.z);
    }
}

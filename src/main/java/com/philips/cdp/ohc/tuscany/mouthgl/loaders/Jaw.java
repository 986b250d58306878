/*
 * One jaw drawn as a group of meshes with two rotation sources: the inherited group transform and
 * a separate bone transform. onDraw() combines the transform with the bone rotation and applies
 * the result to every mesh while holding the meshes lock. additiveRotation() steps bone x within
 * ±25 and transform y within the constructor range, while rotate() steps both bone axes within
 * fixed ranges. snapToGrid() moves each bone axis to one of three values, and the magnet methods
 * scale incoming deltas by how far the bone has turned.
 */
package com.philips.cdp.ohc.tuscany.mouthgl.loaders;

import com.philips.cdp.ohc.tuscany.mouthgl.model.Group;
import com.philips.cdp.ohc.tuscany.mouthgl.model.Mesh;
import com.philips.cdp.ohc.tuscany.mouthgl.model.Transform;
import com.philips.cdp.ohc.tuscany.mouthgl.model.Vec3;

import javax.microedition.khronos.opengles.GL10;

import app.elvivik.support.GeometryUtils;

public class Jaw extends Group {
    public static final float MAX_X_BONE_ROTATION = 25.0f;
    public static final float MIN_X_BONE_ROTATION = -25.0f;
    public static final float MIN_Y_BONE_ROTATION = -25.5f;
    public static final float MAX_Y_BONE_ROTATION = 30.0f;

    /**
     * Lower thresholds of the three snap cells; index i pairs with xGridSnap[i].
     */
    private float[] xGridBounds = new float[]{
            -1 * MAX_X_BONE_ROTATION,
            -8.3f,
            8.3f};

    private float[] xGridSnap = new float[]{
            -1 * MAX_X_BONE_ROTATION,
            0,
            MAX_X_BONE_ROTATION};

    /**
     * Lower thresholds of the y snap cells, paired by index with yGridSnap.
     */
    private float[] yGridBounds = new float[]{
            -22.5f,
            -7.5f,
            7.5f};

    private float[] yGridSnap = new float[]{
            MIN_Y_BONE_ROTATION,
            0,
            MAX_Y_BONE_ROTATION};

    /**
     * Upper end of the lerp range the magnet methods use for their damping factor.
     */
    private float maxDampen = 0.1f;
    private Transform bone = new Transform();
    /**
     * Range that additiveRotation() allows for the jaw transform's y rotation.
     */
    private float jawMax;
    private float jawMin;

    public Jaw(float jawMin, float jawMax) {
        this.jawMin = jawMin;
        this.jawMax = jawMax;
    }

    /**
     * A step that would leave its range is dropped whole rather than clamped, e.g. bone x at 20
     * plus 6 gives 26 and x stays 20. Note that x acts on the bone but y acts on the jaw
     * transform.
     */
    public void additiveRotation(float xRot, float yRot) {
        Vec3 boneRotation = bone.rotation;
        Vec3 jawRotation = transform.rotation;
        float tempX = boneRotation.x + xRot;
        float tempY = jawRotation.y + yRot;
        if (tempX <= MAX_X_BONE_ROTATION && tempX >= MIN_X_BONE_ROTATION) {
            boneRotation.x += xRot;
        }

        if (tempY <= jawMax && tempY >= jawMin) {
            jawRotation.y += yRot;
        }
    }

    public void destroy() {
        for (Mesh mesh : meshes) {
            mesh.destroy();
        }
    }

    public Transform getBone() {
        return bone;
    }

    @Override
    public void onDraw(GL10 gl) {
        gl.glLoadIdentity();
        synchronized (meshes) {
            // Each mesh is drawn with the jaw transform plus the bone rotation added.
            Transform boneTransform = new Transform(transform);
            boneTransform.rotation.add(bone.rotation);
            for (Mesh mesh : meshes) {

                mesh.getTransform().clone(boneTransform);
                mesh.onDraw(gl);
            }
        }
    }

    /**
     * Uses the same rule of dropping a whole step, with bone x in -25..25 and bone y in -25.5..30.
     */
    public void rotate(float xRot, float yRot) {

        float tempX = bone.rotation.x + xRot;
        float tempY = bone.rotation.y + yRot;
        if (tempX <= MAX_X_BONE_ROTATION && tempX >= MIN_X_BONE_ROTATION) {
            bone.rotation.x += xRot;
        }
        if (tempY <= MAX_Y_BONE_ROTATION && tempY >= MIN_Y_BONE_ROTATION) {
            bone.rotation.y += yRot;
        }
    }

    /**
     * Each axis takes the last cell whose threshold it exceeds, and values at or below the first
     * threshold fall in cell 0. For example, x = 5 gives cell 1 and snaps to 0, x = 10 snaps to
     * 25, and y = -23 snaps to -25.5. The single loop relies on both bound arrays having the same
     * length.
     */
    public void snapToGrid() {
        int gridXInUse = 0;
        int gridYInUse = 0;

        for (int i = 0; i < xGridBounds.length; i++) {
            if (bone.rotation.x > xGridBounds[i]) {
                gridXInUse = i;
            }
            if (bone.rotation.y > yGridBounds[i]) {
                gridYInUse = i;
            }

        }

        bone.rotation.x = xGridSnap[gridXInUse];
        bone.rotation.y = yGridSnap[gridYInUse];
    }

    /**
     * When |x| is at most 1.11111 the delta passes through unchanged. Past 23.88889 the lerp
     * fraction falls from 1 to 0 as |x| reaches 25. Between those limits the fraction is |x| /
     * 1.11111, e.g. 9.0 at x = 10.
     */
    public float xMagnetSnap(float xRot) {
        float dampen = 1.0f;
        if (Math.abs(bone.rotation.x) > 23.88889f) {
            float inverseDist = (1 - (Math.abs(bone.rotation.x) - Math.abs(23.88889f)) / 1.11111f);
            float lerpValue = GeometryUtils.lerp(0.0f, maxDampen, inverseDist);
            dampen = lerpValue;
        } else if (Math.abs(bone.rotation.x) > 1.11111f) {
            float lerpValue = GeometryUtils.lerp(0.0f, maxDampen, (Math.abs(bone.rotation.x)) / 1.11111f);
            dampen = lerpValue;
        }

        xRot = xRot * dampen;
        return xRot;
    }

    /**
     * When |y| is at most 1 the delta passes through unchanged. Past 29 the fraction is 1 - (|y| -
     * 29), e.g. 0.5 at 29.5 and 0 at 30. Between those limits the fraction is |y| itself.
     */
    public float yMagnetSnap(float yRot) {
        float dampen = 1.0f;
        if (Math.abs(bone.rotation.y) > 29.0f) {
            float inverseDist = (1 - (Math.abs(bone.rotation.y) - Math.abs(29.0f)));
            float lerpValue = GeometryUtils.lerp(0.0f, maxDampen, inverseDist);
            dampen = lerpValue;
        } else if (Math.abs(bone.rotation.y) > 1.0f) {
            float lerpValue = GeometryUtils.lerp(0.0f, maxDampen, (Math.abs(bone.rotation.y)) / 1.0f);
            dampen = lerpValue;
        }

        yRot = yRot * dampen;
        return yRot;
    }
}

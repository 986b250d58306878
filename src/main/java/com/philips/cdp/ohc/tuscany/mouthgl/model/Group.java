package com.philips.cdp.ohc.tuscany.mouthgl.model;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * A model made of meshes that move together under one transform. Subclasses fill the mesh list
 * and lock it while changing it, as drawing does.
 */
public abstract class Group {
    protected final Transform transform = new Transform();
    protected final List<Mesh> meshes = new ArrayList<>();

    public Transform getTransform() {
        return transform;
    }

    public abstract void onDraw(GL10 gl);
}

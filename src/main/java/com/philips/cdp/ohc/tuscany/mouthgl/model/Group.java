package com.philips.cdp.ohc.tuscany.mouthgl.model;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * A model made of meshes that move together under one transform. Code that changes the mesh list
 * locks it, as drawing does.
 */
public abstract class Group {
    protected final Transform transform = new Transform();
    protected final List<Mesh> meshes = new ArrayList<>();

    public Transform getTransform() {
        return transform;
    }

    public void addMesh(Mesh mesh) {
        synchronized (meshes) {
            meshes.add(mesh);
        }
    }

    public abstract void onDraw(GL10 gl);
}

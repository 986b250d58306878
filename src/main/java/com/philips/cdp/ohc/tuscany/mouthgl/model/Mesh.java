package com.philips.cdp.ohc.tuscany.mouthgl.model;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * One loaded part of the mouth model: its vertex, normal, UV and 2-byte index buffers, drawn with
 * its own transform and material.
 */
public class Mesh {
    private final String name;
    private ByteBuffer vertices;
    private ByteBuffer normals;
    private ByteBuffer uvs;
    private ByteBuffer indices;
    private final int indexCount;
    private final Transform transform = new Transform();
    private Material material = new Material();

    public Mesh(String name, ByteBuffer vertices, ByteBuffer normals, ByteBuffer uvs, ByteBuffer indices, int indexCount) {
        this.name = name;
        this.vertices = vertices;
        this.normals = normals;
        this.uvs = uvs;
        this.indices = indices;
        this.indexCount = indexCount;
    }

    public Transform getTransform() {
        return transform;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }

    /**
     * Draws the triangles with the transform applied on top of the current matrix, which is
     * restored afterwards. A destroyed mesh draws nothing.
     */
    public void onDraw(GL10 gl) {
        if (vertices == null || indices == null) {
            return;
        }
        gl.glPushMatrix();
        transform.apply(gl);
        material.enable(gl);
        material.beginTexture(gl, uvs);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
        if (normals != null) {
            gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
            gl.glNormalPointer(GL10.GL_FLOAT, 0, normals);
        }
        gl.glDrawElements(GL10.GL_TRIANGLES, indexCount, GL10.GL_UNSIGNED_SHORT, indices);
        gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        material.endTexture(gl);
        gl.glPopMatrix();
    }

    /**
     * Drops the buffers; the mesh draws nothing afterwards.
     */
    public void destroy() {
        vertices = null;
        normals = null;
        uvs = null;
        indices = null;
    }
}

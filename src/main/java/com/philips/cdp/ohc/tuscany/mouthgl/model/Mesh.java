package com.philips.cdp.ohc.tuscany.mouthgl.model;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A triangle mesh read by BinaryLoad: three floats per vertex and per normal, two per texture
 * coordinate (uvs may be null) and 16-bit indices. It is drawn with its own transform and material.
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

    public Mesh(String name, ByteBuffer vertices, ByteBuffer normals, ByteBuffer uvs,
                ByteBuffer indices, int indexCount) {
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
     * Draws nothing once destroy has run.
     */
    public void onDraw(GL10 gl) {
        if (vertices == null || indices == null) {
            return;
        }
        gl.glPushMatrix();
        transform.apply(gl);
        material.enable(gl);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        vertices.position(0);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
        if (normals != null) {
            gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
            normals.position(0);
            gl.glNormalPointer(GL10.GL_FLOAT, 0, normals);
        }
        material.beginTexture(gl, uvs);

        indices.position(0);
        gl.glDrawElements(GL10.GL_TRIANGLES, indexCount, GL10.GL_UNSIGNED_SHORT, indices);

        material.endTexture(gl);
        if (normals != null) {
            gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
        }
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glPopMatrix();
    }

    /**
     * Drops the buffers; the mesh is not drawn afterwards.
     */
    public void destroy() {
        vertices = null;
        normals = null;
        uvs = null;
        indices = null;
    }
}

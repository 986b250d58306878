/*
 * Binds a texture around one mesh draw. enable loads it on first use, then turns on 2D texturing
 * and points GL at the coordinate buffer. disable turns both off again, so calls pair around each
 * draw.
 */
package com.philips.cdp.ohc.tuscany.mouthgl.model

import android.content.Context
import android.graphics.BitmapFactory
import android.opengl.GLUtils
import java.nio.ByteBuffer
import javax.microedition.khronos.opengles.GL10

/**
 * A 2D texture read from a drawable resource. The bitmap is uploaded on the first enable, when a GL
 * context is current; texture coordinates are two floats per vertex.
 */
class Texture(private val context: Context?, private val textureResId: Int) {

    /**
     * Zero means not loaded yet. If there is no context or the resource can't be decoded, it stays
     * 0, so every enable tries to load again.
     */
    private var textureId = 0

    fun enable(gl: GL10?, textureCoordinate: ByteBuffer) {
        if (gl == null) {
            return
        }
        if (textureId == 0) {
            load(gl)
        }
        gl.glEnable(GL10.GL_TEXTURE_2D)
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId)
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY)
        // Rewinds the buffer, since GL reads texture coordinates from its current position.
        textureCoordinate.position(0)
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureCoordinate)
    }

    fun disable(gl: GL10?) {
        if (gl == null) {
            return
        }
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY)
        gl.glDisable(GL10.GL_TEXTURE_2D)
    }

    private fun load(gl: GL10) {
        // decodeResource returns null when decoding fails, and then no GL texture is created.
        val bitmap = context?.let { BitmapFactory.decodeResource(it.resources, textureResId) } ?: return
        val ids = IntArray(1)
        gl.glGenTextures(1, ids, 0)
        textureId = ids[0]
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId)
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR.toFloat())
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR.toFloat())
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0)
        // The pixels now live in GL, so the bitmap's memory can be freed.
        bitmap.recycle()
    }
}

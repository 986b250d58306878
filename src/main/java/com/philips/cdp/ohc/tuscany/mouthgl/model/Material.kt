package com.philips.cdp.ohc.tuscany.mouthgl.model

import android.content.Context
import com.philips.cdp.ohc.tuscany.mouthgl.utils.Overloaded
import java.nio.ByteBuffer
import javax.microedition.khronos.opengles.GL10

/**
 * Material class with light and texture properties.
 */
class Material {
    private var texture: Texture? = null
    /**
     * Opaque black until color() is called; alpha stays 1.
     */
    private val color: Vec4 = Vec4(0.0f, 0.0f, 0.0f, 1.0f)
    private val ambient: Vec4 = Vec4(1f, 1f, 1f, 1f)
    private val diffuse: Vec4 = Vec4(.72549f, .72549f, .72549f, 1f)
    private val specular: Vec4 = Vec4(0f, 0f, 0f, 1f)
    private val emission: Vec4 = Vec4(.2f, .2f, .2f, 1f)
    private var shininess: Float = 5.0f

    fun ambient(vararg vals: Float) {
        this.ambient.set(vals)
    }

    /**
     * Enables the texture if it and the given buffer are not null.
     *
     * @param gl                gl instance
     * @param textureCoordinate texture coordinates
     */
    fun beginTexture(gl: GL10?, textureCoordinate: ByteBuffer?) {
        // Binds only when setTexture was called and coordinates are given; otherwise does nothing
        // and raises no error.
        if (this.texture != null && textureCoordinate != null) {
            texture!!.enable(gl, textureCoordinate)
        }
    }

    fun color(vararg vals: Float) {
        this.color.set(vals)
    }

    fun diffuse(vararg vals: Float) {
        this.diffuse.set(vals)
    }

    /**
     * emmision(.2f, .2f, .2f, 1f)
     */
    fun emmision(vararg vals: Float) {
        this.emission.set(vals)
    }

    /**
     * Enable the Material properties.
     *
     * @param gl gl instance
     */
    fun enable(gl: GL10) {
        // With GL_COLOR_MATERIAL enabled, the color set next tracks the front-and-back ambient and
        // diffuse values under OpenGL ES 1.x lighting.
        gl.glEnable(GL10.GL_COLOR_MATERIAL)
        gl.glColor4f(color.r, color.g, color.b, color.a)
        gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, ambient.vals(), 0)
        gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, diffuse.vals(), 0)
        gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_SPECULAR, specular.vals(), 0)
        gl.glMaterialf(GL10.GL_FRONT_AND_BACK, GL10.GL_SHININESS, this.shininess)
        gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_EMISSION, emission.vals(), 0)
    }

    /**
     * Disables the texture if it is not null.
     *
     * @param gl GL instance
     */
    fun endTexture(gl: GL10?) {
        // Does nothing when no texture was set, so it can always be paired with beginTexture.
        if (this.texture != null) {
            texture!!.disable(gl)
        }
    }

    /**
     * Sets the texture to material.
     *
     * @param textureResId Texture drawable resource id.
     */
    fun setTexture(textureResId: Int, context: Context?) {
        // Replaces any earlier texture; the previous one is not disabled here.
        this.texture = Texture(context, textureResId)
    }

    /**
     * shininess(5f)
     */
    fun shininess(shininess: Float) {
        this.shininess = shininess
    }

    fun specular(vararg vals: Float) {
        this.specular.set(vals)
    }

    override fun toString(): String {
        return """
            Material{
            shininess=${this.shininess}
            color=${this.color}
            ambient=${this.ambient}
            diffuse=${this.diffuse}
            specular=${this.specular}emission=${this.emission}}
            """.trimIndent()
    }

    constructor()

    /**
     * Property initializers run before this body, so the overrides act on the defaults above and
     * win over them.
     */
    constructor(overrides: Overloaded<Material>) {
        overrides.constructor(this)
    }
}

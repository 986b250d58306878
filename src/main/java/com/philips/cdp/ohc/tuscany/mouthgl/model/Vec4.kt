package com.philips.cdp.ohc.tuscany.mouthgl.model

/**
 * Four float components, used as an RGBA colour.
 */
class Vec4(var r: Float, var g: Float, var b: Float, var a: Float) {

    /**
     * Takes the values in r, g, b, a order; components without a value keep theirs.
     */
    fun set(vals: FloatArray) {
        if (vals.isNotEmpty()) r = vals[0]
        if (vals.size > 1) g = vals[1]
        if (vals.size > 2) b = vals[2]
        if (vals.size > 3) a = vals[3]
    }

    /**
     * A new array of r, g, b, a, as the GL material calls take it.
     */
    fun vals(): FloatArray = floatArrayOf(r, g, b, a)

    override fun toString(): String = "Vec4{$r, $g, $b, $a}"
}

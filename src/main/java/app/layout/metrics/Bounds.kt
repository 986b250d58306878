/*
 * Mutable holder for a scale, a size, an offset and a last value.
 */
package app.layout.metrics

class Bounds {
    var scale: Float = 0f
    var width: Int = 0
    var height: Int = 0
    var offset: Int = 0
    var last: Int = -1
    private var first: Int = -1
}

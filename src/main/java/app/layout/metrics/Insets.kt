/*
 * Mutable holder for an alpha value and left, bottom and right integers.
 */
package app.layout.metrics

class Insets {
    var alpha: Float = 0f
    var left: Int = 0
    var bottom: Int = 0
    var right: Int = 0
}

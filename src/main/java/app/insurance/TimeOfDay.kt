/*
 * The day periods that getTimeOfDay picks from the current hour.
 */
package app.insurance

sealed class TimeOfDay {
    object Morning : TimeOfDay()
    object Afternoon : TimeOfDay()
    object Evening : TimeOfDay()
    object Night : TimeOfDay()
}

package brushing

/**
 * Told by the screen that showed the brushing-paused state once the user dealt with it, so the
 * session can go on.
 */
fun interface BrushingPausedUiEventListener {
    fun onContinue()
}

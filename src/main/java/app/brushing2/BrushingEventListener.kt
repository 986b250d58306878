package app.brushing2

import app.pelverix.SessionReport
import com.philips.cdp.ohc.tuscany.views.pelverix.BrushMode.Mode

/**
 * Brushing Event
 */
interface BrushingEventListener {


    /**
     * on brushing started
     */
    fun onBrushingStarted()

    /**
     * on time elapsed
     *
     * @param elapsedTime
     */
    fun onTimeElapsed(elapsedTime: Int)

    /**
     * Sets the brush motion visible.
     *
     * @param showBrushMotion the new brush motion visible
     */
    fun setBrushMotionVisible(showBrushMotion: Boolean)

    /**
     * on brushing stopped event
     */
    fun onBrushingStopped()

    /**
     * on brushing finished event
     */
    fun onBrushingFinished()

    /**
     * on segment time updated
     *
     * @param elapsedTime
     */
    fun onSegmentTimeUpdated(elapsedTime: Int)

    /**
     * on subSegment updated
     *
     * @param subSegment
     */
    fun onSubSegmentChanged(subSegment: Int)

    /**set paused UI listener
     *
     * @param brushingPausedUiEventListener
     */
    fun setPausedUiEventListener(brushingPausedUiEventListener: CompletionListener)

    /**
     *on progress updated
     *
     * @param progressTime
     */
    fun onProgressUpdated(progressTime: Int)

    /**
     * on pause 2
     */
    fun onPause2()

    /**
     * on resume 2
     */
    fun onResume2()

    /**
     * on brushing reset
     */
    fun onBrushingReset()

    /**
     * on Coaching Start
     */
    fun onCoachingStart()

    /**
     * on Coaching Stop
     */
    fun onCoachingStop()

    /**
     * on Brush Mode Changed
     */
    fun onBrushModeChanged(mode: Mode)

    /**
     * on adding Paused UI listener
     * @param brushingPausedUiEventListener
     */
    fun addPausedUiEventListener(brushingPausedUiEventListener: CompletionListener)

    /**
     * on brushing paused
     */
    fun onBrushingPaused()

    /**
     * on brushing Restartes
     */
    fun onBrushingRestarted()

    /**
     * on brushing completed
     */
    fun onBrushingCompleted()

    /**
     * on Motion Started
     */
    fun onMotionStarted()

    /**
     * on Motion Stopped
     */
    fun onMotionStopped()

    /**removing Paused UI listener
     *
     * @param brushingPausedUiEventListener
     */
    fun removePausedUiEventListener(brushingPausedUiEventListener: CompletionListener)

    /**
     * on Quadrant Time Updated
     * @param time
     */
    fun onQuadrantTimeUpdated(time: Int)

    /**
     * on Session complete
     *
     */
    fun onSessionComplete()

    /**
     * on Session Started
     */
    fun onSessionStarted()

    /**
     * Sets the UI event listener
     *                   on Ui.
     *
     * @param listener Ui EventListener
     */
    fun setUiEventListener(listener: Callback)

    /**
     * onBrushingResumed
     */
    fun onBrushingResumed()

    /**
     * on Segment Changed
     */
    fun onSegmentChanged(segment: Int)

    /**
     * on Touch Up
     *
     * @param isFromTouchUp
     */
    fun onTouchUp(isFromTouchUp: Boolean)

    /**
     * Sets the pressure visible.
     *
     * @param showPressure the new pressure visible
     */
    fun setPressureVisible(showPressure: Boolean)

    /**
     * on Session Ended
     */
    fun onSessionEnded()

    /**
     * on session report
     *
     * @param sessionReport session report
     **/
    fun onSessionReport(sessionReport: SessionReport)

    /**
     * Shows that a firmware update is required before brushing.
     */
    fun showUpdate()

    /**
     * Hides the firmware update notice again.
     */
    fun dismissUpdate()

    /**
     * The countdown before brushing has run out.
     */
    fun onCountdownFinished()
}

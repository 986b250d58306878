/*
 * Provides an open class that a listener can subclass to override only the brushing events it
 * cares about. Every override here forwards to the empty default of BrushingEventDefaults, so an
 * unchanged instance ignores every event and keeps no registered listener. showUpdate,
 * dismissUpdate and onCountdownFinished are not overridden here and keep the interface defaults
 * directly, which are also empty.
 */
package app.brushing2

import app.pelverix.SessionReport
import app.brushing2.CompletionListener
import com.philips.cdp.ohc.tuscany.views.pelverix.BrushMode.Mode

/**
 * Adapter to implement listener as open class
 */
open class BrushingEventAdapter : BrushingEventDefaults {
   /**
    * Each override below follows the same pattern: calling super reaches the BrushingEventDefaults
    * body, which does nothing, so a subclass may override without calling super and lose no
    * behaviour.
    */
   override fun onBrushingStarted() {
        super.onBrushingStarted()
    }

    override fun onTimeElapsed(elapsedTime: Int) {
        super.onTimeElapsed(elapsedTime)
    }

    override fun setBrushMotionVisible(showBrushMotion: Boolean) {
        super.setBrushMotionVisible(showBrushMotion)
    }

    override fun onBrushingStopped() {
        super.onBrushingStopped()
    }

    override fun onBrushingFinished() {
        super.onBrushingFinished()
    }

    override fun onSegmentTimeUpdated(elapsedTime: Int) {
        super.onSegmentTimeUpdated(elapsedTime)
    }

    override fun onSubSegmentChanged(subSegment: Int) {
        super.onSubSegmentChanged(subSegment)
    }

    /**
     * The listener passed here is discarded by the default, so a subclass that needs to call back
     * into the UI after a pause has to override this and keep the reference itself.
     */
    override fun setPausedUiEventListener(brushingPausedUiEventListener: CompletionListener) {
        super.setPausedUiEventListener(brushingPausedUiEventListener)
    }

    override fun onProgressUpdated(progressTime: Int) {
        super.onProgressUpdated(progressTime)
    }

    override fun onPause2() {
        super.onPause2()
    }

    override fun onResume2() {
        super.onResume2()
    }

    override fun onBrushingReset() {
        super.onBrushingReset()
    }

    override fun onCoachingStart() {
        super.onCoachingStart()
    }

    override fun onBrushModeChanged(mode: Mode) {
        super.onBrushModeChanged(mode)
    }

    /**
     * As with setPausedUiEventListener, the default keeps no list, so adding the same listener
     * twice or removing one never added has no effect.
     */
    override fun addPausedUiEventListener(brushingPausedUiEventListener: CompletionListener) {
        super.addPausedUiEventListener(brushingPausedUiEventListener)
    }

    override fun onBrushingPaused() {
        super.onBrushingPaused()
    }

    override fun onBrushingRestarted() {
        super.onBrushingRestarted()
    }

    override fun onBrushingCompleted() {
        super.onBrushingCompleted()
    }

    override fun onMotionStarted() {
        super.onMotionStarted()
    }

    override fun onMotionStopped() {
        super.onMotionStopped()
    }

    override fun onCoachingStop() {
        super.onCoachingStop()
    }

    override fun removePausedUiEventListener(brushingPausedUiEventListener: CompletionListener) {
        super.removePausedUiEventListener(brushingPausedUiEventListener)
    }

    override fun onQuadrantTimeUpdated(time: Int) {
        super.onQuadrantTimeUpdated(time)
    }

    override fun onSessionComplete() {
        super.onSessionComplete()
    }

    override fun onSessionStarted() {
        super.onSessionStarted()
    }

    /**
     * The Callback is dropped by the default, and nothing in this class ever invokes it.
     */
    override fun setUiEventListener(listener: Callback) {
        super.setUiEventListener(listener)
    }

    override fun onBrushingResumed() {
        super.onBrushingResumed()
    }

    override fun onSegmentChanged(segment: Int) {
        super.onSegmentChanged(segment)
    }

    override fun onTouchUp(isFromTouchUp: Boolean) {
        super.onTouchUp(isFromTouchUp)
    }

    override fun setPressureVisible(showPressure: Boolean) {
        super.setPressureVisible(showPressure)
    }

    override fun onSessionEnded() {
        super.onSessionEnded()
    }

    override fun onSessionReport(sessionReport: SessionReport) {
        super.onSessionReport(sessionReport)
    }
}

package app.brushing2

import app.pelverix.SessionReport
import brushing.BrushingPausedUiEventListener
import com.philips.cdp.ohc.tuscany.views.pelverix.BrushMode.Mode

/**
 * Empty default implementations of [BrushingEventListener]
 */
interface BrushingEventDefaults : BrushingEventListener {

    /**
     * Every method is an empty body, so an implementer overrides only the events it needs, and any
     * other event is dropped silently in any state.
     */
    override fun onBrushingStarted() {}

    override fun onTimeElapsed(elapsedTime: Int) {}

    override fun setBrushMotionVisible(showBrushMotion: Boolean) {}

    override fun onBrushingStopped() {}

    override fun onBrushingFinished() {}

    override fun onSegmentTimeUpdated(elapsedTime: Int) {}

    override fun onSubSegmentChanged(subSegment: Int) {}

    /**
     * The listener registration methods are empty too, so a CompletionListener passed here is
     * never stored or called unless an implementer overrides them.
     */
    override fun setPausedUiEventListener(brushingPausedUiEventListener: CompletionListener) {}

    override fun onProgressUpdated(progressTime: Int) {}

    override fun onPause2() {}

    override fun onResume2() {}

    override fun onBrushingReset() {}

    override fun onCoachingStart() {}

    override fun onBrushModeChanged(mode: Mode) {}

    override fun addPausedUiEventListener(brushingPausedUiEventListener: CompletionListener) {}

    override fun onBrushingPaused() {}

    /**
     * A screen that shows the paused state tells the listener once the user chose to go on.
     */
    fun onBrushingPaused(brushingPausedUiEventListener: BrushingPausedUiEventListener?) {}

    override fun onBrushingRestarted() {}

    override fun onBrushingCompleted() {}

    override fun onMotionStarted() {}

    override fun onMotionStopped() {}

    override fun removePausedUiEventListener(brushingPausedUiEventListener: CompletionListener) {}

    override fun onQuadrantTimeUpdated(time: Int) {}

    override fun onSessionComplete() {}

    override fun onSessionStarted() {}

    override fun setUiEventListener(listener: Callback) {}

    override fun onBrushingResumed() {}

    override fun onSegmentChanged(segment: Int) {}

    override fun onTouchUp(isFromTouchUp: Boolean) {}

    override fun setPressureVisible(showPressure: Boolean) {}

    override fun onSessionEnded() {}

    override fun onSessionReport(sessionReport: SessionReport) {}

    override fun onCoachingStop() {}

    override fun showUpdate() {}

    override fun dismissUpdate() {}

    override fun onCountdownFinished() {}
}

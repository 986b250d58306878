package sessionmanager

import app.brushing2.BrushingEventDefaults
import app.brushing2.Callback
import app.brushing2.CompletionListener
import app.pelverix.SessionReport
import brushing.BrushingPausedUiEventListener
import com.philips.cdp.ohc.tuscany.views.pelverix.BrushMode

/**
 * What the live brushing screen is told during a session. The session manager reports through
 * [app.brushing2.BrushingEventListener]; the defaults below hand those events on to the screen's
 * own callbacks, so a screen overrides either form.
 */
interface BrushingSessionUiListener : BrushingEventDefaults {

    fun onNoGuidance()

    fun isBleReady(): Boolean

    fun showBrushMotion(showBrushMotion: Boolean)

    fun onProgressChanged(progressTime: Int)

    fun updateTouchUpTimer(elapsedTime: Int)

    fun resetView()

    fun onErrorDialogDismissed()

    fun onBrushingContinued()

    fun onShowPrebrushingOverlay()

    fun showPressure(showPressure: Boolean)

    fun onBrushingStarted(mode: BrushMode.Mode?)

    fun onTouchUpSessionComplete()

    fun onNewSessionCommandRejected()

    fun onConnectionLost()

    fun onBrushingPaused(brushingPausedUiEventListener: BrushingPausedUiEventListener?)

    fun onSessionComplete(isFromTouchUp: Boolean)

    fun onInvalidSessionComplete()

    fun onPauseTimeChanged(pauseDuration: Int)

    fun onSessionRestarted()

    fun onBleReady()

    fun onHidePrebrushingOverlay()

    fun onSessionInitializing()

    fun updateUiOnTongueCareNewSessionTimer(elapsedTime: Int)

    fun showTongueCareNotSupported()

    fun showTongueCareContinueMessageFinal(brushingPausedUiEventListener: TongueCareSessionEventListener?)

    fun showTongueCareContinueMessageTwo(brushingPausedUiEventListener: TongueCareSessionEventListener?)

    fun showTongueCareContinueMessageOne(brushingPausedUiEventListener: TongueCareSessionEventListener?)

    fun showTongueCareChangeMode()

    fun showDeepCleanNotSupported()

    /**
     * True on the teeth brushing screens; the tongue-care screen answers false.
     */
    fun isTeethBrushingMode(): Boolean = true

    override fun setBrushMotionVisible(showBrushMotion: Boolean) = showBrushMotion(showBrushMotion)

    override fun setPressureVisible(showPressure: Boolean) = showPressure(showPressure)

    override fun onProgressUpdated(progressTime: Int) = onProgressChanged(progressTime)

    override fun onBrushingStarted() = onBrushingStarted(null)

    override fun onBrushModeChanged(mode: BrushMode.Mode) = onBrushingStarted(mode)

    override fun onBrushingPaused() = onBrushingPaused(null)

    /** The touch-up brushing's start (TouchUpState): the map, in its touch-up mode, runs the touch-up segments. */
    override fun onPause2() = onBrushingContinued()

    override fun onResume2() = onBrushingContinued()

    override fun onBrushingReset() = resetView()

    override fun onBrushingRestarted() = onSessionRestarted()

    override fun onSegmentTimeUpdated(elapsedTime: Int) = onPauseTimeChanged(elapsedTime)

    /** A session stopped short of its target pauses: the pause dialog, whose End ends it, and its countdown. */
    override fun setUiEventListener(listener: Callback) = onBrushingPaused { listener.onComplete() }

    override fun onQuadrantTimeUpdated(time: Int) = onPauseTimeChanged(time)

    /** The seconds left of the touch-up window that follows a routine brushed to its end. */
    override fun onTimeElapsed(elapsedTime: Int) = updateTouchUpTimer(elapsedTime)

    override fun onTouchUp(isFromTouchUp: Boolean) = onSessionComplete(isFromTouchUp)

    override fun addPausedUiEventListener(brushingPausedUiEventListener: CompletionListener) =
        showTongueCareContinueMessageOne(brushingPausedUiEventListener)

    override fun setPausedUiEventListener(brushingPausedUiEventListener: CompletionListener) =
        showTongueCareContinueMessageTwo(brushingPausedUiEventListener)

    override fun removePausedUiEventListener(brushingPausedUiEventListener: CompletionListener) =
        showTongueCareContinueMessageFinal(brushingPausedUiEventListener)
}

package prompt

import android.content.Context
import android.view.View
import app.brushing.LiveBrushCoachingHelper
import app.brushing2.SessionManager2
import com.philips.cdp.ohc.tuscany.brushing.live.Prompt
import com.philips.cdp.ohc.utility.UtilityAppContext
import handle.models.HandleAssetFactory

/**
 * The brushing screen's live view under the names the screen calls: each call is handed on to the
 * coaching helper, which drives the mouth map (the routine's segments in turn, the running one's
 * progress), the mode's title from the handle model's mode names and the prompts. Only the prompt
 * types the brush head gets are shown.
 */
class PromptView(
    context: Context,
    rootView: View,
    session: SessionManager2,
    private val promptTypes: Set<Prompt.Type>
) {
    private val helper = LiveBrushCoachingHelper(
        context, rootView, session,
        HandleAssetFactory.createHandleForModel(UtilityAppContext.getApplicationCache()?.device?.modelNumber).brushModesRes
    )

    fun isRunning(): Boolean = helper.isRunning

    fun start() {
        helper.onResume()
        helper.start()
    }

    fun pause() = helper.onPause()

    fun restart() {
        helper.stop()
        start()
    }

    /** The session's report: its touch-up window shows the segments to touch up and the turn-on prompt. */
    fun finish() = helper.showTouchUp()

    fun reset() = helper.stop()

    fun release() = helper.onDestroy()

    fun showPrompt(type: Prompt.Type, show: Boolean) {
        if (type in promptTypes) helper.setPromptActive(type, show)
    }

    /** Hiding turns every prompt off; a prompt shows again when it is next shown. */
    fun setPromptsVisible(visible: Boolean) {
        if (!visible) Prompt.Type.values().forEach { helper.setPromptActive(it, false) }
    }

    fun setConnected(connected: Boolean) = setPromptsVisible(connected)

    /** progressTime is the time left of the routine. */
    fun updateProgress(progressTime: Int) = helper.setDurationLeft(progressTime)

    fun updateSegment(segment: Int) = helper.setCurrentSegment(segment)

    fun updateSubSegment(subSegment: Int) = helper.changeSubSegment(subSegment)
}

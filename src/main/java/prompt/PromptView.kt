package prompt

import android.content.Context
import android.view.View
import app.elvivik.support.setGone
import app.elvivik.support.setVisible
import com.philips.cdp.ohc.tuscany.brushing.live.Prompt
import com.philips.cdp.ohc.tuscany.views.Label
import com.philips.ohc.sonicpro.R

/**
 * The live prompt of the brushing screen: one label (R.id.live_prompt) that shows the pressure or
 * motion prompt while a session runs. Only the prompt types given are ever shown. A prompt is
 * running from start until pause, finish or reset.
 */
class PromptView(
    context: Context,
    rootView: View,
    private val promptTypes: Set<Prompt.Type>
) {
    private var promptLabel: Label? = rootView.findViewById(R.id.live_prompt)
    private var running = false
    private var connected = true
    private var promptsVisible = true
    private var shownPrompt: Prompt.Type? = null
    private var progressTime = 0
    private var segment = 0
    private var subSegment = 0

    fun isRunning(): Boolean = running

    fun start() {
        running = true
    }

    fun pause() {
        running = false
        hidePrompt()
    }

    fun restart() {
        reset()
        start()
    }

    fun finish() {
        running = false
        hidePrompt()
    }

    fun reset() {
        running = false
        progressTime = 0
        segment = 0
        subSegment = 0
        hidePrompt()
    }

    fun release() {
        reset()
        promptLabel = null
    }

    /**
     * Shows the prompt of this type, or hides it when it is the one shown. Nothing is shown while
     * disconnected, while prompts are hidden or when the brush head does not get this prompt.
     */
    fun showPrompt(type: Prompt.Type, show: Boolean) {
        val label = promptLabel ?: return
        if (show) {
            if (!connected || !promptsVisible || type !in promptTypes) return
            type.applyPrompt(label)
            shownPrompt = type
        } else if (shownPrompt == type) {
            hidePrompt()
        }
    }

    fun setPromptsVisible(visible: Boolean) {
        promptsVisible = visible
        if (!visible) hidePrompt() else if (shownPrompt != null) promptLabel?.setVisible()
    }

    fun setConnected(connected: Boolean) {
        this.connected = connected
        if (!connected) hidePrompt()
    }

    fun updateProgress(progressTime: Int) {
        this.progressTime = progressTime
    }

    fun updateSegment(segment: Int) {
        this.segment = segment
    }

    fun updateSubSegment(subSegment: Int) {
        this.subSegment = subSegment
    }

    private fun hidePrompt() {
        shownPrompt = null
        promptLabel?.setGone()
    }
}

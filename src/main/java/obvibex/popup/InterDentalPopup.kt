/*
 * Shows a sequence of post-brushing popups in one layout, one at a time, chosen from the
 * listener's answers about the session. The queue is filled once at construction, and each
 * dequeued popup is drawn by index into resource arrays. Cleaning-result and DONE popups advance
 * on a two-second timer, while the others wait for a yes or no tap that is reported to the
 * listener. A tap first plays the shrink animation; the animation callbacks and the pending and
 * dismissing flags then either show the next popup or hide the layout and release the drawable
 * arrays.
 */
package obvibex.popup

import android.content.Context
import android.content.res.TypedArray
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import app.elvivik.support.setVisible
import app.databinding.InterstitialBinding
import com.philips.cdp.ohc.tuscany.brushing.summary.popup.PopupType
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import feedback.ApptentiveManager

/**
 * isCompleteClean decides whether COMPLETE_CLEAN or the duration-based ALMOST_CLEAN heads the
 * queue; construction makes the layout visible and starts the first popup at once.
 */
class InterDentalPopup(
    private val binding: InterstitialBinding,
    private val context: Context,
    private val popupMainLayout: View,
    private val listener: BrushingSummaryListener,
    isCompleteClean: Boolean
) : View.OnClickListener, Animation.AnimationListener {
    /**
     * True from onAnimationStart to onAnimationEnd; taps are ignored meanwhile.
     */
    private var isAnimating: Boolean = false
    /**
     * Tells onAnimationEnd that the hide which just finished should be followed by the next popup.
     */
    private var hasPendingPopup: Boolean = false
    /**
     * Once set, the next animation end hides the layout and recycles the drawable arrays instead
     * of showing anything.
     */
    private var isDismissing: Boolean = false
    private var currentPopupType: PopupType? = null
    private val showAnimation: Animation
    private val hideAnimation: Animation
    /**
     * All three arrays are indexed by PopupType ordinal, so their entries must follow the enum's
     * declaration order.
     */
    private val popupMessages: Array<String>
    private val iconDrawables: TypedArray
    private val backgroundDrawables: TypedArray
    /**
     * The front element is the next popup to show.
     */
    private val popupQueue = ArrayList<PopupType>()

    init {
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.inter_pop_grow_in)
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.inter_pop_shrink_out)
        popupMessages = context.resources.getStringArray(R.array.ObvibexStrings)
        iconDrawables =
            context.resources.obtainTypedArray(R.array.inter_dental_popup_icon_drawables)
        backgroundDrawables =
            context.resources.obtainTypedArray(R.array.inter_dental_popup_bg_drawables)
        popupMainLayout.setVisible()
        binding.interNo.setOnClickListener(this)
        binding.interYes.setOnClickListener(this)
        buildPopupQueue(isCompleteClean)
        setAnimationListeners()
        showNextPopup()
    }

    private fun startDismiss() {
        hasPendingPopup = false
        isDismissing = true
        popupMainLayout.startAnimation(hideAnimation)
    }

    private fun dequeuePopupType(): PopupType? {
        return if (popupQueue.isNotEmpty()) {
            val popupType = popupQueue[0]
            popupQueue.removeAt(0)
            popupType
        } else {
            null
        }
    }

    private fun setAnimationListeners() {
        showAnimation.setAnimationListener(this)
        hideAnimation.setAnimationListener(this)
    }

    /**
     * Sets the display order: cleaning result, then floss, mouthwash and tongue, with DONE last.
     * Duration is divided by 60 with integer division, so 150 gives 2 and queues ALMOST_CLEAN,
     * while 119 gives 1 and queues no result popup.
     */
    private fun buildPopupQueue(isCompleteClean: Boolean) {
        if (isCompleteClean) {
            popupQueue.add(PopupType.COMPLETE_CLEAN)
        } else if (listener.getBrushingDuration() / SECOND_IN_A_MINUTE >= QUICK_BRUSH_THRESHOLD_MINS) {
            popupQueue.add(PopupType.ALMOST_CLEAN)
        }

        if (listener.hasFloss()) {
            popupQueue.add(PopupType.FLOSS)
        }

        if (listener.hasMouthwash()) {
            popupQueue.add(PopupType.MOUTHWASH)
        }

        if (listener.hasTongueBrushed()) {
            popupQueue.add(PopupType.TONGUE)
        }

        popupQueue.add(PopupType.DONE)
    }

    private fun trackScreen() {
        ApptentiveManager.engageEvent("Brushing Summary Screen")
    }

    /**
     * Answering no drops the final DONE popup, so the sequence dismisses after the last question
     * instead of showing DONE.
     */
    private fun removeDonePopup() {
        popupQueue.remove(PopupType.DONE)
    }

    private fun showNextPopup() {
        updatePopupContent()
        hasPendingPopup = false
        popupMainLayout.startAnimation(showAnimation)
    }

    /**
     * Expects a non-empty queue, because the !! on the dequeued type fails otherwise. Result and
     * DONE popups hide the buttons and schedule handleDelayedPopup after 2000 ms; question popups
     * show the buttons and wait for onClick.
     */
    private fun updatePopupContent() {
        currentPopupType = dequeuePopupType()
        binding.interLabel.text = popupMessages[currentPopupType!!.ordinal]
        binding.interBackground.setBackgroundResource(
            backgroundDrawables.getResourceId(currentPopupType!!.ordinal, 0)
        )
        binding.interIcon.setImageResource(iconDrawables.getResourceId(currentPopupType!!.ordinal, 0))
        val visibility: Int
        if (currentPopupType == PopupType.COMPLETE_CLEAN || currentPopupType == PopupType.ALMOST_CLEAN || currentPopupType == PopupType.DONE) {
            popupMainLayout.postDelayed(
                { handleDelayedPopup(this@InterDentalPopup) },
                POPUP_DISPLAY_DURATION_MS.toLong()
            )
            visibility = HIDDEN_VISIBILITY
        } else {
            visibility = View.VISIBLE
        }

        binding.interNo.setVisibility(visibility)
        binding.interYes.setVisibility(visibility)
    }

    /**
     * Result popups switch straight to the next popup without a hide animation; DONE starts the
     * dismiss and records the screen event.
     */
    private fun handleDelayedPopup(popup: InterDentalPopup) {
        when (popup.currentPopupType) {
            PopupType.COMPLETE_CLEAN, PopupType.ALMOST_CLEAN -> popup.showNextPopup()
            PopupType.DONE -> {
                popup.startDismiss()
                popup.trackScreen()
            }

            else -> TuscanyLog.i(
                TAG,
                "updatePopupUi: " + popup.currentPopupType
            )
        }
    }

    /**
     * After a dismiss, the hardware layer is dropped and the TypedArrays are recycled, so no popup
     * content can be loaded from them afterwards.
     */
    override fun onAnimationEnd(animation: Animation) {
        isAnimating = false
        if (this.isDismissing) {
            popupMainLayout.setLayerType(View.LAYER_TYPE_NONE, null)
            popupMainLayout.setVisibility(HIDDEN_VISIBILITY)
            iconDrawables.recycle()
            backgroundDrawables.recycle()
            return
        } else if (hasPendingPopup) {
            showNextPopup()
        }
    }

    override fun onAnimationRepeat(animation: Animation) {
    }

    override fun onAnimationStart(animation: Animation) {
        // The hardware layer is kept between animations and cleared only when the popup is
        // dismissed.
        popupMainLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        isAnimating = true
    }

    /**
     * Reports the answer, then always plays the hide animation. A non-empty queue marks the next
     * popup as pending; an empty queue ends the sequence. For example, answering no to FLOSS with
     * [MOUTHWASH, DONE] queued leaves [MOUTHWASH] pending.
     */
    override fun onClick(view: View) {
        if (isAnimating) {
            return
        }
        val action = when (view.getId()) {
            R.id.inter_no -> {
                removeDonePopup()
                false
            }

            R.id.inter_yes -> true
            else -> false
        }

        listener.onPopupAction(currentPopupType!!, action)
        if (popupQueue.isNotEmpty()) {
            hasPendingPopup = true
        } else {
            isDismissing = true
            trackScreen()
        }
        popupMainLayout.startAnimation(hideAnimation)
    }

    companion object {
        /**
         * GONE, so the hidden buttons and the dismissed layout take no layout space.
         */
        const val HIDDEN_VISIBILITY = View.GONE
        private const val TAG = "ObviBexPopup"
        private const val SECOND_IN_A_MINUTE = 60
        private const val QUICK_BRUSH_THRESHOLD_MINS = 2
        private const val POPUP_DISPLAY_DURATION_MS = 2000
    }
}

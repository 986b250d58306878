/*
 * Animated status banner driven by setStatus. START slides it in from the left, and PROCESS shows
 * a progress indicator and label. SUCCESS right after PROCESS switches to an updated colour and
 * label, then slides the banner out to the right after 500 ms. RESET, ERROR and IDLE hide it at
 * once, with no animation. previousStatus and currentStatus hold the last two statuses, and when
 * an animation ends the current status decides which AnimListener callback runs.
 */
package com.philips.cdp.ohc.tuscany.handle_controls.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.philips.cdp.ohc.tuscany.handle_controls.settings.Status
import com.philips.cdp.ohc.tuscany.views.Label
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R

class StatusOverlay(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(
        context, attrs
    ) {


    companion object {
        private const val TAG = "StatusOverlay"
    }

    private var previousStatus: Status? = null
    private var currentStatus: Status? = null
    private var contentView: View
    var animListener: AnimListener? = null

    init {
        // Inflating with attachToRoot true returns the root, so contentView is this overlay and
        // lookups search its own children.
        contentView = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE).let {
            val inflater = it as LayoutInflater
            inflater.inflate(R.layout.hc_status_overlay_lyt, this, true)
        }

        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // Clickable, so touches on the overlay are consumed rather than reaching views beneath it.
        isClickable = true

    }

    /**
     * True only for a SUCCESS that directly follows PROCESS. For example, START, PROCESS, SUCCESS
     * shows the updated state, but START, SUCCESS does not.
     */
    private fun isUpdatingAfterSuccess(): Boolean =
        currentStatus == Status.SUCCESS && previousStatus == Status.PROCESS

    private fun hideUpdateViews() {
        contentView.findViewById<ProgressBar>(R.id.progress_bar_updating).visibility =
            View.GONE
        contentView.findViewById<Label>(R.id.tv_updating).visibility =
            View.GONE
        contentView.findViewById<Label>(R.id.tv_updated)
            .visibility = View.GONE
    }

    private fun showEnterAnim() {
        TuscanyLog.v(TAG, "StatusOverlay showEnterAnim")
        visibility = View.VISIBLE
        setBackgroundColor(ContextCompat.getColor(context, R.color.statusUpdating))
        val anim =
            ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f)
        anim.duration = 300
        startAnimation(anim)
    }

    private fun showExitAnim() {
        TuscanyLog.v(TAG, "StatusOverlay showExitAnim")
        hideUpdateViews()
        // Scales X from 1 to 0 about the right edge, so the banner collapses toward the right.
        val anim = ScaleAnimation(
            1.0f,
            0.0f, // Start and end values for the X axis scaling
            1.0f,
            1.0f, // Start and end values for the Y axis scaling
            Animation.RELATIVE_TO_PARENT,
            1f,  // Pivot point of X scaling
            Animation.ABSOLUTE,
            0.0f // Pivot point of Y scaling
        )
        anim.duration = 300
        startAnimation(anim)
    }

    private fun showUpdated() {
        TuscanyLog.v(TAG, "StatusOverlay showUpdated")
        setBackgroundColor(ContextCompat.getColor(context, R.color.statusUpdated))
        contentView.findViewById<ProgressBar>(R.id.progress_bar_updating).visibility =
            View.GONE
        contentView.findViewById<Label>(R.id.tv_updating).visibility = View.GONE
        contentView.findViewById<Label>(R.id.tv_updated).visibility =
            View.VISIBLE
        contentView.findViewById<Label>(R.id.tv_updated).alpha = 0f
        contentView.findViewById<Label>(R.id.tv_updated).visibility =
            View.VISIBLE
        contentView.findViewById<Label>(R.id.tv_updated)
            .animate()
            .alpha(1f)
            .setDuration(200)
            .setListener(null)
        // The 500 ms delay starts together with the 200 ms fade, so the label is fully shown for
        // about 300 ms before the exit begins.
        contentView.findViewById<Label>(R.id.tv_updated).postDelayed(
            { showExitAnim() },
            500
        )

    }

    private fun showUpdating() {
        TuscanyLog.v(TAG, "StatusOverlay showUpdating")
        contentView.findViewById<ProgressBar>(R.id.progress_bar_updating).visibility =
            View.VISIBLE
        contentView.findViewById<Label>(R.id.tv_updating).visibility =
            View.VISIBLE
        contentView.findViewById<Label>(R.id.tv_updated).visibility = View.GONE
    }

    fun hide() {
        visibility = View.GONE
    }

    override fun onAnimationStart() {
        super.onAnimationStart()
        // Forces the overlay visible whenever any animation starts on it.
        visibility = View.VISIBLE
    }

    override fun onAnimationEnd() {
        super.onAnimationEnd()
        // Only START counts as an enter. Any other current status, such as the SUCCESS that is
        // still current during the exit animation, reports onExitEnd.
        if (currentStatus == Status.START) animListener?.onEnterEnd() else animListener?.onExitEnd()
    }

    fun setStatus(resource: Status?) {
        // Overwritten on every call, even for a repeated status, so a second SUCCESS in a row
        // shows nothing.
        previousStatus = currentStatus
        val prev = previousStatus
        currentStatus = resource
        TuscanyLog.i(TAG, "previous state: $prev current state: $resource")
        when (resource) {
            Status.START -> showEnterAnim()
            Status.PROCESS -> showUpdating()
            Status.SUCCESS -> {
                if (isUpdatingAfterSuccess()) showUpdated()
            }

            Status.RESET -> hide()
            Status.ERROR -> hide()
            Status.IDLE -> hide()
            else -> TuscanyLog.i(TAG, "setStatus: $resource")
        }
    }

    interface AnimListener {
        fun onEnterEnd()
        fun onExitEnd()
    }

}

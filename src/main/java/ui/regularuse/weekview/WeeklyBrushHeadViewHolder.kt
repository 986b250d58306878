package ui.regularuse.weekview

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import app.elvivik.support.setIconText
import app.elvivik.support.setGone
import app.elvivik.support.setVisible
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.WeekSummary
import com.philips.cdp.ohc.tuscany.views.DonutProgressView
import com.philips.cdp.ohc.tuscany.views.Label
import com.philips.ohc.sonicpro.R

/**
 * UI for BrushHead status
 */
class WeeklyBrushHeadViewHolder(private val itemView: View,
                                private val weeklyBrushHeadModel: WeekSummary,
                                private val onClickListener: ((Any) -> Unit)?) {
    private val iconLabel: Label = itemView.findViewById(R.id.elviVikIcon)
    private val textLabel: Label = itemView.findViewById(R.id.elviVikText)
    private val progressView: DonutProgressView = itemView.findViewById(R.id.donut_progress)
    private lateinit var blinkAnimation: AlphaAnimation

    init {
        iconLabel.setIconText("\ue904")
        itemView.setOnClickListener { onItemClicked(it) }
        initBlinkAnimation()
        // The state is chosen once at construction; later changes to the model are not re-read by
        // this holder.
        if (isExpired()) showExpiredState() else showActiveState()
    }

    private fun onItemClicked(view: View) {
        onClickListener?.invoke(weeklyBrushHeadModel)
    }

    /**
     * Show the UI state of the brush head that shows the brush head has expired
     */
    private fun showExpiredState() {

        //Hide donut view
        if (progressView.visibility == View.VISIBLE) progressView.setGone()

        //Set text
        textLabel.text = itemView.context.getString(
            R.string.PR_WEEK_VIEW_BRUSH_HEAD_DETAILS_EXPIRED_TITLE, itemView.context.getString(weeklyBrushHeadModel.brushHeadNameRes()))

        //Animate Brush icon
        iconLabel.startAnimation(blinkAnimation)
        iconLabel.setTextColor(iconLabel.context.getColor(R.color.progressAmber))
        iconLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconLabel.resources.getDimension(R.dimen.regular_use_brush_head_text_size_big))
    }

    /**
     * Show UI state of the elvivik with days left message
     */
    private fun showActiveState() {

        //Show Donut View
        if (progressView.visibility != View.VISIBLE) progressView.setVisible()

        //Set text
        textLabel.text = buildStatusText(itemView.context)

        //Apply default style for the Brush icon
        iconLabel.apply {
            clearAnimation()
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.regular_use_brush_head_text_size_small))
        }

        //Set the progress of the Donut View
        if (isNearlyEmpty()) {
            progressView.setProgressPercentageAndColor(weeklyBrushHeadModel.progressPercentage(), R.color.progressAmber)
            // The icon is white for nearly empty heads and green otherwise, while the donut turns
            // amber.
            iconLabel.setTextColor(itemView.context.getColor(R.color.white))
        }
        else {
            progressView.setProgressPercentageAndColor(weeklyBrushHeadModel.progressPercentage(), R.color.regular_use_brush_head_green)
            iconLabel.setTextColor(itemView.context.getColor(R.color.regular_use_brush_head_green))
        }
    }

    /**
     * Convert to the correct text according to the days that the brush head has left.
     * %d - Number of days left
     * %s - Brush head name
     */
    private fun buildStatusText(context: Context): String {
        // Placeholders are replaced as plain text, not via String.format, and case is ignored. For
        // example, 5 days left gives "5" in place of %d and the brush head name in place of %s.
        return context.getString(R.string.REGULAR_USE_BRUSH_HEAD_STATUS)
            .replace("%d", weeklyBrushHeadModel.daysLeft().toString(), true)
            .replace("%s", context.getString(weeklyBrushHeadModel.brushHeadNameRes()), true)
    }

    /**
     * Blink animation used when a brush head has expired
     */
    private fun initBlinkAnimation() {
        //Blink animation with fade effect
        val animation = AlphaAnimation(1f, 0f)
        // Each fade takes 750 ms after a 500 ms start offset. REVERSE with 23 repeats gives 24
        // runs, about 18 s of blinking. The even run count means the last run goes back from 0 to
        // 1, so the icon ends fully visible.
        animation.duration = 750
        animation.repeatMode = Animation.REVERSE
        animation.setRepeatCount(23)
        animation.setStartOffset(500)
        blinkAnimation = animation
    }

    /**
     * Have the days days left for the brush head has expired at are less than 1 day away.
     */
    private fun isExpired() = weeklyBrushHeadModel.daysLeft() < 1

    /**
     * Have the days days left for the brush head has expired at are at most 14 days away.
     */
    private fun isNearlyEmpty() = weeklyBrushHeadModel.daysLeft() <= 14

}

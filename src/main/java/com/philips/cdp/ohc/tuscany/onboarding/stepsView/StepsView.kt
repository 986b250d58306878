/*
 * Wraps a single StepsViewIndicator and passes it colours, progress, direction and step count,
 * invalidating it after each change so it redraws.
 */
package com.philips.cdp.ohc.tuscany.onboarding.stepsView

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout

import com.philips.cdp.ohc.tuscany.TuscanyStyleables

/**
 * A view that will display a series of "steps" in the form of a bar.
 */
class StepsView : LinearLayout {

    private var barColor: Int = 0

    private var progressColor: Int = 0

    private var indicator: StepsViewIndicator

    private var completedPosition = 0

    constructor(context: Context): this(context, null)

    /**
     * Runs after the three-argument constructor, so indicator already exists. Attributes 0 and 1
     * fall back to the black bar and blue progress set there, and both are pushed to the
     * indicator.
     */
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0) {
        val ta = context.obtainStyledAttributes(attrs, TuscanyStyleables.StepsView, 0, 0)

        barColor = ta.getInt(0, barColor)
        progressColor = ta.getInt(1, progressColor)

        setBarColor(barColor)
        setProgressColor(progressColor)

        ta.recycle()
    }

    /**
     * The other constructors delegate here. It builds and adds the indicator before any attribute
     * is applied.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle) {
        indicator = StepsViewIndicator(context, attrs, defStyle)
        progressColor = Color.BLUE
        barColor = Color.BLACK
        completedPosition = 2

        addView(indicator)
    }

    private fun setBarColor(indicatorColor: Int): StepsView {
        barColor = indicatorColor
        indicator.setBarColor(indicatorColor)
        indicator.invalidate()
        return this
    }

    private fun setProgressColor(indicatorColor: Int): StepsView {
        progressColor = indicatorColor
        indicator.setProgressColor(indicatorColor)
        indicator.invalidate()
        return this
    }

    /**
     * The setters return this so calls can be chained, as in
     * setStepSize(5).setCompletedPosition(2).
     */
    fun setCompletedPosition(position: Int): StepsView {
        completedPosition = position
        indicator.setCompletedPosition(position)
        indicator.invalidate()
        return this
    }

    fun setRtlLayout(isRLTLayout: Boolean): StepsView {
        indicator.setIsRTLLayout(isRLTLayout)
        indicator.invalidate()
        return this
    }

    fun setStepSize(length: Int): StepsView {
        indicator.setStepSize(length)
        indicator.invalidate()
        return this
    }
}

/*
 * Draws a horizontal row of step circles joined by bars, colouring each part as done or not done.
 * onSizeChanged, which setStepSize also calls, computes each step's x position and the bar's
 * vertical band. onDraw then paints the bars, white discs over each step and the step circles,
 * choosing colours through selectPaint and selectBarPaint. The setters only store values, so
 * callers must invalidate afterwards, as StepsView does.
 */
package com.philips.cdp.ohc.tuscany.onboarding.stepsView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import app.lifecycle.ContextColors
import java.lang.Math as MathUtils

/// A bar indicator which indicates the progress visually. It has a concept of "steps" that are
/// represented as circles joined by bars.
open class StepsViewIndicator : View {

    private val inactivePaint = Paint()
    private val progressPaint = Paint()
    private val backgroundPaint = Paint()

    // The colours of the inactive and progress paints
    private var barColor = Color.BLACK
    private var progressColor = Color.YELLOW

    // The steps.
    private val stepPositions = ArrayList<Float>()

    // Size parameters
    private var barWidth = 4f
    private var radius = 16f
    /**
     * With radius 16 this is 9.6, and selectedRadius is 2.3 × 9.6 = 22.08, the size of the white
     * disc drawn behind each step.
     */
    private var circleRadius = 0.6f * radius
    private var selectedRadius = 2.3f * circleRadius
    private var padding = 40f
    private var stepSpacing = 0f
    private var centreY = 0f
    private var firstStepX = 0f
    private var lastStepX = 0f
    private var barTop = 0f
    private var barBottom = 0f

    // Completed step position
    private var completedPosition = 0

    // rtl layout
    private var isRtl = false

    // The default number of steps
    private var stepCount = 4

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle)

    // If steps are less then completed steps, all are selected
    // NOT that if rtl layout is set, we need to start with the rightmost step
    private fun selectPaint(
        stepsBetweenSelectedAndCurrentStep: Int,
        currentStepIndex: Int
    ): Paint {
        if (isRtl) {
            return selectProgressPaint(stepsBetweenSelectedAndCurrentStep, currentStepIndex)
        }
        // Left to right, steps up to and including completedPosition use the progress paint. With
        // completedPosition 1, that is steps 0 and 1.
        return if (currentStepIndex <= completedPosition) {
            progressPaint
        } else inactivePaint
    }

    private fun selectBarPaint(
        stepsBetweenSelectedAndCurrentStep: Int,
        currentStepIndex: Int
    ): Paint {
        if (isRtl) {
            return selectProgressPaint(stepsBetweenSelectedAndCurrentStep, currentStepIndex)
        }
        // Bar i joins steps i and i + 1, so it is progress only when both ends are. With
        // completedPosition 1, only bar 0 qualifies.
        return if (currentStepIndex < completedPosition) {
            progressPaint
        } else {
            inactivePaint
        }
    }

    private fun selectProgressPaint(
        stepsBetweenSelectedAndCurrentStep: Int,
        currentStepIndex: Int
    ): Paint {
        // In RTL, progress counts from the rightmost step. With 4 steps and completedPosition 1,
        // the threshold is 4 - 1 - 1 = 2, so steps 2 and 3 and bar 2 use progressPaint. The same
        // test serves both steps and bars.
        return if (currentStepIndex >= stepsBetweenSelectedAndCurrentStep) {
            progressPaint
        } else {
            inactivePaint
        }
    }

    @Synchronized override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Set up our objects
        inactivePaint.isAntiAlias = true
        inactivePaint.color = barColor
        inactivePaint.style = Paint.Style.STROKE
        inactivePaint.strokeWidth = 2f

        progressPaint.isAntiAlias = true
        progressPaint.color = progressColor
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeWidth = 2f

        backgroundPaint.isAntiAlias = true
        backgroundPaint.color = ContextColors.getColor(context, android.R.color.white)
        backgroundPaint.style = Paint.Style.FILL_AND_STROKE
        backgroundPaint.strokeWidth = 2f

        // Overrides the styles set above: bars are filled, and the circles below use
        // FILL_AND_STROKE.
        inactivePaint.style = Paint.Style.FILL
        progressPaint.style = Paint.Style.FILL
        val stepsBetweenSelectedAndCurrentStep = stepPositions.count() - completedPosition - 1

        // Draw all the bars
        for (i in 0 until stepPositions.count() - 1) {
            val startX = stepPositions[i]
            val endX = stepPositions[i + 1]

            canvas.drawRect(
                startX, barTop, endX, barBottom,
                selectBarPaint(stepsBetweenSelectedAndCurrentStep, i)
            )
        }

        inactivePaint.style = Paint.Style.FILL_AND_STROKE
        progressPaint.style = Paint.Style.FILL_AND_STROKE

        // The white discs are drawn after the bars so they cover the bar around each step, leaving
        // a white ring between the bar and the coloured circle.
        for (i in stepPositions.indices) {
            canvas.drawCircle(stepPositions[i], centreY, selectedRadius, backgroundPaint)
        }

        // Draw all the steps
        for (i in stepPositions.indices) {
            canvas.drawCircle(
                stepPositions[i], centreY, circleRadius,
                selectPaint(stepsBetweenSelectedAndCurrentStep, i)
            )
        }
    }

    @Synchronized override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Take the given width, or a default one when unconstrained
        val minW = 200 // Our default width
        // Width follows the given size for EXACTLY and AT_MOST and is 200 only when unspecified.
        // Height never exceeds 40.
        val w = if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED)
            MeasureSpec.getSize(widthMeasureSpec) else minW
        val minH = 40 // Our desired height
        val h = if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED)
            MathUtils.min(minH, MeasureSpec.getSize(heightMeasureSpec)) else minH

        // Set our final width and height
        setMeasuredDimension(w, h)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // With a 40px height, centreY is 20 and the bar spans 18 to 22, which is barWidth 4
        // centred on the middle.
        centreY = height * 0.5f
        firstStepX = padding
        barTop = centreY - barWidth / 2
        lastStepX = getWidth() - padding
        barBottom = (height + barWidth) * 0.5f
        // With width 200 and 4 steps, the steps run from 40 to 160 with spacing 40: 40, 80, 120
        // and 160.
        stepSpacing = (lastStepX - firstStepX) / (stepCount - 1)

        // Add our steps, replacing those of an earlier size
        stepPositions.clear()
        stepPositions.add(firstStepX)
        // With two steps this loop is empty, leaving only the two end positions.
        for (i in 1 until stepCount - 1)
            stepPositions.add(firstStepX + i * stepSpacing)
        stepPositions.add(lastStepX)
    }

    // Accessors
    fun setIsRTLLayout(rtlLayout: Boolean) {
        isRtl = rtlLayout
    }

    fun setCompletedPosition(position: Int) {
        completedPosition = position
    }

    fun setBarColor(color: Int) {
        barColor = color
    }

    fun setProgressColor(color: Int) {
        progressColor = color
    }

    fun setStepSize(size: Int) {
        stepCount = size
        // Recomputes the positions at the current size, since the step count changes them. Before
        // layout the width is 0, and the next real size change rebuilds them again.
        onSizeChanged(width, height, width, height)
        this.invalidate()
    }

    companion object
}

/*
 * Draws sparkles at random points along two curves over a mouth map. setSize sizes the layout and
 * builds an upper arch and a lower dip from the top and bottom halves of the map, so it must run
 * before repeats draw anything. startAnimation creates one endless 400 ms animator with this class
 * as its listener. On each repeat, one sparkle is drawn on each curve, but only while the
 * animating flag is set. stopAnimation hides the layout and discards the animator, so the next
 * start builds a fresh one.
 */
package com.philips.cdp.ohc.tuscany.brushing.summary

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Rect
import android.view.ViewGroup
import app.elvivik.support.GeometryUtils
import app.elvivik.support.setGone
import app.elvivik.support.setVisible
import com.philips.cdp.ohc.utility.log.TuscanyLog
import java.util.Random
import sparkle.SparkleDrawer

class SparkleAnimator(private val sparkleLayout: ViewGroup) : Animator.AnimatorListener {

    private var animator: ValueAnimator? = null
    private var upperPath: Path? = null
    private var lowerPath: Path? = null
    private var animating: Boolean = false
    private var sparkleSize = 0
    private var sparkleHeight = 0

    /**
     * The rect is changed in place. It is scaled by 0.7 and then moved down by 12% of its new
     * height; for example, 200 px gives 24 px. The cubic runs from the top-left corner toward both
     * bottom corners and ends at the top-right, forming a U shape.
     */
    private fun buildLowerPath(lr: Rect) : Path {
        GeometryUtils.scaleRect(lr, 0.7f)
        lr.offset(0, (lr.height()*0.12f).toInt())

        val curve = Path()
        curve.moveTo(lr.left.toFloat(), lr.top.toFloat())
        curve.cubicTo(lr.left.toFloat(), lr.bottom.toFloat(), lr.right.toFloat(), lr.bottom.toFloat(), lr.right.toFloat(), lr.top.toFloat())

        return curve
    }

    /**
     * The upper rect moves up by 11% of its height, truncated toward zero. The curve is the mirror
     * of the lower one: it arches from the bottom corners through the top.
     */
    private fun buildUpperPath(ur: Rect) : Path {
        GeometryUtils.scaleRect(ur, 0.7f)
        ur.offset(0, (-ur.height()*0.11f).toInt())

        val curve = Path()
        curve.moveTo(ur.left.toFloat(), ur.bottom.toFloat())
        curve.cubicTo(ur.left.toFloat(), ur.top.toFloat(), ur.right.toFloat(), ur.top.toFloat(), ur.right.toFloat(), ur.bottom.toFloat())

        return curve
    }


    fun stopAnimation() {
        sparkleLayout.setGone()
        // Listeners are removed before cancel, so the cancel and end callbacks never reach this
        // object.
        animator?.removeAllListeners()
        animator?.cancel()
        animator = null
    }

    fun setSize(mouthMapWidth: Int, mouthMapHeight: Int) {
        sparkleLayout.layoutParams.width = mouthMapWidth
        sparkleLayout.layoutParams.height = mouthMapHeight

        // For example, a height of 400 gives a sparkleSize of 36 and a sparkleHeight of 29. The
        // top half feeds the upper path, and the bottom half feeds the lower path.
        sparkleSize = (mouthMapHeight * 0.09f).toInt()
        sparkleHeight = (sparkleSize * 0.82978f).toInt()

        val brushableHeight = mouthMapHeight / 2

        upperPath = buildUpperPath(Rect(0, 0, mouthMapWidth, brushableHeight))
        lowerPath = buildLowerPath(Rect(0, brushableHeight, mouthMapWidth, mouthMapHeight))

    }

    /**
     * This does not start or stop the animator. It only sets visibility and whether repeats draw.
     */
    fun setAnimationEnabled(animating: Boolean) {
        if (animating) {
            sparkleLayout.setVisible()
        } else {
            sparkleLayout.setGone()
        }
        this.animating = animating
    }

    fun startAnimation() {
        sparkleLayout.setVisible()

        // The guard keeps a single animator. Repeated calls only make the layout visible again.
        if (animator == null) {
            // Each 400 ms cycle ends in onAnimationRepeat, which gives about two sparkles every
            // 400 ms.
            animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(400)
            animator?.repeatCount = ValueAnimator.INFINITE
            animator?.repeatMode = ValueAnimator.RESTART

            animator?.addListener(this)
            animator?.start()
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        TuscanyLog.i("Sparkling Animator", "Animation Cancel")
    }

    companion object {}

    override fun onAnimationEnd(animation: Animator) {
        TuscanyLog.i("Sparkling Animator", "Animation End")
    }

    // Each repeat draws one sparkle at a random point on the upper and on the lower curve
    override fun onAnimationRepeat(animation: Animator) {
        // While the flag is off, the animator keeps running but draws nothing.
        if (animating) {

            val random = Random()

            val upperDrawPoint: FloatArray = floatArrayOf(0f, 0f)
            val lowerDrawPoint: FloatArray = floatArrayOf(0f, 0f)

            val upperCurveMeasure = PathMeasure(upperPath, false)
            // A random fraction of the length picks a distance along the curve. getPosTan writes
            // that point's x and y into the array, and the tangent is not requested.
            upperCurveMeasure.getPosTan(upperCurveMeasure.length * random.nextFloat(), upperDrawPoint, null)

            val lowerCurveMeasure = PathMeasure(lowerPath, false)
            lowerCurveMeasure.getPosTan(lowerCurveMeasure.length * random.nextFloat(), lowerDrawPoint, null)


            // The points use the layout's own coordinates, because the rects start at 0,0 and the
            // layout is sized to the mouth map.
            SparkleDrawer.drawSparkle(sparkleLayout, upperDrawPoint[0], upperDrawPoint[1], sparkleSize, sparkleHeight)
            SparkleDrawer.drawSparkle(sparkleLayout, lowerDrawPoint[0], lowerDrawPoint[1], sparkleSize, sparkleHeight)
        }
    }

    override fun onAnimationStart(animation: Animator) {
        TuscanyLog.i("Sparkling Animator", "Animation Start")
    }

}

/*
 * Draws a centred image surrounded by filled circles and runs their scale and alpha animations as
 * one AnimatorSet. Everything is built in the constructor. readAttributes reads the styled
 * attributes, sets up the paint and a square centred layout, and creates the ripple views with
 * their animators. It then inflates the centre image and, when stroke is false, adds that image's
 * grow-and-fade-in animators before all of them go to the set through playTogether. The ripples
 * share scaleFactor and animationDelay, and each setup step changes them, so the order of these
 * steps fixes every animator's end scale and delay. start and stop check running, so repeated
 * calls do nothing.
 */
package com.philips.cdp.ohc.tuscany.onboarding.ripple_animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout

import com.philips.ohc.sonicpro.R.styleable as TuscanyStyleables
import com.philips.ohc.sonicpro.R
import androidx.core.content.ContextCompat as ContextColors
import java.lang.Math as MathUtils

class RippleView : RelativeLayout {

    private var duration: Int = 0
    /**
     * Target scale for the next scale animators. It is read once from attributes and then shifted
     * as the ripples and the centre image are set up.
     */
    private var scaleFactor: Float = 0.toFloat()
    private var paint: Paint? = null

    private var running: Boolean = false

    private var animatorSet: AnimatorSet? = null
    private var animators: ArrayList<Animator>? = null
    private var layoutParams: LayoutParams? = null

    private val rippleViews = ArrayList<View>()

    private lateinit var centreImgView: ImageView
    /**
     * Passed as the centre image's ripple number, so that image's start delay is rippleIndex times
     * the reduced animationDelay.
     */
    private var rippleIndex = 2
    /**
     * Per-view start delay step in milliseconds. The ripples use 300, and the centre image uses
     * 300 - 200 = 100.
     */
    private var animationDelay = 300

    constructor(context: Context?, attrSet: AttributeSet?) : super(context, attrSet) {
        readAttributes(context!!, attrSet)
    }

    constructor(context: Context?, attribute: AttributeSet?,
                defStyleAttr: Int) : super(context, attribute, defStyleAttr) {
        readAttributes(context!!, attribute)
    }

    private fun initCentreImage(imgId: Int, animate: Boolean) {
        LayoutInflater.from(context).inflate(R.layout.ripple_lyt, this, true)
        centreImgView = findViewById(R.id.centerImage)
        // Only the non-stroke mode gives the image the ripple layout params and animates it.
        // Otherwise it keeps the params it was inflated with.
        if (animate)
            centreImgView.layoutParams = layoutParams
        centreImgView.setImageResource(imgId)

        if (animate)
            animateRipple(centreImgView, rippleIndex)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val attributes = context.obtainStyledAttributes(attrs, TuscanyStyleables.RippleView)

        duration = attributes.getInt(2, 1000)
        scaleFactor = attributes.getFloat(4, 1.0f)
        val rippleSize = attributes.getDimension(3, 0f)
        val centerImage = attributes.getResourceId(0, 0)
        val color = ContextColors.getColor(this.context, R.color.rippleColor)
        val stroke = attributes.getBoolean(1, false)

        attributes.recycle()

        paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            setColor(color)
        }

        // Both sides are twice rippleSize, so 48px gives a 96px square. A missing attribute gives
        // 0 by 0.
        val size = (2 * rippleSize).toInt()
        layoutParams = LayoutParams(size, size).apply {
            addRule(CENTER_IN_PARENT, -1)
        }

        // Ripples must be set up before the centre image, because setRippleAnimations creates the
        // animators list that animateRipple appends to. Stroke mode makes the ripples repeat
        // forever and skips the centre animation.
        setRippleAnimations(stroke)
        initCentreImage(centerImage, !stroke)

        animatorSet?.playTogether(animators)
    }

    private fun animateAlpha(view: View, rippleNumber: Int, isInfinite: Boolean,
                             fromAlpha: Float, toAlpha: Float) {
        val objectAnimator = ObjectAnimator.ofFloat(view, "Alpha", fromAlpha,
            toAlpha)
        configureAnimator(objectAnimator, isInfinite, rippleNumber)
    }

    private fun configureAnimator(objectAnimator: ObjectAnimator, isInfinite: Boolean,
                                  animCount: Int) {
        if (isInfinite) {
            objectAnimator.repeatCount = ObjectAnimator.INFINITE
            objectAnimator.repeatMode = ObjectAnimator.RESTART
        }
        // Staggers views by index. With animationDelay 300, ripple 0 starts at once and ripple 1
        // after 300ms.
        objectAnimator.startDelay = animCount.toLong() * animationDelay
        objectAnimator.duration = duration.toLong()
        animators!!.add(objectAnimator)
    }

    private fun animateRipple(view: View, animCount: Int) {
        rippleViews.add(view)
        // With the default scaleFactor 1.0, the ripple loop leaves 0.6, so the centre image grows
        // to 1.2 and starts 2 × 100 = 200ms in.
        scaleFactor += 0.6f
        animationDelay -= 200
        animateScale(view, animCount, false, "ScaleX")
        animateScale(view, animCount, false, "ScaleY")
        animateAlpha(view, animCount, false, 0.0f, 1f)
    }

    private fun animateScale(view: View, rippleNumber: Int, isInfinite: Boolean, scaleAxis: String) {
        val objectAnimator = ObjectAnimator.ofFloat(view, scaleAxis, 0f,
            scaleFactor)
        configureAnimator(objectAnimator, isInfinite, rippleNumber)
    }

    private fun setRippleAnimations(isInfinite: Boolean) {
        animatorSet = AnimatorSet()
        animatorSet!!.interpolator =
            AccelerateDecelerateInterpolator()
        animators = ArrayList()

        for (i in 0 until MAX_RIPPLES) {
            // Every second ripple lowers the shared target by 0.4. With scaleFactor 1.0, ripple 0
            // grows to 1.0 and ripple 1 to 0.6.
            if ((i + 1) % 2 == 0)
                scaleFactor -= 0.4f
            val ripple = Ripple(getContext())
            addView(ripple, layoutParams)
            rippleViews.add(ripple)
            animateScale(ripple, i, isInfinite, "ScaleX")
            animateScale(ripple, i, isInfinite, "ScaleY")
            // Infinite ripples fade fully out on each repeat, while one-shot ripples stop at 0.3
            // alpha.
            animateAlpha(ripple, i, isInfinite, 1.0f,
                if (isInfinite)
                    0f
                else
                    0.3f)
        }
    }

    fun start() {
        if (!running) {
            for (view in rippleViews) {
                // Alpha is reset to 0 so each view stays hidden until its delayed animators begin.
                // Ripple views start INVISIBLE and become visible only here.
                view.alpha = 0f
                view.visibility = View.VISIBLE
            }
            animatorSet!!.start()
            running = true
        }
    }

    fun stop() {
        if (running) {
            animatorSet!!.cancel()
            clearAnimation()
            running = false
        }
    }

    fun setCentreImage(res: Int) {
        centreImgView.setImageResource(res)
    }

    inner class Ripple(context: Context) : View(context) {
        override fun onDraw(canvas: Canvas) {
            // Uses the smaller side so the circle fits a non-square view. It is drawn in the
            // top-left square of that size with the RippleView paint.
            val radius = (MathUtils.min(width, height) / 2).toFloat()
            canvas.drawCircle(radius, radius, radius, paint!!)
        }

        init {
            visibility = View.INVISIBLE
        }
    }

    companion object {
        private const val MAX_RIPPLES = 2
    }
}

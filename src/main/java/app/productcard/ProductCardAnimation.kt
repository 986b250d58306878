/*
 * Drives the status animations of a product card. It builds one fixed group of alpha and rotation
 * animations at construction and reuses those same instances on every call.
 * updateProgressAnimation clears whatever is running on the progress bar and status icon, then
 * starts the animation that matches the state's animation type. updateSyncIconAnimation spins or
 * stops the sync icon. Views are found by id inside the passed card view, so that view must
 * contain syncProgress, deviceStatusIcon and syncStatusIcon.
 */
package app.productcard

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import app.devicestate.DeviceState
import com.philips.cdp.ohc.tuscany.home.product_card.states.AnimationTypes
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R

class ProductCardAnimation {

    private lateinit var rotationAnimation: RotateAnimation
    private lateinit var connectingBlinkAnimation: AlphaAnimation
    private lateinit var connectedFadeOutAnimation: AlphaAnimation
    private lateinit var connectedFadeInAnimationWithStartOffset: AlphaAnimation
    private lateinit var connectedFadeOutAnimationWithStartOffset: AlphaAnimation

    init {
        initAlphaAnimations()
        initRotationAnimation()
    }

    private fun initAlphaAnimations() {
        // Goes from 0.1 to 1 over 600 ms, and REVERSE plays it back, so one full blink takes 1200
        // ms and repeats until cleared.
        connectingBlinkAnimation = AlphaAnimation(0.1f, 1f).apply {
            duration = 600
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        }

        // Fill is enabled and fillBefore keeps its default, so this fade applies from the start of
        // the set. fillAfter stays off, so after 500 ms it no longer affects the bar.
        connectedFadeOutAnimation = AlphaAnimation(1f, 0.1f).apply {
            duration = 500
            isFillEnabled = true
        }

        // Used only on the status icon: it starts at 0.1 and climbs to full alpha between 500 and
        // 1000 ms after start.
        connectedFadeInAnimationWithStartOffset = AlphaAnimation(0.1f, 1f).apply {
            duration = 500
            startOffset = 500
        }

        // Inside the bar's set this fades from 1 to 0.1 between 2000 and 2500 ms.
        connectedFadeOutAnimationWithStartOffset = AlphaAnimation(1f, 0.1f).apply {
            duration = 500
            startOffset = 2000
            isFillEnabled = true
            fillBefore = false
        }
    }

    private fun initRotationAnimation() {
        // Turns the icon about its own centre (a pivot at half its width and height). It makes one
        // pass every 2000 ms at constant speed from the linear interpolator, until cleared.
        rotationAnimation = RotateAnimation(
            0f, 359f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 2000
            fillAfter = true
            isFillEnabled = true
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
        }
    }

    fun updateProgressAnimation(deviceStatusView: View, deviceState: DeviceState): View {
        val progressView = deviceStatusView.findViewById<View>(R.id.syncProgress)
        val statusIconView = deviceStatusView.findViewById<View>(R.id.deviceStatusIcon)

        // Clearing first stops a blink or connected sequence left over from an earlier state, so
        // the NONE branch leaves both views still.
        progressView.clearAnimation()
        statusIconView.clearAnimation()

        // Every branch returns the passed view itself.
        return when (deviceState.getAnimationType()) {
            AnimationTypes.CONNECTING,
            AnimationTypes.GYRO_SYNC -> {
                progressView.startAnimation(connectingBlinkAnimation)
                deviceStatusView
            }

            AnimationTypes.CONNECTED -> {
                startConnectedAnimations(deviceStatusView)
                deviceStatusView
            }

            AnimationTypes.NONE -> {
                TuscanyLog.i(
                    "ProductCardAnimation",
                    "handleProgressBarAnimations: ${deviceState.getAnimationType()}"
                )
                deviceStatusView
            }
        }
    }

    private fun startConnectedAnimations(itemView: View): View {
        val progressView = itemView.findViewById<View>(R.id.syncProgress)
        val statusIconView = itemView.findViewById<View>(R.id.deviceStatusIcon)

        // A view runs one animation at a time, so the three fades of the bar run as one set. Alphas
        // in a set multiply, so each fade of the bar applies only in its own window.
        progressView.startAnimation(AnimationSet(false).apply {
            // Bar timeline: 1 to 0.1 over 0–500 ms, back to 1 over 500–1000 ms, held at 1 until
            // 2000 ms, then down to 0.1 by 2500 ms.
            addAnimation(connectedFadeOutAnimation)
            // Built here instead of reusing the field with the same timing, because it needs
            // fillBefore false. Otherwise its 0.1 would multiply into the first fade: at 250 ms
            // the bar would show 0.55 × 0.1 = 0.055 instead of 0.55.
            addAnimation(AlphaAnimation(0.1f, 1f).apply {
                duration = 500
                startOffset = 500
                isFillEnabled = true
                fillBefore = false
            })
            addAnimation(connectedFadeOutAnimationWithStartOffset)
        })
        statusIconView.apply {
            startAnimation(connectedFadeInAnimationWithStartOffset)
        }

        return itemView
    }

    fun updateSyncIconAnimation(deviceStatusView: View, deviceState: DeviceState) {
        val syncStatusIconView = deviceStatusView.findViewById<View>(R.id.syncStatusIcon)

        // startAnimation restarts the spin from 0°, so each call with a synced state restarts it.
        if (deviceState.isSynced()) {
            syncStatusIconView.startAnimation(rotationAnimation)
        } else {
            syncStatusIconView.clearAnimation()
        }
    }


}

/*
 * Card state that invites the user to connect a new brush. Its title, subtitle and image constants
 * shadow the base values. Its destination opens OnBoardingActivity as an activity rather than a
 * fragment.
 */
package app.devicestate

import android.os.Bundle
import com.philips.cdp.ohc.tuscany.home.product_card.NavigationType
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity
import com.philips.cdp.ohc.tuscany.onboarding.navigation.OnBoardingPath
import com.philips.ohc.sonicpro.R
import app.productcard.NavigationInfo

class OnboardingState() : DeviceState() {
    private val titleRes = R.string.CONNECT_NEW_BRUSH
    private val subtitleRes = R.string.ONBG_GET_STARTED
    private val imageRes = R.drawable.ic_error_big

    override fun getTitleRes(): Int = titleRes

    override fun getSubtitleRes(): Int = subtitleRes

    override fun getImageRes(): Int = imageRes

    /**
     * The path enum is put in as Serializable under the key "OnBoardingPath", so the receiving
     * screen must read it with that exact key.
     */
    override fun getDestination(): NavigationInfo {
        val bundle = Bundle().apply {
            putSerializable("OnBoardingPath", OnBoardingPath.DEVICE_SWITCHING)
        }
        return NavigationInfo(
            OnBoardingActivity::class.java.name,
            NavigationType.ACTIVITY,
            bundle,
        )
    }
}

/*
 * Contract for moving through onboarding states: checking position and completion, advancing with
 * optional extra data, finishing, and starting or setting a path.
 */
package app.onboarding2

import com.philips.cdp.ohc.tuscany.onboarding.navigation.OnBoardingPath
import com.philips.cdp.ohc.tuscany.onboarding.navigation.OnBoardingStates

interface OnBoardingNavigator {
    fun hasNextState(): Boolean
    fun isFirstState(state: OnBoardingStates): Boolean
    fun moveToNextState(extraData: HashMap<String, Any>? = null)
    fun finish()
    fun isStateCompleted(state: OnBoardingStates): Boolean
    fun startPath(onBoardingPath: OnBoardingPath)
    fun setPath(onBoardingPath: OnBoardingPath)
}

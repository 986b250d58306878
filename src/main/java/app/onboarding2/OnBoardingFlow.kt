/*
 * Holds the ordered onboarding states of a path and keeps the shared Step numbering consistent
 * with them. Every change to the list resets all Step values, lets OnBoardingStateUpdater prune
 * and mark states, and then renumbers the remaining steps. The list is changed in place, so the
 * list returned by restoreStates reflects later path changes.
 */
package app.onboarding2

import com.philips.cdp.ohc.tuscany.onboarding.navigation.OnBoardingPath
import com.philips.cdp.ohc.tuscany.onboarding.navigation.OnBoardingStates
import com.philips.cdp.ohc.tuscany.onboarding.navigation.Step

class OnBoardingFlow(
    val updateOnBoardingStates: OnBoardingStateUpdater,
    val onBoardingPath: OnBoardingPath = OnBoardingPath.DEVICE_CONNECTION
) {
    private var states: ArrayList<OnBoardingStates> = ArrayList()

    init {
        states = ArrayList(onBoardingPath.states)
        Step.values().forEach { it.reset() }
        notifyUpdate()
    }

    private fun notifyUpdate() {
        updateOnBoardingStates.applyStates(states)
        assignStepNumbers()
    }

    private fun replaceStates(states: List<OnBoardingStates>) {
        this.states.clear()
        this.states.addAll(states)
        Step.values().forEach { it.reset() }
        notifyUpdate()
    }

    /**
     * Only steps whose index is still 0 get a number, so a Step shared by several states keeps its
     * first number. For example, states with steps A, A, B give A=1 and B=2, and every step gets
     * totalSteps 2.
     */
    private fun assignStepNumbers() {
        var stepIndex = 0
        states.forEach { state ->
            if (state.step?.currentStepIndex == 0) state.step?.let { it.currentStepIndex = ++stepIndex }
        }

        states.forEach {
            it.step?.let { step -> step.totalSteps = stepIndex }
        }
    }

    fun restoreStates(savedStateList: List<OnBoardingStates>?): ArrayList<OnBoardingStates> {
        savedStateList?.also {
            // A null or empty saved list keeps the current states and skips renumbering.
            if (it.isNotEmpty()) replaceStates(it)
        }

        return states
    }

    fun changePath(onBoardingPath: OnBoardingPath) {
        onBoardingPath.resetStates()
        replaceStates(onBoardingPath.states)
    }

}

/*
 * Tracks the user's position in an ordered list of onboarding states for the current path,
 * persisting the state value and path name in shared preferences so onboarding can resume later.
 * finish reads the saved path, or the configured default, rebuilds activeFlow through pathConfig,
 * maps the saved state through the path's resume pairs and sets it as current. moveToNextState and
 * hasNextState walk forward and backward, refreshing the states first and passing over those whose
 * shouldSkip is true. Every setCurrentState posts ON_BOARDING_STATE and saves the value, and
 * reaching COMPLETE clears both saved values. activeFlow and currentState are lateinit, so finish
 * or startPath must run before any navigation call.
 */
package com.philips.cdp.ohc.tuscany.onboarding.navigation

import com.philips.cdp.ohc.tuscany.event.communication.EventBusKey
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import app.eventbus.postEvent
import app.onboarding2.OnBoardingNavigator as BaseOnBoardingNavigator
import app.onboarding2.OnBoardingFlow

class OnBoardingNavigator private constructor(
    private val preferencesHelper: SharedPreferencesHelper,
    private val pathConfig: OnBoardingFlow
) : BaseOnBoardingNavigator {

    private lateinit var currentState: OnBoardingStates
    private lateinit var activeFlow: List<OnBoardingStates>

    companion object Factory {
        fun create(
            sharedPreferencesHelper: SharedPreferencesHelper,
            onBoardingPathConfig: OnBoardingFlow
        ): BaseOnBoardingNavigator =
            OnBoardingNavigator(sharedPreferencesHelper, onBoardingPathConfig)
    }

    /**
     * A saved state equal to the first item of a resume pair is replaced by the pair's second
     * item. For example, with the pair (A, B) a saved A resumes at B; with no matching pair the
     * saved state is returned unchanged.
     */
    private fun resolveSavedState(
        savedBoardingPath: OnBoardingPath?,
        savedOnBoardingState: OnBoardingStates?
    ): OnBoardingStates? {
        return savedBoardingPath?.let {
            it.resumeStates?.firstOrNull { pair ->
                pair.first == savedOnBoardingState
            }?.second ?: savedOnBoardingState
        } ?: savedOnBoardingState
    }

    private fun loadSavedPath(): OnBoardingPath {
        val savedPath = preferencesHelper.onboardingPreference.onBoardingCurrentPath

        // A null or empty stored name falls back to the configured path; otherwise valueOf throws
        // IllegalArgumentException on an unknown name.
        return if (savedPath.isNullOrEmpty()) {
            pathConfig.onBoardingPath
        } else {
            OnBoardingPath.valueOf(preferencesHelper.onboardingPreference.onBoardingCurrentPath!!)
        }
    }

    private fun loadCurrentState(): OnBoardingStates? {
        val onboardingState =
            preferencesHelper.onboardingPreference.onboardingNewCurrentState
        val state = OnBoardingStates.fromValue(onboardingState)
        // An invalid saved state starts at the first state of activeFlow, or gives null if the
        // flow is empty, so activeFlow must be assigned first.
        return if (state == OnBoardingStates.INVALID_STATE) activeFlow.firstOrNull() else state
    }

    private fun clearSavedState() {
        preferencesHelper.onboardingPreference.onboardingNewCurrentState =
            OnBoardingStates.INVALID_STATE.value
        preferencesHelper.onboardingPreference.onBoardingCurrentPath = null
    }

    private fun setCurrentState(state: OnBoardingStates) {
        currentState = state
        postEvent(EventBusKey.ON_BOARDING_STATE, currentState)
        preferencesHelper.onboardingPreference.onboardingNewCurrentState =
            currentState.value
        // Reaching COMPLETE resets the stored state to INVALID_STATE and the path to null, so the
        // next finish starts from the configured default.
        if (isStateCompleted(currentState)) {
            clearSavedState()
        }
    }

    /**
     * Steps back rather than forward: it moves to the nearest earlier state that does not skip and
     * returns true. Index 0 is taken even if it skips, and false is returned when the current
     * state is first or not in the flow.
     */
    override fun hasNextState(): Boolean {
        val currentIndex = activeFlow.indexOf(currentState)
        return when {
            currentIndex > 0 -> {
                pathConfig.updateOnBoardingStates.refreshStates()
                var entryIndex = currentIndex - 1
                var entryState = activeFlow[entryIndex]
                while (entryState.shouldSkip() && entryIndex > 0) {
                    entryState = activeFlow[--entryIndex]
                }
                setCurrentState(entryState)
                true
            }
            else -> false
        }
    }

    override fun isFirstState(state: OnBoardingStates): Boolean = activeFlow[0] == state

    override fun finish() {
        val currentPath = loadSavedPath()
        activeFlow = pathConfig.restoreStates(currentPath.stateList)
        // A null result returns early and leaves currentState unset.
        val currentState = resolveSavedState(currentPath, loadCurrentState()) ?: return
        if (currentState.shouldSkip()) {
            // Assigned directly, without the event or persistence, so that moveToNextState can
            // advance past it from its index.
            this.currentState = currentState
            moveToNextState()
        } else {
            setCurrentState(currentState)
        }
    }

    override fun isStateCompleted(state: OnBoardingStates): Boolean =
        state == OnBoardingStates.COMPLETE

    override fun startPath(onBoardingPath: OnBoardingPath) {
        // Restarting the path that is already saved does nothing.
        when(onBoardingPath.name){
            preferencesHelper.onboardingPreference.onBoardingCurrentPath -> return
        }

        clearSavedState()
        pathConfig.changePath(onBoardingPath)
        preferencesHelper.onboardingPreference.onBoardingCurrentPath =
            onBoardingPath.name
        // The saved state was just cleared, so finish begins at the first state of the new flow.
        finish()
    }

    override fun moveToNextState(extraData: HashMap<String, Any>?) {
        val currentIndex = activeFlow.indexOf(currentState)

        // The last state is terminal; an index of -1 (state not in the flow) starts the search at
        // index 0.
        if (currentIndex == activeFlow.size - 1)
            return

        pathConfig.updateOnBoardingStates.refreshStates()
        var entryIndex = currentIndex + 1
        var entryState = activeFlow[entryIndex]

        // Stops at the last state even if it should skip. Example: in the flow [A, B, C] with
        // current state A and B skipping, C is chosen.
        while (entryState.shouldSkip()) {
            if (entryIndex == activeFlow.size - 1) break
            entryState = activeFlow[++entryIndex]
        }

        //update state
        entryState.updateExtraData(extraData)
        setCurrentState(entryState)

    }

    /**
     * Unlike startPath, this neither clears the saved state nor reassigns activeFlow; it only
     * advances from currentState.
     */
    override fun setPath(onBoardingPath: OnBoardingPath) {
        pathConfig.changePath(onBoardingPath)
        preferencesHelper.onboardingPreference.onBoardingCurrentPath =
            onBoardingPath.name
        moveToNextState()
    }
}

/*
 * Keeps the streak data the UI reads in two state flows: a count that starts at 0 and a
 * StreakState that starts as Undefined. Each flow is private and reachable only through a
 * read-only view, so only this class can change it. refreshStreak and onAppForeground both call
 * updateStreak, so both triggers share one recompute path.
 */
package app.streak

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.gamification.progress.Milestone
import app.gamification.progress.StreakState
import com.philips.cdp.ohc.tuscany.streaks.SessionRecorder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Supplies streak states to be rendered by the UI.
 */
class StreakViewModel(
    private val streakHelper: SessionRecorder,
    private val coroutineDispatcher: CoroutineDispatcher
) : ViewModel() {
    private val streakCount = MutableStateFlow(0L)

    /**
     * Collectors get the latest value as soon as they subscribe, which is 0 until streakCount is
     * set.
     */
    val streakCountFlow: StateFlow<Long> = streakCount.asStateFlow()

    /**
     * Starts as Undefined, which the UI receives before any streak has been computed.
     */
    private val stateFlow: MutableStateFlow<StreakState> =
        MutableStateFlow(StreakState.Undefined)

    val state: StateFlow<StreakState> = stateFlow.asStateFlow()

    /**
     * Starts with NoMilestone, so an observer sees that value first rather than an unset one.
     */
    private val events: MutableLiveData<Milestone> = MutableLiveData(Milestone.NoMilestone)

    init {
        initialize()
    }

    private fun initialize() { }
    private fun updateStreak() { }

    fun refreshStreak() {
        updateStreak()
    }
    
    fun reset() {
    }

    fun onAppForeground()
    {
        updateStreak()
    }

    companion object
}

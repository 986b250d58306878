/*
 * Loads the sessions for a date through the presenter and publishes them as LiveData, together
 * with a loading flag.
 */
package com.philips.cdp.ohc.tuscany.regular_use.week.dayview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Date

class DayViewViewModel constructor(private val dayViewPresenter: DayViewPresenter): ViewModel() {
    private var currentJob: Disposable? = null
    val sessions = MutableLiveData<List<DaySessionData>>()
    val loading = MutableLiveData<Boolean>()

    private fun onSessionsLoaded(it: List<DaySessionData>) {
        loading.value = false
        sessions.value = it
    }

    fun loadDay(date: Date) {
        // Disposing the earlier job stops results for a previously requested date from overwriting
        // the newer ones.
        currentJob?.dispose()
        loading.value = true
        // Sessions for the date are turned into day rows in viewModelScope; the subscription
        // clears loading and posts the list.
        currentJob = dayViewPresenter.getDayViewDataForSessions(viewModelScope, dayViewPresenter.getSessionsForDate(date)).subscribe {
            onSessionsLoaded(it)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing here drops a load that is still pending once the view model is gone.
        currentJob?.dispose()
    }
}

/*
 * Looks up a card by rule id and publishes its detail contents through LiveData. It also switches
 * the brushing session state and records when a feature's dialog was seen. init starts the lookup
 * in viewModelScope, and the database query runs on the injected dispatcher. The result is then
 * set back on viewModelScope's main dispatcher. Analytics events go to the static
 * AnalyticsTracker.
 */
package com.philips.cdp.ohc.tuscany.content_ful_expanded_view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.brushing2.SessionManager2
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.contentful.modelcontainers.RuleModelContainer
import com.philips.cdp.ohc.tuscany.contentful.models.DetailContentModel
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import java.util.HashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ContentFulExpandedViewModel(
    sharedPreferencesHelper: SharedPreferencesHelper,
    private val sessionManager: SessionManager2,
    private val coroutineDispatcher: CoroutineDispatcher,
) : BaseViewModel() {

    private val sharedPreferences = sharedPreferencesHelper

    /**
     * Always receives a value after each lookup: either the first matching card's contents or an
     * empty list, never null.
     */
    val detailContents = MutableLiveData<List<DetailContentModel>>()

    private suspend fun fetchContentIDForCard(contentID: String) {
        val contentListValue: List<DetailContentModel>? = withContext(coroutineDispatcher) {
            // Only the first card returned for the id is used, and the query is scoped to the
            // locale stored in the contentful preference.
            val contentCard = RuleModelContainer().fetchCardBasedOnRuleId(contentID, sharedPreferences.contentfulPreference.localeForVaultDb)
            if (contentCard.isNotEmpty()) {
                contentCard[0].detailContents
            } else {
                null
            }
        }
        // A missing card, null contents and an empty list all collapse to a new empty ArrayList,
        // so observers can treat "nothing" uniformly.
        if (contentListValue != null && contentListValue.isNotEmpty()) {
            detailContents.value = contentListValue
        } else {
            detailContents.value = ArrayList()
        }
    }

    /**
     * Each call launches a new lookup, and repeated calls can overwrite detailContents in whatever
     * order they finish.
     */
    fun init(id: String) {
        viewModelScope.launch {
            fetchContentIDForCard(id)
        }
    }

    fun pauseSession() {
        sessionManager.switchToStandByOrBrushing()
    }

    fun markDialogSeen(featureName: String) {
        // The feature name is the key, and the value is the current wall-clock time in
        // milliseconds.
        sharedPreferences.dynamicStreamPreference.setDialogSeenTime(
            featureName,
            System.currentTimeMillis(),
        )
    }

    fun resumeSession() {
        sessionManager.switchToNoBrushing()
    }

    /**
     We can use this method to send special event.
     */
    fun trackSpecialEvent(contentID: String, specialEventName: String) {
        val data: MutableMap<String, String> = HashMap()
        data["contentID"] = contentID
        data["specialEvents"] = specialEventName
        AnalyticsTracker.trackAction("sendData", data)
    }
}

/*
 * Turns a feature id into a screen state. loadFeatureContent fetches card details on the injected
 * dispatcher, and publishContent maps them into the ConsentStore that state exposes, which starts
 * as Loading. Dismissals are saved to preferences and then broadcast on dismissFlow.
 */
package com.philips.cdp.ohc.tuscany.new_feature.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.philips.cdp.ohc.tuscany.contentful.models.CardDetail
import com.philips.cdp.ohc.tuscany.new_feature.NewFeatureHelper
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import model.ConsentStore
import model.FeatureItem

internal class NewFeatureViewModel constructor(
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val newFeatureHelper: NewFeatureHelper,
    private val dispatcher: CoroutineDispatcher,
) : ViewModel() {

    private val mutableState = MutableStateFlow<ConsentStore>(ConsentStore.Loading)
    val state: StateFlow<ConsentStore> = mutableState.asStateFlow()

    /**
     * With a replay of 1, a collector that subscribes after a dismissal still receives the most
     * recent card type, and emit does not wait for a collector.
     */
    private val dismissChannel = MutableSharedFlow<String>(replay = 1)
    val dismissFlow: SharedFlow<String> = dismissChannel.asSharedFlow()

    /**
     * An empty list becomes Unavailable rather than an empty Loaded state. A null title,
     * description or media URL becomes an empty string, so each card yields exactly one
     * FeatureItem.
     */
    internal fun publishContent(featureContent: List<CardDetail>) {
        if (featureContent.isEmpty()) {
            mutableState.value = ConsentStore.Unavailable
            return
        }

        val items = featureContent.map { cardDetail ->
            FeatureItem(
                title = cardDetail.title.orEmpty(),
                description = cardDetail.shortDescription.orEmpty(),
                imageUrl = cardDetail.media?.url().orEmpty(),
                null
            )
        }

        val group = ConsentStore.Content(items = items)
        mutableState.value = ConsentStore.Loaded(group)
    }

    private var loadJob: Job? = null

    fun loadFeatureContent(featureId: String) {
        // Cancelling the earlier job means only the latest id can publish. After calls with "a"
        // and then "b", ensureActive stops the job for "a" before publishContent, even if its
        // fetch has already returned.
        loadJob?.cancel()
        loadJob = viewModelScope.launch(dispatcher) {
            mutableState.value = ConsentStore.Loading
            val content = newFeatureHelper.fetchFeatureContent(featureId)
            ensureActive()
            publishContent(content)
        }
    }

    fun setFeatureCardDismissedFlag(cardType: String) {
        sharedPreferencesHelper.newFeaturePreference.markCardDismissed(cardType)
        viewModelScope.launch {
            dismissChannel.emit(cardType)
        }
    }
}

package com.philips.cdp.ohc.tuscany.new_feature.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.philips.cdp.ohc.tuscany.contentful.models.CardDetail
import com.philips.cdp.ohc.tuscany.new_feature.NewFeatureHelper
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import com.philips.cdp.ohc.tuscany.new_feature.CardItem
import com.philips.cdp.ohc.tuscany.new_feature.CardsGroup
import com.philips.cdp.ohc.tuscany.new_feature.NewFeatureState

internal class NewFeatureViewModel constructor(
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val newFeatureHelper: NewFeatureHelper,
    private val dispatcher: CoroutineDispatcher,
) : ViewModel() {

    private val mutableState = MutableStateFlow<NewFeatureState>(NewFeatureState.Loading)
    val state: StateFlow<NewFeatureState> = mutableState.asStateFlow()

    /**
     * replay = 1 keeps only the latest dismissed card type, so a collector that subscribes after a
     * dismissal still receives it.
     */
    private val dismissChannel = MutableSharedFlow<String>(replay = 1)
    val dismissFlow: SharedFlow<String> = dismissChannel.asSharedFlow()

    internal fun publishContent(featureContent: List<CardDetail>) {
        // An empty list becomes an Error state rather than a Content state with no cards.
        if (featureContent.isEmpty()) {
            mutableState.value = NewFeatureState.Error("No content available for this feature.")
            return
        }

        val items = featureContent.map { cardDetail ->
            CardItem(
                title = cardDetail.title.orEmpty(),
                description = cardDetail.shortDescription.orEmpty(),
                iconAssetId = cardDetail.media?.e().orEmpty(),
                null
            )
        }

        val group = CardsGroup(cards = items)
        mutableState.value = NewFeatureState.Content(group)
    }

    fun loadFeatureContent(featureId: String) {
        viewModelScope.launch(dispatcher) {
            // Reset to Loading on every call, so a reload never leaves an earlier result or error
            // showing while the fetch runs.
            mutableState.value = NewFeatureState.Loading
            val content = newFeatureHelper.fetchFeatureContent(featureId)
            publishContent(content)
        }
    }

    fun setFeatureCardDismissedFlag(cardType: String) {
        // The preference is written before the coroutine starts, so the flag is stored even if the
        // scope is cancelled before the emit.
        sharedPreferencesHelper.newFeaturePreference.setCardDismissed(cardType)
        viewModelScope.launch {
            dismissChannel.emit(cardType)
        }
    }
}

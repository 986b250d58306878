package com.philips.cdp.ohc.tuscany.new_feature

/**
 * What the new-feature screen shows: a loading placeholder, the feature's cards, or an error.
 */
sealed class NewFeatureState {
    object Loading : NewFeatureState()

    data class Content(val group: CardsGroup) : NewFeatureState()

    data class Error(val message: String) : NewFeatureState()
}

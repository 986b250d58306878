/*
 * Holds the state for the sign-up screen and loads its promotion text. fetchPromotion reads the
 * promotion settings from the product config, fetches the description for the saved locale, and
 * rewrites it before passing the finished text back through a callback. signUpState is a Compose
 * state that setSignUpState and updateInternetState write to. When the view model is cleared, the
 * teaser brushing-block flag is turned off.
 */
package com.philips.cdp.ohc.tuscany.amazondart.ui

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.home.presenters.PlainTextPresenter
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import analytics2.AnalyticsEvents
import kotlinx.coroutines.Job

class DartSignUpViewModel(
    private val plainTextPresenter: PlainTextPresenter,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val productConfig: ProductConfig
) : BaseViewModel() {
    val signUpState = mutableStateOf(DartSignUp.INIT)
    val promotionText = MutableLiveData<String?>(null)

    /**
     * Fetch the dart offer contentful for given locale
     * When doing a plain replace - "%%" - we need to escape % and the format specifier should be a single %.
     */
    fun fetchPromotion(
        onPromotionFetchComplete: (offerText: String) -> Unit
    ): Job? {
        // The fetch returns null and does nothing when the config has no promotion or no
        // description content ID.
        val smartOrderPromotion =
            productConfig.countryBasedProductDetails?.smartOrderPromotion ?: return null
        val descriptionId = smartOrderPromotion.descriptionContentId ?: return null

        return plainTextPresenter.fetchPlainTextBasedOnContentID(viewModelScope, descriptionId, locale) {
            // If the fetched item or its description is null, the callback is never called. For
            // example, outside "tr", "Save %.0f%% now" becomes "Save <b>%.0f%%</b> now" and, with
            // firstOrder 10.0, "Save <b>10%</b> now". Each "<a" gets a "<br>" in front, so every
            // link starts on a new line.
            it?.description?.let { description ->
                val offerText = description
                    .replace(percentFormat, "<b>$percentFormat</b>")
                    .replace("<a", "<br>" + "<a")
                    .format(smartOrderPromotion.firstOrder, smartOrderPromotion.reOrder)
                onPromotionFetchComplete(offerText)
            }
        }
    }

    /**
     * Get locale from [SharedPreferencesHelper]
     */
    private val locale: String
        get() = sharedPreferencesHelper.contentfulPreference.localeForVaultDb

    /**
     * For "tr", the percent sign comes before the number, so 10.0 formats as "%10".
     */
    private val percentFormat: String
        get() = if (locale == "tr") "%%%.0f" else "%.0f%%"

    fun setSignUpState(state: DartSignUp) {
        signUpState.value = state
    }

    fun trackEvent(eventName: String) {
        AnalyticsEvents.trackSpecialEvent(eventName)
    }

    /**
     * Update the sign-up state from the current internet availability.
     */
    fun updateInternetState() {
        // The state is set right away from the current check and is not updated again unless this
        // method is called again.
        setSignUpState(
            if (isInternetAvailable()) {
                DartSignUp.INTERNET
            } else {
                DartSignUp.NO_INTERNET
            }
        )
    }

    override fun onCleared() {
        super.onCleared()
        sharedPreferencesHelper.dartPreference.setShouldTeaserBlockBrushing(false)
    }

}

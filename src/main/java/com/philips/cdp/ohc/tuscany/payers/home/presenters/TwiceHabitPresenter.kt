/*
 * Builds home-card content from the TwiceHabit entries fetched for the locale stored in
 * preferences. fetchTwiceHabit fetches every entry for that locale, keeps the last one in the list
 * and copies its fields into a new HomeCardContent. Image and icon assets are turned into URLs
 * through urlByCountry. A null or empty list still yields a HomeCardContent, with its fields left
 * at their defaults.
 */
package com.philips.cdp.ohc.tuscany.payers.home.presenters

import com.philips.cdp.ohc.tuscany.contentful.urlByCountry
import com.philips.cdp.ohc.tuscany.payers.contentful.modelcontainers.TwiceHabitModelContainer
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.tuscany.contentful.models.TwiceHabitModel
import homecard.HomeCardContent

class TwiceHabitPresenter(sharedPreferencesHelper: SharedPreferencesHelper, private val twiceHabitModelContainer: TwiceHabitModelContainer) {
    /**
     * Read once at construction, so a later change to the preference is not seen by this instance.
     */
    private val locale = sharedPreferencesHelper.contentfulPreference.localeForVaultDb

    /**
     * Overwritten on every fetch.
     */
    private var greetingModels: List<TwiceHabitModel>? = null

    suspend fun fetchTwiceHabit(): HomeCardContent? {
        val twiceHabit = fetchGreetingsContent(locale)
        return toUiModel(twiceHabit)
    }

    private suspend fun fetchGreetingsContent(locale: String): TwiceHabitModel?  {
        greetingModels = twiceHabitModelContainer.fetchAllTwiceHabit(locale)
        return findLastGreeting(greetingModels)
    }

    /**
     * Walks the whole list and keeps the final element, the same result as lastOrNull(): for [A,
     * B, C] it returns C, and for a null or empty list it returns null.
     */
    private fun findLastGreeting(greetingModelList: List<TwiceHabitModel>?): TwiceHabitModel? {
        var lastGreeting: TwiceHabitModel? = null
        greetingModelList?.forEach { model ->
            lastGreeting = model
        }
        return lastGreeting
    }

    /**
     * Always returns a new object; when the model is null, no field is set.
     */
    private fun toUiModel(twiceHabitModel: TwiceHabitModel?): HomeCardContent {
        val homeCardContent = HomeCardContent()
        twiceHabitModel?.let {
            homeCardContent.title = twiceHabitModel.title
            homeCardContent.subtitle = twiceHabitModel.subtitle
            homeCardContent.description = twiceHabitModel.description
            homeCardContent.heading = twiceHabitModel.heading
            homeCardContent.caption = twiceHabitModel.caption
            homeCardContent.footnote = twiceHabitModel.footnote
            homeCardContent.linkText = twiceHabitModel.linkText
            // A null image or icon leaves the matching URL null.
            homeCardContent.imageUrl = twiceHabitModel.image?.urlByCountry
            homeCardContent.iconUrl = twiceHabitModel.icon?.urlByCountry
            homeCardContent.analyticsId = twiceHabitModel.analyticsId
            homeCardContent.action = twiceHabitModel.action
        }
        return homeCardContent
    }
}

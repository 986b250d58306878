/*
 * Builds the greeting shown on the home screen: it loads localized greeting entries, picks the one
 * whose hour window covers the current hour, and writes its image, title and message into a
 * GreetingViewDataModel. The title is personalised with a user name drawn from the profile,
 * CoCoManager or onboarding preferences. The path is fetchGreetings, then fetchGreetingsContent,
 * findGreeting and populate, and then the callback. The fetched list is kept in a field so that
 * fetchCachedGreetings can pick again later without fetching.
 */
package com.philips.cdp.ohc.tuscany.home.presenters

import android.content.Context

import androidx.lifecycle.LiveData

import app.content.GreetingViewDataModel
import support.LocaleChecker
import app.elvivik.support.ProductSupportChecker

import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.contentful.modelcontainers.GreetingModelContainer
import com.philips.cdp.ohc.tuscany.contentful.models.GreetingModel
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat

class GreetingsPresenter(private val context: Context,
                         private val coCoManager: CoCoManager,
                         private val sharedPreferencesHelper: SharedPreferencesHelper,
                         private val dispatcher: CoroutineDispatcher,
                         private val productConfig : ProductConfig
) {

    /**
     * Holds the last fetched list. It is written only by fetchGreetingsContent and read by
     * fetchCachedGreetings, and it stays null until a fetch has completed.
     */
    private var greetings: List<GreetingModel>? = null

    private suspend fun fetchGreetingsContent(locale: String): GreetingModel? {
        greetings = GreetingModelContainer().fetchAllGreetings(locale)
        return findGreeting(greetings)
    }

    // Picks the last greeting whose hour window contains the current hour; a window whose start is not before its end wraps past midnight.
    private fun findGreeting(greetingModelList: List<GreetingModel>?): GreetingModel? {
        // Only the hour is compared, and both ends are inclusive. For a 9–12 window, 12:59 still
        // matches. For a 22–5 window, the hours 22, 23 and 0 to 5 match. If start equals end, the
        // else branch matches every hour.
        val currentHour = DateTime.now().hourOfDay
        var finalGreetingModel: GreetingModel? = null
        greetingModelList?.forEach {
            if (parseHour(it.startTime) < parseHour(it.endTime)) {
                if (currentHour >= parseHour(it.startTime) && currentHour <= parseHour(it.endTime)) {
                    finalGreetingModel = it
                }
            } else {
                if (currentHour >= parseHour(it.startTime) || currentHour <= parseHour(it.endTime)) {
                    finalGreetingModel = it
                }
            }
        }
        return finalGreetingModel
    }


    private fun defaultForUpdate(greetingViewDataModel: GreetingViewDataModel?): GreetingViewDataModel? {
        return applyDefault(greetingViewDataModel)
    }

    private fun applyDefault(greetingViewDataModel: GreetingViewDataModel?): GreetingViewDataModel? {
        return orDefault(greetingViewDataModel)
    }

    private fun defaultForRefresh(greetingViewDataModel: GreetingViewDataModel?): GreetingViewDataModel? {
        return orDefault(greetingViewDataModel)
    }

    private fun populate(greetingModel: GreetingModel?, greetingViewDataModel: GreetingViewDataModel?): GreetingViewDataModel {
        // Mutates the existing view model when there is one. If no greeting matched, it is
        // returned with its fields unchanged.
        val viewModel = orDefault(greetingViewDataModel)
        greetingModel?.let {
            viewModel.image = it.image
            viewModel.greetingMessage = buildGreetingText(it.title)
            viewModel.welcomeMessage = it.message
            viewModel.uid = it.uid
        }
        return viewModel
    }

    private fun orDefault(greetingViewDataModel: GreetingViewDataModel?): GreetingViewDataModel {
        // The defaults come from string resources, so a caller always gets a displayable title and
        // message even before any content arrives.
        return greetingViewDataModel ?: GreetingViewDataModel(
                greetingMessage = context.getString(R.string.GREETING_DEFAULT_TITLE),
                welcomeMessage = context.getString(R.string.GREETING_DEFAULT_MESSAGE))
    }

    private fun parseHour(timeString: String?): Int {
        // Only the hour-of-day of the parsed ISO date-time is used, in the zone the parser
        // resolves.
        val dateTime = DateTime.parse(timeString, ISODateTimeFormat.dateTimeParser())
        return dateTime.hourOfDay
    }

    private fun buildGreetingText(greeting: String?): String {
        val userName: String? = userName()
        // The literal text "null" is treated as a missing name as well. Without a name the title
        // is the greeting plus a trailing space. Otherwise it reads like "Hello, Anna", using the
        // Arabic separator when the locale is Arabic.
        return if (userName.isNullOrEmpty() || userName == "null") {
            "$greeting "
        } else {
            greeting + separator() + " " + userName
        }
    }

    private fun separator(): String {
        return if (LocaleChecker.isArabic()) {
            "\u060c"
        } else {
            ","
        }
    }

    private fun userName(): String? {
        // When the config reports that the cloud is unsupported, only the profile nickname is
        // tried, and then the onboarding preferred name.
        return if (ProductSupportChecker.isPhCloudUnsupported(productConfig)) {
            firstNonEmptyName(UtilityAppContext.getInstance().profile.nickName, null)
        } else {
            if (isJapan()) {
                // In Japan the family name comes first. The honorific suffix is appended to
                // whichever name is found, including the preferred-name fallback, but only if that
                // name is non-empty.
                firstNonEmptyName(
                    coCoManager.plfPim.familyName,
                    coCoManager.plfPim.name
                )?.takeIf { it.isNotEmpty() }?.let { it + " " + context.getString(R.string.GREETING_JAPAN_NAME_SUFFIX) }
            } else {
                firstNonEmptyName(coCoManager.plfPim.name, coCoManager.plfPim.familyName)
            }
        }
    }

    private fun firstNonEmptyName(name: String?, anotherName: String?): String? {
        if (!name.isNullOrEmpty()) return name
        if (!anotherName.isNullOrEmpty()) return anotherName
        // This is the last fallback for every branch of userName, and it may itself be null or
        // empty.
        return sharedPreferencesHelper.onboardingPreference.preferredName
    }

    private fun isJapan(): Boolean {
        return sharedPreferencesHelper.generalPreference.countryCode.equals("JP", ignoreCase = true)
    }

    fun fetchGreetings(scope: CoroutineScope, greetingViewDataModel: LiveData<GreetingViewDataModel>,
                       fetchCallback: (GreetingViewDataModel?) -> Unit, locale: String) {
        // The callback runs inside this coroutine, on whatever thread the injected dispatcher
        // provides, and not necessarily the main thread.
        scope.launch(dispatcher) {
            val model = fetchGreetingsContent(locale)
            fetchCallback(populate(model, greetingViewDataModel.value))
        }
    }

    fun fetchCachedGreetings(greetingViewDataModel: LiveData<GreetingViewDataModel>,
                             fetchCallback: (GreetingViewDataModel?) -> Unit) {
        // This does nothing until fetchGreetings has stored a list. After that, it re-evaluates
        // the current hour against the cached entries.
        greetings?.let {
            fetchCallback(populate(findGreeting(it), greetingViewDataModel.value))
        }
    }

    fun updateGreetings(greetingViewDataModel: GreetingViewDataModel?,
                        updateCallback: (GreetingViewDataModel?) -> Unit) {
        // A non-null model is passed through unchanged and a null one is passed on as null. No
        // defaults are applied here, unlike refreshGreetings.
        greetingViewDataModel?.let {
            updateCallback(defaultForUpdate(it))
        } ?: run {
            updateCallback(greetingViewDataModel)
        }
    }

    fun refreshGreetings(greetingViewDataModel: GreetingViewDataModel?,
                         updateCallback: (GreetingViewDataModel?) -> Unit) {
        // Here a null model is replaced by the resource defaults.
        updateCallback(defaultForRefresh(greetingViewDataModel))
    }

    companion object
}

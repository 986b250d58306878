/*
 * Builds the nurturing page list from title and info string arrays, pairs each entry with an image
 * from one of two three-image sets, and reverses the list in RTL locales. The result is published
 * through LiveData for the fragment to show. The model also reports page views to analytics and
 * stores in shared preferences how far the user got, either jumping to the last item or stepping
 * one forward.
 */
package com.philips.cdp.ohc.tuscany.brushing.nurturing

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R
import app.elvivik.support.LocaleHelper

/**
 * Data view model for nurturing content items.
 */
class NurturingViewModel(
    private val preferencesHelper: SharedPreferencesHelper
) : ViewModel() {

    val content = MutableLiveData<List<NurturingItem>>()
    /**
     * Reads the locale on every access, so it follows the same RTL check that maybeReverse uses.
     */
    val isFeatureEnabled: Boolean get() = LocaleHelper.isRtlLocale()

    fun setContent(isEnglish: Boolean, titleArray: Array<String>, infoArray: Array<String>) {
        content.value = buildContent(isEnglish, titleArray, infoArray)
    }

    private fun buildContent(
        isEnglish: Boolean,
        titleArray: Array<String>,
        infoArray: Array<String>
    ): List<NurturingItem> {
        val items = mutableListOf<NurturingItem>()
        // Precondition: infoArray has at least as many entries as titleArray, and titleArray has
        // at most three entries, the length of each image array.
        for (i in titleArray.indices) {
            items.add(
                NurturingItem(
                    title = titleArray[i],
                    info = infoArray[i],
                    imageRes = getImageResources(isEnglish)[i]
                )
            )
        }

        // Reversal happens after pairing, so each title keeps its own image and info text.
        return maybeReverse(items)
    }

    private fun maybeReverse(items: List<NurturingItem>): List<NurturingItem> {
        return if (LocaleHelper.isRtlLocale()) {
            items.reversed()
        } else {
            items
        }
    }

    private fun getImageResources(isEnglish: Boolean): IntArray {
        return if (isEnglish) {
            intArrayOf(
                R.drawable.philips_clinician,
                R.drawable.starting_points,
                R.drawable.focus_areas
            )
        } else {
            intArrayOf(
                R.drawable.philips_clinician,
                R.drawable.starting_point_new,
                R.drawable.focus_area_new
            )
        }
    }

    fun trackPage(index: Int) {
        // The index must lie in 0..2, the range of the three tracking names.
        AnalyticsTracker.trackPage(TRACKING_PAGE_NAMES[index])
    }

    fun saveContentOpened(fromInfoIcon: Boolean) {
        val value = if (fromInfoIcon) {
            // When opened from the info icon, mark the last item as opened (index starts at 0).
            content.value?.size?.minus(1)
        } else {
            // Otherwise the stored count advances by one; for example, 0 becomes 1.
            preferencesHelper.dynamicStreamPreference.nurturingContentOpened + 1
        }
        // With three items the info-icon path stores 2. If it runs before any content was set,
        // value is null and nothing is written.
        value?.let {
            preferencesHelper.dynamicStreamPreference.nurturingContentOpened(it)
        }
    }

    companion object {
        private val TRACKING_PAGE_NAMES = arrayOf(
            "what is guided brushing",
            "what is a starting point",
            "what is a focus area"
        )
    }
}

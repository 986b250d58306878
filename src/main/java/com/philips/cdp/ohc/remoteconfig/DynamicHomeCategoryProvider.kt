/*
 * Builds the ordered list of home-screen categories from stored JSON, or a bundled asset when none
 * is stored. Each Android category goes into a start, default, after or end bucket, chosen by its
 * key, its first item's schedule threshold against a day count and, for whatsNew, the viewed
 * timestamps. The buckets are joined in that order. reorderByPosition then moves each after-bucket
 * category behind the category its first item's position names. collectedItems is the only state
 * kept between calls.
 */
package com.philips.cdp.ohc.remoteconfig

import android.content.Context
import com.google.gson.Gson
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import homeconfigutil.HomeCategoryConfig
import homeconfigutil.HomeCategoryItem
import homeconfigutil.HomeCategoryResponse

internal class DynamicHomeCategoryProvider(
    private val context: Context,
    private val sharedPreferencesHelper: SharedPreferencesHelper
) : HomeCategoryProvider {

    /**
     * Android and platform-less items from every whatsNew category seen; the list grows over calls
     * on the same instance, and getCollectedItems returns this list itself.
     */
    private val collectedItems = arrayListOf<HomeCategoryItem>()

    private fun addUniqueItems(data: List<HomeCategoryItem>) {
        for (item in data) {
            if (!collectedItems.contains(item)) {
                collectedItems.add(item)
            }
        }
    }

    private fun daysSince(timeInMillis: Long): Int {
        val startDate = toStartOfDay(timeInMillis)
        val currentDate = toStartOfDay(System.currentTimeMillis())
        // Both times are truncated to local midnight first, so 23:59 yesterday to 00:01 today
        // counts as 1 day. Rounding counts a 23- or 25-hour day of a daylight-saving change as one.
        return Math.round((currentDate.time - startDate.time) / (1000.0 * 60 * 60 * 24)).toInt()
    }

    private fun parseHomeCategories(config: String): List<HomeCategoryConfig> {
        val response = Gson().fromJson(config, HomeCategoryResponse::class.java)
        // Keeps only categories whose platform is "Android", in any case. A missing categories
        // array gives no categories.
        return response.categories?.filter {
            it.platform.equals("Android", ignoreCase = true)
        }.orEmpty()
    }

    /**
     * Formatting to yyyy-MM-dd and parsing back drops the time of day, giving local midnight in
     * the default time zone.
     */
    private fun toStartOfDay(timeInMillis: Long): Date {
        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val calendar = Calendar.getInstance().apply {
            this.timeInMillis = timeInMillis
        }
        return formatter.parse(formatter.format(calendar.time))!!
    }

    private fun loadLocalConfig(): String {
        return ConnectedProductHelper.loadJsonFromAssets("DynamicScreenConfig.json", context)
    }

    /**
     * Each timestamp overwrites ref, so only the last timestamp's search counts: the first
     * scheduled item whose threshold exceeds the days since it. Viewed 3 days ago with threshold 7
     * finds the item; 7 days ago gives null.
     */
    private fun findFeatureCard(featureCardTimeStampList: List<Long>?): HomeCategoryItem? {
        var ref: HomeCategoryItem? = null
        featureCardTimeStampList?.forEach { timestamp ->
            ref = collectedItems
                .filter { it.schedule != null }
                .firstOrNull { it ->
                    val daysSinceViewed = daysSince(timestamp)
                    daysSinceViewed < it.schedule!!.daysThreshold
                }
        }
        return ref
    }

    private fun classifyByOnboarding(
        category: HomeCategoryConfig,
        onboardedDaysAgo: Int,
        startPositionList: ArrayList<HomeCategoryConfig>,
        endPositionList: ArrayList<HomeCategoryConfig>,
        afterPositionList: ArrayList<HomeCategoryConfig>,
        defaultPositionList: ArrayList<HomeCategoryConfig>
    ) {
        // Without a schedule on the first item the category enters no bucket and is left out of
        // the result. With threshold 7, a count of 7 places it by position and 6 keeps it default.
        category.items!![0].schedule?.let { schedule ->
            if (onboardedDaysAgo >= schedule.daysThreshold) {
                placeByPosition(
                    startPositionList,
                    endPositionList,
                    afterPositionList,
                    category
                )
            } else {
                defaultPositionList.add(category)
            }
        }
    }

    private fun classifyWhatsNew(
        category: HomeCategoryConfig,
        featureCardTimeStampList: List<Long>?,
        atStartPositionList: ArrayList<HomeCategoryConfig>,
        atEndPositionList: ArrayList<HomeCategoryConfig>,
        afterPositionList: ArrayList<HomeCategoryConfig>,
        defaultPositionList: ArrayList<HomeCategoryConfig>
    ) {
        // Runs before findFeatureCard, so the search also sees this category's own items; the
        // assertion relies on orderCategories sending only categories with items.
        addUniqueItems(
            category.items?.filter {
                it.platform.equals("Android", ignoreCase = true) ||
                        it.platform.isNullOrEmpty()
            }!!
        )
        if (featureCardTimeStampList.isNullOrEmpty()) {
            defaultPositionList.add(category)
        } else {
            // A found card keeps the category in the default bucket; only when none is found does
            // its position pick start, end or after.
            findFeatureCard(featureCardTimeStampList).let {
                if (it != null) {
                    defaultPositionList.add(category)
                } else {
                    placeByPosition(
                        atStartPositionList,
                        atEndPositionList,
                        afterPositionList,
                        category
                    )
                }
            }
        }
    }

    private fun orderCategories(
        onboardedDaysAgo: Int,
        homeCategories: List<HomeCategoryConfig>,
        featureCardTimeStampList: List<Long>?,
        bucket2ContentChangedDaysAgo: Int
    ): ArrayList<HomeCategoryConfig> {
        val atStartPositionList = arrayListOf<HomeCategoryConfig>()
        val atEndPositionList = arrayListOf<HomeCategoryConfig>()
        val afterPositionList = arrayListOf<HomeCategoryConfig>()
        val defaultPositionList = arrayListOf<HomeCategoryConfig>()

        for (category in homeCategories) {
            // Itemless categories go straight to default, which guarantees the items!! and [0]
            // accesses in the helpers find an item.
            if (category.items.isNullOrEmpty()) defaultPositionList.add(category)
            else when {
                category.key.equals("whatsNew", ignoreCase = true) -> classifyWhatsNew(
                    category,
                    featureCardTimeStampList,
                    atStartPositionList,
                    atEndPositionList,
                    afterPositionList,
                    defaultPositionList
                )

                // tutorials is measured against bucket2ContentChangedDaysAgo; every other key uses
                // onboardedDaysAgo.
                category.key.equals("tutorials", ignoreCase = true) -> classifyByOnboarding(
                    category,
                    bucket2ContentChangedDaysAgo,
                    atStartPositionList,
                    atEndPositionList,
                    afterPositionList,
                    defaultPositionList
                )

                else -> classifyByOnboarding(
                    category,
                    onboardedDaysAgo,
                    atStartPositionList,
                    atEndPositionList,
                    afterPositionList,
                    defaultPositionList
                )
            }
        }

        val updatedCategoryList = arrayListOf<HomeCategoryConfig>().apply {
            addAll(atStartPositionList)
            addAll(defaultPositionList)
            addAll(afterPositionList)
            addAll(atEndPositionList)
        }

        return reorderByPosition(afterPositionList, updatedCategoryList)
    }

    private fun placeByPosition(
        atStartPositionList: ArrayList<HomeCategoryConfig>,
        atEndPositionList: ArrayList<HomeCategoryConfig>,
        afterPositionList: ArrayList<HomeCategoryConfig>,
        category: HomeCategoryConfig
    ) {
        // Once a bucket holds the category the contains checks block later items, so only the
        // first item's position counts; anything but start or end means after.
        category.items!!.forEach { item ->
            if (!atStartPositionList.contains(category) &&
                !atEndPositionList.contains(category) &&
                !afterPositionList.contains(category)
            ) {
                when {
                    item.position.equals("start", ignoreCase = true) -> atStartPositionList.add(category)
                    item.position.equals("end", ignoreCase = true) -> atEndPositionList.add(category)
                    else -> afterPositionList.add(category)
                }
            }
        }
    }

    /**
     * The first item's position is read as another category's key. In [A, B, X, Y] with X and Y
     * naming A, X goes to index 1 giving [A, X, B, Y], then Y to index 2 giving [A, X, Y, B].
     */
    private fun reorderByPosition(
        afterPositionList: ArrayList<HomeCategoryConfig>,
        updatedCategoryList: ArrayList<HomeCategoryConfig>
    ): ArrayList<HomeCategoryConfig> {
        // -2 never equals a found index or the -1 of a missing anchor, so the first category
        // starts at offset 1.
        var previousIndex = -2
        var incrementIndex = 1
        afterPositionList.forEach { category ->
            val index = updatedCategoryList.indexOfFirst { it.key == category.items!![0].position }
            updatedCategoryList.remove(category)
            if (previousIndex == index) {
                incrementIndex++
            } else {
                incrementIndex = 1
            }
            // True only when the category sat before an anchor that is now last, so it is appended
            // right after it.
            if (updatedCategoryList.size == index) {
                updatedCategoryList.add(category)
            } else {
                updatedCategoryList.add(index + incrementIndex, category)
            }
            previousIndex = index
        }
        return updatedCategoryList
    }

    override fun getHomeCategories(
        onboardedDaysAgo: Int,
        whatsNewCardsViewedDaysAgo: List<Long>?,
        bucket2ContentChangedDaysAgo: Int
    ): ArrayList<HomeCategoryConfig> {
        // A stored non-empty list wins over DynamicScreenConfig.json; both pass the same Android
        // filter.
        val localConfig = if (sharedPreferencesHelper.dynamicStreamPreference
                .homeCategoryList.isNullOrEmpty()
        ) {
            val jsonString = loadLocalConfig()
            parseHomeCategories(jsonString)
        } else {
            parseHomeCategories(
                sharedPreferencesHelper.dynamicStreamPreference.homeCategoryList!!
            )
        }
        return orderCategories(
            onboardedDaysAgo,
            localConfig,
            whatsNewCardsViewedDaysAgo,
            bucket2ContentChangedDaysAgo
        )
    }

    override fun getCollectedItems(): ArrayList<HomeCategoryItem> {
        return collectedItems
    }

    companion object
}

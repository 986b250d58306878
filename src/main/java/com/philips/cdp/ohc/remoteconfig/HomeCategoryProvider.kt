/*
 * Orders home-screen categories from day counts and viewed timestamps, and exposes the items
 * collected while doing so.
 */
package com.philips.cdp.ohc.remoteconfig

import homeconfigutil.HomeCategoryConfig
import homeconfigutil.HomeCategoryItem

interface HomeCategoryProvider {
    fun getHomeCategories(
        onboardedDaysAgo: Int,
        whatsNewCardsViewedDaysAgo: List<Long>?,
        bucket2ContentChangedDaysAgo: Int
    ): ArrayList<HomeCategoryConfig>

    fun getCollectedItems(): List<HomeCategoryItem>
}

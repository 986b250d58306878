/*
 * Fetches all content for a locale through the base container and keeps only the TwiceHabitModel
 * entries, without caching between calls.
 */
package com.philips.cdp.ohc.tuscany.payers.contentful.modelcontainers

import com.philips.cdp.ohc.tuscany.contentful.BaseModelContainer
import com.philips.cdp.ohc.tuscany.contentful.models.TwiceHabitModel

class TwiceHabitModelContainer: BaseModelContainer(TwiceHabitModel::class.java) {


    suspend fun fetchAllTwiceHabit(locale: String): List<TwiceHabitModel> {
        return fetch(locale).filterIsInstance<TwiceHabitModel>()
    }


}

package com.philips.cdp.ohc.tuscany.payers.contentful.modelcontainers

import com.philips.cdp.ohc.tuscany.contentful.BaseModelContainer
import models.GreetingModel2

class TwiceHabitModelContainer: BaseModelContainer(GreetingModel2::class.java) {


    /**
     * Nothing is cached here, so every call runs a new fetch.
     */
    suspend fun fetchAllTwiceHabit(locale: String): List<GreetingModel2> {
        return fetch(locale).filterIsInstance<GreetingModel2>()
    }


}

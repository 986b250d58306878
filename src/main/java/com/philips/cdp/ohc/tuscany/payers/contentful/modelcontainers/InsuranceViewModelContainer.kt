/*
 * Caches insurance content fetched for a locale and returns the first entry whose uid contains the
 * requested uid.
 */
package com.philips.cdp.ohc.tuscany.payers.contentful.modelcontainers

import com.philips.cdp.ohc.tuscany.contentful.BaseModelContainer
import com.philips.cdp.ohc.tuscany.contentful.models.DpContent

class InsuranceViewModelContainer: BaseModelContainer(DpContent::class.java) {
    private var insurances: List<DpContent>? = null

    suspend fun fetchContent(uid: String, locale: String): DpContent? {
        // A list that already holds entries is reused for later calls with any locale; only a null
        // or empty list triggers a new fetch.
        if(insurances == null || insurances?.isEmpty() == true) {
            val fetchedDetails = fetch(locale)
            insurances = fetchedDetails.filterIsInstance<DpContent>()
        }
        return insurances?.filter { it.uid.contains(uid) }?.firstOrNull()
    }
}

/*
 * Caches greeting details fetched for a locale and returns the first one whose uid contains the
 * given uid, or null when none match.
 */
package com.philips.cdp.ohc.tuscany.payers.contentful.modelcontainers

import com.philips.cdp.ohc.tuscany.contentful.BaseModelContainer
import com.philips.cdp.ohc.tuscany.contentful.models.GreetingDetails

class PayersGreetingDetailsContainer() : BaseModelContainer(GreetingDetails::class.java) {
    private var greetingDetails: List<GreetingDetails>? = null

    suspend fun fetchGreetingDetails(locale: String, uid: String): GreetingDetails? {
        if(greetingDetails.isNullOrEmpty() || greetingDetails?.isEmpty() == true) {
            val fetchedDetails = fetch(locale)
            // Only a non-empty result replaces the cache, so an empty fetch leaves it unset and
            // the next call retries.
            if(fetchedDetails.isNotEmpty()) {
                greetingDetails = fetchedDetails.filterIsInstance<GreetingDetails>()
            }
        }
        return greetingDetails?.filter { it.uid.contains(uid) }?.firstOrNull()
    }
}

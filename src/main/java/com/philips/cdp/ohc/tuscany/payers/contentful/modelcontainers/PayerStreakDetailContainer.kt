/*
 * Fetches streak detail content on every call, passing contentId first and the literal "uid"
 * second to the base fetch, and returns the first result or null.
 */
package com.philips.cdp.ohc.tuscany.payers.contentful.modelcontainers

import com.philips.cdp.ohc.tuscany.contentful.BaseModelContainer
import com.philips.cdp.ohc.tuscany.contentful.models.PayerStreakDetail

class PayerStreakDetailContainer() : BaseModelContainer(PayerStreakDetail::class.java) {

    suspend fun fetchContentBasedOnRuleId(contentId: String, locale: String) : PayerStreakDetail? {
        return fetch(contentId, "uid",  locale).filterIsInstance<PayerStreakDetail>().firstOrNull()
    }

}

/*
 * Looks up locale-specific content for brushing insights by ID, returning either the first
 * matching record or the uid of a randomly chosen member of a group. Each method builds a fresh
 * container and takes the locale from the preferences helper. It logs whether anything was found
 * and returns null when the result list or the group's member list is null or empty. The methods
 * share no state and can be called in any order.
 */
package com.philips.cdp.ohc.tuscany.insights.brushing

import com.philips.cdp.ohc.tuscany.contentful.modelcontainers.Bucket3GroupModelContainer
import com.philips.cdp.ohc.tuscany.contentful.modelcontainers.Bucket3ItemModelContainer
import com.philips.cdp.ohc.tuscany.contentful.modelcontainers.CardsGroupModelContainer
import com.philips.cdp.ohc.tuscany.contentful.modelcontainers.RuleModelContainer
import com.philips.cdp.ohc.tuscany.contentful.models.Bucket3ItemModel
import com.philips.cdp.ohc.tuscany.contentful.models.CardDetail
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import kotlin.random.Random

class InsightContentfulHelper(private var sharedPreferencesHelper: SharedPreferencesHelper) {

    private fun log(message : String) {
        TuscanyLog.i("InsightContentfulHelper", message)
    }

    /**
     * Only the first match is returned; any further matches are ignored.
     */
    suspend fun fetchBucket3Item( contentID : String) : Bucket3ItemModel ?
    {
        val bucket3ItemModelContainer = Bucket3ItemModelContainer()
        val list = bucket3ItemModelContainer.fetchContentBasedOnContentId(
            contentID, sharedPreferencesHelper.contentfulPreference.localeForVaultDb)
        log("$contentID isBucket3ItemAvailable:${!(list.isNullOrEmpty())}")
        if(!list.isNullOrEmpty())
            return list[0]

        return null
    }

    suspend fun fetchRandomContentIDForBucket3(contentID: String) : String ?
    {
        val container = Bucket3GroupModelContainer()
        // The caller's ID is passed as a rule ID here, not as a content ID.
        val list = container.fetchContentBasedOnRuleId(contentID, sharedPreferencesHelper.contentfulPreference.localeForVaultDb)
        log("$contentID isBucket3GroupAvailable:${!(list.isNullOrEmpty())}")
        if(!list.isNullOrEmpty()) {
            // Only the first group's items are used.
            val itemList = list[0].items
            if(!itemList.isNullOrEmpty()) {
                // nextInt excludes its upper bound, so this draws 1..size; for size 3 it yields 1,
                // 2 or 3, mapping to indices 0, 1 or 2 after the subtraction below.
                val index = Random.nextInt(1, itemList.size + 1)
                return itemList[index - 1].uid
            }
        }
        return null
    }

    /**
     * Resolves the ID as a rule and returns the first card found, or null.
     */
    suspend fun fetchContentCard(contentID : String) : CardDetail ?
    {
        val ruleModelContainer = RuleModelContainer()
        val list = ruleModelContainer.fetchCardBasedOnRuleId(
            contentID, sharedPreferencesHelper.contentfulPreference.localeForVaultDb)
        log("$contentID isCardDetailAvailable:${!(list.isNullOrEmpty())}")
        if(!list.isNullOrEmpty())
            return list[0]

        return null
    }

    suspend fun fetchRandomContentIDForCard(contentID: String) : String ?
    {
        val cardsGroupModelContainer = CardsGroupModelContainer()
        val list = cardsGroupModelContainer.fetchCardsGroupBasedOnContentId(contentID, sharedPreferencesHelper.contentfulPreference.localeForVaultDb)
        log("$contentID isCardsGroupAvailable:${!(list.isNullOrEmpty())}")
        if(!list.isNullOrEmpty()) {
            val cardList = list[0].cards
            if(!cardList.isNullOrEmpty()) {
                // Same uniform pick as the bucket case: size 1 always yields index 0.
                val index = Random.nextInt(1, cardList.size + 1)
                return cardList[index - 1].uid
            }
        }
        return null
    }

    companion object
}

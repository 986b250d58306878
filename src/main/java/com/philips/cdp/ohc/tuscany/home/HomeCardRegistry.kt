/*
 * Holds one shared list of home cards, starting with every card at its default position and
 * replacing it when loadCards applies a configuration; positions change in place, so findCard
 * returns cards carrying the latest load.
 */
package com.philips.cdp.ohc.tuscany.home

import homeconfigutil.HomeCategoryConfig

/**
 * HomeCardRegistry
 *
 * This registry maintains the list of home cards in the hub.
 * The initial list is hard-coded and is reordered from the home category configuration.
 *
 */
object HomeCardRegistry {

    private lateinit var allCardsDictionary: List<HomeCard>

    init {
        initCards()
    }

    private fun initCards() {
        allCardsDictionary = listOf(
            HomeCard.Greetings(),
            HomeCard.DeviceStatus(),
            HomeCard.ConsentPanel(),
            HomeCard.Notification(),
            HomeCard.Bucket2Tutorial(),
            HomeCard.Bucket3Content(),
            HomeCard.Bucket4Default(),
            HomeCard.Bucket4NoDataSync(),
            HomeCard.Bucket4ContentDonut(),
            HomeCard.Bucket4MouthMap(),
            HomeCard.WhatsNew(),
            HomeCard.FirstBrushing(),
            HomeCard.FirstBrushingSummary(),
            HomeCard.DentalDiary()
        )
    }

    private fun updateCardPositions(
        updateCardName: String,
        newPosition: Int,
        updatedCardsDictionary: MutableList<HomeCard>
    ) {
        // Only keys containing "bucket4" fan out to variants: for key "bucket4", all four bucket4
        // cards have names containing it but not equal to it, so each gets newPosition.
        if (updateCardName.contains("bucket4")) {
            val updatedCards = allCardsDictionary.filter { it.name!!.contains(updateCardName) && it.name != updateCardName }
            updatedCards.forEach { it.position = newPosition }
            updatedCardsDictionary.addAll(updatedCards)
        }
    }

    private fun moveCard(cardName: String, newIndex: Int): HomeCard? {
        return allCardsDictionary.find { it.name == cardName }?.apply { position = newIndex }
    }

    fun findCard(cardName: String): HomeCard? {
        return allCardsDictionary.find { it.name == cardName }
    }

    fun loadCards(homeCategoryConfigList: List<HomeCategoryConfig>) {
        val loadedCardsList: MutableList<HomeCard> = mutableListOf()

        // The entry index becomes the position; for example, keys greetings, bucket4 and whatsNew
        // give greetings position 0, the four bucket4 cards position 1, and whatsNew position 2.
        for ((index, card) in homeCategoryConfigList.withIndex()) {
            moveCard(card.key!!, index)?.let {
                loadedCardsList.add(it)
            }
            updateCardPositions(card.key!!, index, loadedCardsList)
        }

        // Cards absent from the configuration are dropped, and later loads search only this list.
        allCardsDictionary = loadedCardsList
    }
}

package com.philips.cdp.ohc.tuscany.new_feature

/**
 * The cards of one new feature, shown one per page.
 */
data class CardsGroup(val cards: List<CardItem>)

package com.philips.cdp.ohc.tuscany.home

import homeconfigutil.HomeCategoryConfig
import org.junit.Assert.assertEquals
import org.junit.Test

class HomeCardRegistryTest {

    /** A home configuration that lists the reconsent panel keeps its card, at the listed place. */
    @Test
    fun configuredConsentPanelIsLoaded() {
        HomeCardRegistry.loadCards(listOf("greetings", "productCard", "payersReconsent").map { HomeCategoryConfig(it, "Android") })

        assertEquals(2, HomeCardRegistry.findCard("payersReconsent")?.position)
    }
}

/*
 * Vault resource pairing a uid with a list of card details.
 */
package com.philips.cdp.ohc.tuscany.contentful.models

import com.contentful.vault.Resource

data class CardsGroupModel(@JvmField var uid: String? = null, @JvmField var cards: List<CardDetail>? = null) : Resource()

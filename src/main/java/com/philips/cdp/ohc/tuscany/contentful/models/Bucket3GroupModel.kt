/*
 * Vault resource holding a uid and a list of Bucket3ItemModel items.
 */
package com.philips.cdp.ohc.tuscany.contentful.models

import com.contentful.vault.Resource

data class Bucket3GroupModel(@JvmField var uid: String? = null, @JvmField var items: List<Bucket3ItemModel>? = null) : Resource()

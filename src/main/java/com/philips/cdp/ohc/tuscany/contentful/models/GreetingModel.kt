/*
 * Vault resource for a greeting with a title, message, image, and start and end times kept as
 * plain strings, all nullable.
 */
package com.philips.cdp.ohc.tuscany.contentful.models

import com.contentful.vault.Asset
import com.contentful.vault.Resource

data class GreetingModel(
    @JvmField var uid: String? = null,
    @JvmField var title: String? = null,
    @JvmField var message: String? = null,
    @JvmField var startTime:String?=null,
    @JvmField var endTime:String?=null,
    @JvmField var image: Asset? = null
) : Resource()

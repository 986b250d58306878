package com.philips.cdp.ohc.tuscany.contentful.models

import com.contentful.vault.Asset
import com.contentful.vault.ContentType
import com.contentful.vault.Field
import com.contentful.vault.Resource

/**
 * The greetings shown for one streak, period or rule message: an image of its own and the
 * greetings one of which is picked at random.
 */
@ContentType("payerStreakDetail")
data class PayerStreakDetail(
    @JvmField @Field("uid") var uid: String = "",
    @JvmField @Field("image") var image: Asset? = null,
    @JvmField @Field("details") var details: List<GreetingDetails>? = null
) : Resource()

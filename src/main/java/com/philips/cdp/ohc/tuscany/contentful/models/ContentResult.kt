package com.philips.cdp.ohc.tuscany.contentful.models

import com.contentful.vault.ContentType
import com.contentful.vault.Field
import com.contentful.vault.Resource

/**
 * A text of the payer streak and lapse messages. uid is matched by substring when an entry is
 * looked up.
 */
@ContentType("payerStreakItem")
data class ContentResult(
    @JvmField @Field("uid") var uid: String = "",
    @JvmField @Field("content") var content: String? = null
) : Resource()

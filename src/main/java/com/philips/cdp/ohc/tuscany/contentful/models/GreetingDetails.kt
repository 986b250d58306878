package com.philips.cdp.ohc.tuscany.contentful.models

import com.contentful.vault.Asset
import com.contentful.vault.ContentType
import com.contentful.vault.Field
import com.contentful.vault.Resource

/**
 * One greeting of the payer greeting panel: its image and message. uid is matched by substring
 * when an entry is looked up.
 */
@ContentType("greetingDetails")
data class GreetingDetails(
    @JvmField @Field("uid") var uid: String = "",
    @JvmField @Field("image") var image: Asset? = null,
    @JvmField @Field("message") var message: String? = null
) : Resource()

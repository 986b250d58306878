package com.philips.cdp.ohc.tuscany.contentful.models

import com.contentful.vault.ContentType
import com.contentful.vault.Field
import com.contentful.vault.Resource

/**
 * The group of oral care cards of the payer home screen, of which one card is shown at a time.
 */
@ContentType("oralCareContentGroup")
data class OralCareContent(
    @JvmField @Field("uid") var uid: String = "",
    @JvmField @Field("items") var items: List<OralCareContentItem>? = null
) : Resource()

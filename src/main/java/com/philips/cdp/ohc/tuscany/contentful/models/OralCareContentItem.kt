package com.philips.cdp.ohc.tuscany.contentful.models

import com.contentful.vault.Asset
import com.contentful.vault.ContentType
import com.contentful.vault.Field
import com.contentful.vault.Resource

/**
 * One oral care card of the payer home screen: a title, a banner image and a description that the
 * card expands to.
 */
@ContentType("oralCareContent")
data class OralCareContentItem(
    @JvmField @Field("uid") var uid: String = "",
    @JvmField @Field("title") var title: String? = null,
    @JvmField @Field("description") var description: String? = null,
    @JvmField @Field("banner") var banner: Asset? = null
) : Resource()

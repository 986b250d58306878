package com.philips.cdp.ohc.tuscany.contentful.models

import com.contentful.vault.Asset
import com.contentful.vault.ContentType
import com.contentful.vault.Field
import com.contentful.vault.Resource

/**
 * A content card: its key (uid, matched by substring when looked up by content id), texts, image
 * and the detail sections shown when it is opened.
 */
@ContentType("card")
data class CardDetail(
    @JvmField @Field("uid") var uid: String = "",
    @JvmField @Field("title") var title: String? = null,
    @JvmField @Field("shortDescription") var shortDescription: String? = null,
    @JvmField @Field("body") var body: String? = null,
    @JvmField @Field("media") var media: Asset? = null,
    @JvmField @Field("detailContent") var detailContents: List<DetailContentModel>? = null
) : Resource()

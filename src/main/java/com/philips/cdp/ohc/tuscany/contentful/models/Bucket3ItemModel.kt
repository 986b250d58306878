package com.philips.cdp.ohc.tuscany.contentful.models

import com.contentful.vault.Asset
import com.contentful.vault.ContentType
import com.contentful.vault.Field
import com.contentful.vault.Resource

/**
 * One insight card of bucket 3: type is the rule category it belongs to (scrubbing, pressure, ...).
 */
@ContentType("bucket3item")
data class Bucket3ItemModel(
    @JvmField @Field("uid") var uid: String? = null,
    @JvmField @Field("title") var title: String? = null,
    @JvmField @Field("subTitle") var subTitle: String? = null,
    @JvmField @Field("type") var type: String? = null,
    @JvmField @Field("image") var image: Asset? = null
) : Resource()

/*
 * Maps a Contentful tutorial entry holding a title, a media asset and linked DetailContentModel
 * entries, plus a local read flag.
 */
package com.philips.cdp.ohc.tuscany.contentful.models

import com.contentful.vault.Asset
import com.contentful.vault.ContentType
import com.contentful.vault.Field
import com.contentful.vault.Resource

@ContentType("dlTutorial")
data class TutorialModel(
    @JvmField @Field("uid") var uid: String? = null,
    @JvmField @Field("title") var title: String? = null,
    @JvmField @Field("media") var media: Asset? = null,
    @JvmField @Field("detailContent") var detailContents: List<DetailContentModel>? = null,
    // Local read state, not stored as a Contentful field.
    var isRead: Boolean = false
) : Resource()

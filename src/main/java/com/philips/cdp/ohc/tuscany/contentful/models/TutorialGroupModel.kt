/*
 * Maps a Contentful tutorial group entry to its uid and its list of linked TutorialModel entries.
 */
package com.philips.cdp.ohc.tuscany.contentful.models

import com.contentful.vault.ContentType
import com.contentful.vault.Field
import com.contentful.vault.Resource

/**
 * The field id "item" differs from the property name items.
 */
@ContentType("contentTutorialGroup")
data class TutorialGroupModel(
    @JvmField @Field("uid") var uid: String? = null,
    @JvmField @Field("item") var items: List<TutorialModel>? = null
) : Resource()

package com.philips.cdp.ohc.tuscany.contentful.models

import com.contentful.vault.ContentType
import com.contentful.vault.Field
import com.contentful.vault.Resource

/**
 * PlainTextModel representing a Contentful Content Type
 */
@ContentType("dummy")
data class PlainTextModel(
    @JvmField @Field("uid") var uid: String? = null,
    @JvmField @Field("description") var description: String? = null
) : Resource()

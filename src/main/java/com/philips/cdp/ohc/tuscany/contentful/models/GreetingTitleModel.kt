package com.philips.cdp.ohc.tuscany.contentful.models

import com.contentful.vault.ContentType
import com.contentful.vault.Field
import com.contentful.vault.Resource

/**
 * The greeting of one time of day on the payer greeting panel, such as "Good morning,".
 */
@ContentType("greetingTitle")
data class GreetingTitleModel(
    @JvmField @Field("uid") var uid: String = "",
    @JvmField @Field("title") var title: String? = null
) : Resource()

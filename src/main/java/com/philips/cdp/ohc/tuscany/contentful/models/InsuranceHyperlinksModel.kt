package com.philips.cdp.ohc.tuscany.contentful.models

import com.contentful.vault.ContentType
import com.contentful.vault.Field
import com.contentful.vault.Resource

/**
 * A link inside a content text: the words that get the link, the page it opens and the
 * placeholder the text marks it with.
 */
@ContentType("hyperlink")
data class InsuranceHyperlinksModel(
    @JvmField @Field("text") var text: String? = null,
    @JvmField @Field("url") var url: String? = null,
    @JvmField @Field("placeholder") var placeholder: String? = null
) : Resource()

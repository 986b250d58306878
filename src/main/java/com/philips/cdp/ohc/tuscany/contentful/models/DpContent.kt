package com.philips.cdp.ohc.tuscany.contentful.models

import com.contentful.vault.Asset
import com.contentful.vault.ContentType
import com.contentful.vault.Field
import com.contentful.vault.Resource

/**
 * Content of the insurance and dental professional screens and home panels: an image, a title,
 * up to three description paragraphs and the texts of its form and buttons. uid is matched by
 * substring when an entry is looked up.
 */
@ContentType("dpContent")
data class DpContent(
    @JvmField @Field("uid") var uid: String = "",
    @JvmField @Field("id") var id: String? = null,
    @JvmField @Field("title") var title: String? = null,
    @JvmField @Field("header") var header: String? = null,
    @JvmField @Field("description") var description: String? = null,
    @JvmField @Field("description1") var description1: String? = null,
    @JvmField @Field("description2") var description2: String? = null,
    @JvmField @Field("description3") var description3: String? = null,
    @JvmField @Field("legalText") var legalText: String? = null,
    @JvmField @Field("whatDoesThisMean") var whatDoesThisMean: String? = null,
    @JvmField @Field("rejectConsent") var rejectConsent: String? = null,
    @JvmField @Field("acceptConsent") var acceptConsent: String? = null,
    @JvmField @Field("hint") var hint: String? = null,
    @JvmField @Field("errorText") var errorText: String? = null,
    @JvmField @Field("buttonText") var buttonText: String? = null,
    @JvmField @Field("continueText") var continueText: String? = null,
    @JvmField @Field("image") var image: Asset? = null,
    @JvmField @Field("hyperlinks") var hyperlinks: List<InsuranceHyperlinksModel>? = null
) : Resource()

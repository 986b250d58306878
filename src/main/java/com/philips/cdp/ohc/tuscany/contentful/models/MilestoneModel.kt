/*
 * Describes the Contentful entry type "milestone" as a Vault resource whose properties are filled
 * from the named entry fields, including an image asset and a linked CardsGroupModel entry. Every
 * parameter is nullable and defaults to null, so Kotlin also emits a no-argument constructor, and
 * any field absent from an entry stays null.
 */
package com.philips.cdp.ohc.tuscany.contentful.models

import com.contentful.vault.Asset
import com.contentful.vault.ContentType
import com.contentful.vault.Field
import com.contentful.vault.Resource

@ContentType("milestone")
data class MilestoneModel(
        @JvmField @Field("uid")
        var uid: String? = null,
        @JvmField @Field("milestoneCount")
        var milestoneCount : Int? = null,
        @JvmField @Field("image")
        var image : Asset? = null,
        @JvmField @Field("title")
        var title : String? = null,
        @JvmField @Field("subTitle")
        var subTitle : String? = null,
        @JvmField @Field("unit")
        var unit : String? = null,
        @JvmField @Field("shortDescription")
        var shortDescription : String? = null,
        @JvmField @Field ("longDescription")
        var longDescription: String? = null,
        @JvmField @Field("linkText")
        var linkText : String? = null,
        @JvmField @Field("cardGroup") var cardGroup: CardsGroupModel? = null,
        @JvmField @Field("buttonTitle") var buttonTitle: String?  = null) : Resource()

package com.philips.cdp.ohc.tuscany.contentful.models

import com.contentful.vault.Asset
import com.contentful.vault.ContentType
import com.contentful.vault.Field
import com.contentful.vault.Resource

/**
 * Content of the twice-a-day habit card on the payer home screen: its texts, image and icon, the
 * analytics id and the action of its link.
 */
@ContentType("twiceHabit")
data class TwiceHabitModel(
    @JvmField @Field("uid") var uid: String = "",
    @JvmField @Field("title") var title: String? = null,
    @JvmField @Field("subtitle") var subtitle: String? = null,
    @JvmField @Field("description") var description: String? = null,
    @JvmField @Field("heading") var heading: String? = null,
    @JvmField @Field("caption") var caption: String? = null,
    @JvmField @Field("footnote") var footnote: String? = null,
    @JvmField @Field("linkText") var linkText: String? = null,
    @JvmField @Field("image") var image: Asset? = null,
    @JvmField @Field("icon") var icon: Asset? = null,
    @JvmField @Field("analyticsId") var analyticsId: String? = null,
    @JvmField @Field("action") var action: String? = null
) : Resource()

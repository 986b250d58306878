package com.philips.cdp.ohc.tuscany.contentful.models

import com.contentful.vault.Asset
import com.contentful.vault.ContentType
import com.contentful.vault.Field
import com.contentful.vault.Resource

/**
 * An in-app notification: its key (uid, matched against NotificationPriority), texts, the deep
 * link (url) or card (detail) it opens, its remote icon and its queue order. localIcon is the
 * built-in drawable shown when no remote icon is set.
 */
@ContentType("notification")
data class InAppNotificationModel(
    @JvmField @Field("uid") var uid: String? = null,
    @JvmField @Field("title") var title: String? = null,
    @JvmField @Field("message") var message: String? = null,
    @JvmField @Field("url") var url: String? = null,
    @JvmField @Field("detail") var detail: CardDetail? = null,
    @JvmField @Field("icon") var icon: Asset? = null,
    @JvmField @Field("order") var order: Int? = null,
    @JvmField @Field("openInFullScreen") var openInFullScreen: Boolean = true,
    // Local drawable, not stored as a Contentful field.
    var localIcon: Int = 0,
    // Unformatted message template kept before the first format, not stored as a Contentful field.
    var originalMessage: String? = null
) : Resource()

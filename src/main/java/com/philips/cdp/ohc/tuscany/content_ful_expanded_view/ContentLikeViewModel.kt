/*
 * Turns like and dislike actions into an analytics event plus a stored ContentLikeStatus for the
 * given id, and reports content views to ContentTracker. Each call acts at once, with no state
 * kept in the view model.
 */
package com.philips.cdp.ohc.tuscany.content_ful_expanded_view

import app.analytics2.AnalyticsSender
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.content_ful_expanded_view.contentlike.ContentLikeStatus
import com.philips.cdp.ohc.tuscany.home.ContentTracker
import content.like.ContentLikeRepository

class ContentLikeViewModel(private val contentLikeDBHelper: ContentLikeRepository) : BaseViewModel() {

    fun likeContent(contentfulId: String) {
        AnalyticsSender.trackSpecialEvent("TipLiked")
        contentLikeDBHelper.updateLikeStatus(contentfulId, ContentLikeStatus.LIKED)
    }

    fun dislikeContent(contentfulId: String) {
        AnalyticsSender.trackSpecialEvent("TipDisliked")
        contentLikeDBHelper.updateLikeStatus(contentfulId, ContentLikeStatus.UN_LIKED)
    }

    fun trackContentView(uid: String) {
        // The single uid is wrapped in a one-element list, and both other arguments are passed as
        // null.
        ContentTracker.trackContentViewed(listOf(uid), null, null)
    }
}

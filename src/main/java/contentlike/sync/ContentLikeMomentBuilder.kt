/*
 * Turns one ContentLike into a ContentLikeMoment. buildMoment first stores the input and a new
 * moment in fields, and the two private helpers then read both. Those helpers only do anything
 * after buildMoment has set the fields, because every access goes through a safe call.
 */
package contentlike.sync

import app.elvivik.support.TimeUtils
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentUtil
import com.philips.cdp.ohc.tuscany.backend.communication.moment.contentlikemoment.ContentLikeMoment
import com.philips.cdp.ohc.utility.datamodel.model.contentlike.ContentLike

internal class ContentLikeMomentBuilder {
    private var moment: ContentLikeMoment? = null
    private var contentLike: ContentLike? = null

    private fun populateHeaders() {
        moment?.setType("ContentLike")
        moment?.setTimestamp(TimeUtils.getTimestamp())
        moment?.setVersion(contentLike?.version.toString())
    }

    private fun addDetails() {
        // Detail keys are the restorer's constants, so ContentLikeMomentRestorer.applyDetail can
        // read a moment built here back into the same fields.
        moment?.details?.add(MomentUtil.createDetail(ContentLikeMomentRestorer.CONTENT_ID, contentLike?.contentId))
        moment?.details?.add(MomentUtil.createDetail(ContentLikeMomentRestorer.LAST_UPDATE_TIME, contentLike?.lastUpdateTime.toString()))
        moment?.details?.add(MomentUtil.createDetail(ContentLikeMomentRestorer.LIKE, contentLike?.like.toString()))
    }

    fun buildMoment(contentLike: ContentLike): ContentLikeMoment? {
        this.contentLike = contentLike
        // A fresh moment on each call means a reused builder does not return the previous call's
        // moment.
        this.moment = ContentLikeMoment()

        populateHeaders()
        addDetails()

        return moment
    }
}

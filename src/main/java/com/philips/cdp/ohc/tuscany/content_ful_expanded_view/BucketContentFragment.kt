/*
 * Builds a like-enabled detail page from a Bucket4ContentModel, showing either a week donut card
 * or a day mouth-map card. Each factory puts the card into likeAdapter and copies the model's
 * detail contents into detailContents while the fragment is still unattached. It then stores uid
 * and title as arguments. initUiOnViewCreated later binds the like buttons using cardUid, which is
 * kept only in a field and not in the arguments.
 */
package com.philips.cdp.ohc.tuscany.content_ful_expanded_view

import home.bucket.bucketFourOnlyDonutCard
import home.bucket.bucketFourOnlyMouthMapCard
import app.home.cards.Bucket4MouthMapHolder
import app.home.cards.Bucket4SessionHolder
import com.philips.cdp.ohc.tuscany.home.HeaderGroup
import com.philips.cdp.ohc.tuscany.regular_use.week.dayview.DaySessionData
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.WeekViewItem
import app.content.Bucket4ContentModel

internal class BucketContentFragment() : ContentFulDetailFragment() {

    /**
     * Set only by the factories, and only when the model has a uid; while it stays null, no like
     * buttons are bound.
     */
    private var cardUid: String? = null

    override fun initUiOnViewCreated() {
        super.initUiOnViewCreated()
        // Skipped for a model without a uid.
        cardUid?.let {
            bindLikeButtons(it)
        }
    }

    private fun showWeekView(
        data: ArrayList<WeekViewItem>,
        contentModel: Bucket4ContentModel,
    ) {
        // The week items and the model go into the holder, and its donut card is put under a fresh
        // header group.
        val card = Bucket4SessionHolder(data, contentModel)
        likeAdapter.putCard(HeaderGroup.Headers(), card.bucketFourOnlyDonutCard())
    }

    private fun showDayView(
        data: List<DaySessionData>,
        contentMode: Bucket4ContentModel,
        isXianOnBoarded: Boolean,
    ) {
        // Same as the week path, but the holder also receives isXianOnBoarded and yields a
        // mouth-map card.
        val card = Bucket4MouthMapHolder(data, contentMode, isXianOnBoarded)
        likeAdapter.putCard(HeaderGroup.Headers(), card.bucketFourOnlyMouthMapCard())
    }

    companion object {
        fun newWeekInstance(
            data: ArrayList<WeekViewItem>,
            bucket4ContentModel: Bucket4ContentModel,
        ): ContentFulDetailFragment {
            return BucketContentFragment().apply {
                showWeekView(data, bucket4ContentModel)
                // A null detailContents keeps the inherited list unchanged, while a non-null one
                // replaces it completely, including with an empty list.
                bucket4ContentModel.detailContents?.let {
                    detailContents.clear()
                    detailContents.addAll(it)
                }
                arguments = createArguments(bucket4ContentModel.uid, bucket4ContentModel.title)
                bucket4ContentModel.uid?.let {
                    this.cardUid = it
                }
            }
        }

        fun newDayInstance(
            data: List<DaySessionData>,
            bucket4ContentModel: Bucket4ContentModel,
            isXianOnBoarded: Boolean,
        ): ContentFulDetailFragment {
            return BucketContentFragment().apply {
                showDayView(data, bucket4ContentModel, isXianOnBoarded)
                // Same replace rule as in newWeekInstance: the list changes only when the model's
                // detailContents is non-null.
                bucket4ContentModel.detailContents?.let {
                    detailContents.clear()
                    detailContents.addAll(it)
                }
                arguments = createArguments(bucket4ContentModel.uid, bucket4ContentModel.title)
                bucket4ContentModel.uid?.let {
                    this.cardUid = it
                }
            }
        }
    }
}

/*
 * Shows a tutorial image card with like buttons and a close action. newInstance adds the card to
 * this fragment's own HomeCardAdapter and copies the model's detail contents. It also stores uid
 * and title as arguments and keeps the close callback and uid in fields. The toolbar back button
 * goes through the activity's back dispatcher, while onBackPressed runs the close callback.
 */
package com.philips.cdp.ohc.tuscany.content_ful_expanded_view

import android.view.View
import home.bucket.HomeCardAdapter
import home.bucket.bucketTwoOnlyImageCard
import app.home.cards.TutorialImageCard
import com.philips.cdp.ohc.tuscany.contentful.models.TutorialModel
import com.philips.cdp.ohc.tuscany.home.HeaderGroup

internal class TutorialFragment(
) : ContentFulDetailFragment() {

    private var cardUid: String? = null
    /**
     * lateinit and assigned only in newInstance; an instance built any other way throws on back
     * press.
     */
    private lateinit var backPressAction: () -> Unit
    /**
     * A separate adapter per fragment; unlike BucketContentFragment, the tutorial card goes here,
     * not into likeAdapter.
     */
    private val navigationDispatcher = HomeCardAdapter()

    override fun initUiOnViewCreated() {
        super.initUiOnViewCreated()
        cardUid?.let {
            bindLikeButtons(it)
        }

        getBinding().toolbar.backButton.setOnClickListener(this::onCloseClicked)
    }

    private fun onCloseClicked(view: View) {
        // Does nothing if the fragment is not attached to an activity.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun showTutorial(data: TutorialModel) {
        val tutorialCard = TutorialImageCard(data)
        navigationDispatcher.putCard(
            HeaderGroup.Headers(),
            tutorialCard.bucketTwoOnlyImageCard(),
        )
    }

    override fun onBackPressed(): Boolean {
        // The caller's close callback runs first, then false is returned for every back press.
        backPressAction()
        return false
    }

    companion object {
        fun newInstance(
            data: TutorialModel,
            onTutorialClose: () -> Unit,
        ): TutorialFragment {
            return TutorialFragment().apply {
                showTutorial(data)
                this.backPressAction = onTutorialClose
                // Contents are replaced only when the model's list is non-null; otherwise the
                // inherited list is kept.
                data.detailContents?.let {
                    detailContents.clear()
                    detailContents.addAll(it)
                }
                arguments = createArguments(data.uid, data.title)
                data.uid?.let {
                    this.cardUid = it
                }
            }
        }
    }
}

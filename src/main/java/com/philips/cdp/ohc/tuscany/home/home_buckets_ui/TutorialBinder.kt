/*
 * Shows a tutorials card listing only the unread tutorials. observeTutorials attaches one observer
 * to tutorialsLiveData and triggers a fetch. Each non-empty list is filtered to its unread items,
 * and the card is then either removed or put with those items. Tapping a tutorial opens
 * TutorialFragment, whose callback marks that tutorial read through the view model.
 * showTutorialCardIfNeeded asks for a refresh only while the card is still in the adapter.
 */
package com.philips.cdp.ohc.tuscany.home.home_buckets_ui

import androidx.lifecycle.LifecycleOwner
import app.home.cards.TutorialsCard
import com.philips.cdp.ohc.tuscany.content_ful_expanded_view.TutorialFragment
import com.philips.cdp.ohc.tuscany.contentful.models.TutorialModel
import com.philips.cdp.ohc.tuscany.home.HomeCard
import com.philips.cdp.ohc.tuscany.home.HomeFragmentViewModel
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import home.bucket.HomeCardAdapter
import home.bucket.bucketTwoTutorialsCard

class TutorialBinder(
    private val homeCardType: HomeCard,
    private val viewModel: HomeFragmentViewModel,
    private val viewLifecycleOwner: LifecycleOwner,
    private val homeRecyclerAdapter: HomeCardAdapter,
    private val homeNavigation: HomeNavigation,
) {

    private fun onTutorialsLoaded(list: List<TutorialModel>?) {
        // A null or empty list leaves the card unchanged.
        if (!list.isNullOrEmpty()) {
            val unreadTutorials = mutableListOf<TutorialModel>()
            list.forEach {
                if (!it.isRead)
                    unreadTutorials.add(it)
            }
            // The decision also uses the view model's hasUnreadTutorials, not just the filtered
            // list. If nothing in the list is unread and that flag is true, the card is removed
            // and the completion card disabled.
            if (unreadTutorials.isEmpty() && viewModel.hasUnreadTutorials()) {
                homeRecyclerAdapter.removeType(homeCardType)
                viewModel.setCompletionCardEnabled(false)
            } else {
                // For example, if three tutorials are all read and hasUnreadTutorials is false,
                // the completion card is enabled, a refresh is requested, and the card is put with
                // an empty list.
                if (unreadTutorials.isEmpty()) {
                    viewModel.setCompletionCardEnabled(true)
                    viewModel.refreshTutorialCards()
                }
                homeRecyclerAdapter.putCard(
                    homeCardType,
                    (TutorialsCard(unreadTutorials) {
                        // A null tapped item is ignored.
                        it?.let { tutorial -> onTutorialClicked(tutorial) }
                    }).bucketTwoTutorialsCard()
                )
            }
        }
    }

    private fun onTutorialClicked(it: TutorialModel) {
        homeNavigation.navigateTo(
            TutorialFragment.newInstance(it) {
                selectTutorial(it)
            }
        )
    }

    private fun selectTutorial(tutorialModel: TutorialModel) {
        viewModel.markTutorialRead(tutorialModel)
    }

    fun observeTutorials() {
        // hasObservers counts any observer, including ones added elsewhere, so no second observer
        // is added here; the fetch still runs on every call.
        if (!viewModel.tutorialsLiveData.hasObservers()) {
            viewModel.tutorialsLiveData.observe(viewLifecycleOwner) {
                onTutorialsLoaded(it)
            }
        }
        viewModel.fetchTutorials()
    }

    fun showTutorialCardIfNeeded() {
        // A non-empty result means the card is currently in the adapter.
        if (homeRecyclerAdapter.getTypesWithIndex(listOf(homeCardType)).isNotEmpty()) {
            viewModel.refreshTutorials()
        }
    }
}

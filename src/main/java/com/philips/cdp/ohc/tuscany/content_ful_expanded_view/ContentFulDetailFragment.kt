/*
 * Shows a content detail screen made of three RecyclerViews (a header list, a main list and a
 * footer list) inside a view binding that exists only between bindView and unbindView.
 * initUiOnViewCreated builds two ContentFulAdapter instances, sets the toolbar title from the
 * "pageTitle" argument and attaches the adapters, so it must run after bindView. Card taps pass a
 * network check and, for video items with media, open VideoPlayerActivity. Like and dislike taps,
 * enabled through bindLikeButtons, and content-view tracking are handed to ContentLikeViewModel.
 */
package com.philips.cdp.ohc.tuscany.content_ful_expanded_view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.philips.cdp.ohc.tuscany.BaseNavigationFragment
import com.philips.cdp.ohc.tuscany.content_ful_expanded_view.extendedCardModel.DetailContentTypes
import com.philips.cdp.ohc.tuscany.contentful.urlByCountry
import com.philips.cdp.ohc.tuscany.contentful.models.DetailContentModel
import com.philips.cdp.ohc.tuscany.exo_media_player.VideoPlayerActivity
import com.philips.ohc.sonicpro.R
import app.contentful.detail.ContentFulAdapter
import app.databinding.LikingScreenBinding
import alert.dialog.AlertDialogShower
import home.bucket.HomeCardAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.elvivik.support.TuscanyUtils
import app.elvivik.support.setVisible

open class ContentFulDetailFragment : BaseNavigationFragment() {

    lateinit var universalAdapter: ContentFulAdapter
    lateinit var footerAdapter: ContentFulAdapter

    /**
     * Non-null only between bindView and unbindView; getBinding and the setup methods use !! and
     * throw outside that window.
     */
    @get:JvmName("bindingValue") @set:JvmName("setBindingValue") var binding: LikingScreenBinding? = null

    var likeAdapter: HomeCardAdapter = HomeCardAdapter()
        private set

    /**
     * Lazy, so requireContext is first called when an alert is shown, while the fragment is
     * attached.
     */
    private val dialogHelper by lazy { createDialogHelper() }

    private val likeViewModel: ContentLikeViewModel by viewModel()

    fun getBinding() = binding!!

    /**
     * Handed to universalAdapter once in setupUniversalList; the private setter means only this
     * class can replace the list.
     */
    var detailContents: ArrayList<DetailContentModel> = arrayListOf()
        private set

    override fun getLayoutId() = R.layout.fragment_expanded_content

    override fun bindView(rootView: View) {
        binding = LikingScreenBinding.bind(rootView)
    }

    override fun unbindView() {
        binding = null
    }

    /**
     * Every call also passes the name to onUidResolved, which here tracks a content view, so each
     * lookup counts as a view.
     */
    override fun getPageName(): String {
        val pageName = readPageName()
        onUidResolved(pageName)
        return pageName
    }

    /**
     * Throws NullPointerException when the arguments or the "pageName" key are missing;
     * createArguments and newInstance write this key.
     */
    private fun readPageName() = arguments?.getString("pageName")!!

    /**
     * Returns null when there are no arguments or no "pageTitle", and the toolbar title is then
     * set to null.
     */
    private fun readPageTitle(): String? {
        return if (arguments != null) {
            arguments?.getString("pageTitle")
        } else {
            null
        }
    }

    open fun onUidResolved(uid: String) {
        likeViewModel.trackContentView(uid)
    }

    override fun initUiOnViewCreated() {
        super.initUiOnViewCreated()
        // Two separate adapters that share the same click handling; the main list and the footer
        // never share an instance.
        universalAdapter = createUniversalAdapter()
        footerAdapter = createUniversalAdapter()
        val toolbarBinding = getBinding().toolbar
        toolbarBinding.title.text = readPageTitle()
        toolbarBinding.backButton.setOnClickListener {
            onBackClicked()
        }
        setupLikeList()
        setupUniversalList()
        setupFooterList()
    }

    /**
     * Each adapter runs in the view lifecycle scope, so this needs the view to exist, and it
     * receives the application context rather than the activity.
     */
    private fun createUniversalAdapter() =
        ContentFulAdapter(viewLifecycleOwner.lifecycleScope, requireActivity().applicationContext) {
            onCardClicked(it)
        }

    /**
     * With no network an alert is shown and its callback runs onNoInternetRetry; otherwise the
     * card goes to openVideoPlayer, which ignores cards that are not videos.
     */
    private fun onCardClicked(detailContentModel: DetailContentModel) {
        if (!TuscanyUtils.isNetworkAvailable()) {
            dialogHelper.showAlert(R.string.HOME_NO_INTERNET_NOTIFICATION_TITLE, R.string.HOME_NO_INTERNET_NOTIFICATION_MESSAGE) {
                onNoInternetRetry()
            }
        } else {
            openVideoPlayer(detailContentModel)
        }
    }

    open fun openVideoPlayer(detailContentModel: DetailContentModel) {
        // Both conditions must hold: a video card with null media, or a card of another type that
        // has media, opens nothing. The !! below is reached only after this null check.
        if (detailContentModel.type == DetailContentTypes.VIDEO.value && detailContentModel.media != null) {
            val intent = Intent(activity, VideoPlayerActivity::class.java)
            intent.putExtra(
                "ARTICLE_VIDEO_URL",
                detailContentModel.media?.urlByCountry
            )
            intent.putExtra(
                "ARTICLE_VIDEO_NAME",
                detailContentModel.media!!.file()["fileName"].toString()
            )
            startActivity(intent)
        }
    }

    private fun onNoInternetRetry() {
    }

    private fun setupUniversalList() {
        binding!!.expandedRecyclerView.adapter = universalAdapter
        binding!!.expandedRecyclerView.isNestedScrollingEnabled = false
        binding!!.expandedRecyclerView.addItemDecoration(SpaceItemDecoration(24))
        universalAdapter.updateItems(detailContents)
    }

    private fun setupFooterList() = binding!!.apply {
        footerRecyclerView.adapter = footerAdapter
        footerRecyclerView.isNestedScrollingEnabled = false
    }

    private fun setupLikeList() = binding!!.apply {
        headerRecycler.adapter = likeAdapter
        headerRecycler.isNestedScrollingEnabled = false
    }

    /**
     * The container becomes visible only through this call; the listeners capture cardUid, so a
     * later call replaces them and points both buttons at the new card.
     */
    fun bindLikeButtons(cardUid: String) {
        getBinding().apply {
            likingContainer.setVisible()

            answerYes.setOnClickListener {
                onLikeClicked(cardUid)
            }

            answerNo.setOnClickListener {
                onDislikeClicked(cardUid)
            }
        }
    }

    private fun onLikeClicked(carId: String) {
        likeViewModel.likeContent(carId)
    }

    private fun onDislikeClicked(carId: String) {
        likeViewModel.dislikeContent(carId)
    }

    /**
     * Goes through the activity's dispatcher, so any registered back callbacks run before the
     * default back handling.
     */
    private fun onBackClicked() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    override fun getTitleResId(): Int? {
        return null
    }

    private fun createDialogHelper(): AlertDialogShower {
        return AlertDialogShower(requireContext(), childFragmentManager)
    }

    companion object {
        // Arguments read back by getPageName() and the toolbar title
        fun createArguments(uid: String?, title: String?): Bundle {
            val bundle = Bundle()
            bundle.putString("pageName", uid)
            bundle.putString("pageTitle", title)
            return bundle
        }
    }

}

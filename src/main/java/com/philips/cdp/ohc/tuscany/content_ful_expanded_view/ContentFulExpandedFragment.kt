/*
 * Extends the detail screen to load the items for one content id through
 * ContentFulExpandedViewModel and split them between the main list and a footer of button items.
 * newInstance stores the id both in a field and in the arguments. initUiOnViewCreated restores the
 * field from the arguments when it is unset, observes detailContents and only then calls
 * viewModel.init. Each emitted list sends its non-button items to universalAdapter and its
 * positive or negative button items to footerAdapter.
 */
package com.philips.cdp.ohc.tuscany.content_ful_expanded_view

import android.os.Bundle
import com.philips.cdp.ohc.tuscany.content_ful_expanded_view.extendedCardModel.DetailContentTypes
import com.philips.cdp.ohc.tuscany.contentful.models.DetailContentModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.elvivik.support.setVisible

open class ContentFulExpandedFragment : ContentFulDetailFragment() {

    lateinit var contentId: String
    lateinit var featureName: String
    lateinit var onBlockingFragmentDismissed: () -> Unit

    internal val viewModel: ContentFulExpandedViewModel by viewModel()

    fun isContentIdInitialized() = ::contentId.isInitialized

    /**
     * Complement of filterButtons, so every item lands in exactly one of the two lists.
     */
    private fun filterOutButtons(detailContentModelList: List<DetailContentModel>): List<DetailContentModel> {
        return detailContentModelList.filter {
            it.type != DetailContentTypes.BUTTON_POSITIVE.value &&
                    it.type != DetailContentTypes.BUTTON_NEGATIVE.value
        }
    }

    private fun filterButtons(detailContentModelList: List<DetailContentModel>): List<DetailContentModel> {
        return detailContentModelList.filter {
            it.type == DetailContentTypes.BUTTON_POSITIVE.value ||
                    it.type == DetailContentTypes.BUTTON_NEGATIVE.value
        }
    }

    /**
     * Example: [text, BUTTON_POSITIVE, video] puts text and video in the main list and the button
     * in the footer. With no buttons, the footer keeps its earlier items and the divider is left
     * unchanged.
     */
    private fun updateCardLists(it: List<DetailContentModel>) {
        universalAdapter.updateItems(filterOutButtons(it))
        //check if there is any buttons
        if (filterButtons(it).isNotEmpty()) {
            getBinding().dividerLineHorizontal.setVisible()
            footerAdapter.updateItems(filterButtons(it))
        }
    }

    companion object Factory {

        fun newInstance(contentId: String, title: String, pageName: String?): ContentFulExpandedFragment {
            val fragment = ContentFulExpandedFragment()
            // contentId is kept as a field and in the arguments, from which initUiOnViewCreated
            // restores it. isContentIdInitialized lets callers check it first.
            fragment.contentId = contentId

            val bundle = Bundle()
            // A null or empty pageName falls back to contentId, so newInstance("abc", "T", null)
            // stores "abc" as "pageName".
            val uid = if (pageName.isNullOrEmpty()) {
                contentId
            } else {
                pageName
            }
            bundle.putString("pageName", uid)
            bundle.putString("pageTitle", title)
            bundle.putString("contentId", contentId)

            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Reads the "pageName" argument set in newInstance.
     */
    override fun getPageName() = arguments?.getString("pageName") ?: ""

    override fun onUidResolved(uid: String) {
        logD("ContentFulExpandedFragment", uid)
    }

    override fun initUiOnViewCreated() {
        super.initUiOnViewCreated()
        // The field is unset when the fragment was built without newInstance, for example after
        // the system recreates it from its arguments.
        if (!isContentIdInitialized()) {
            arguments?.getString("contentId")?.let { contentId = it }
        }
        // The observer is registered before init and tied to the view lifecycle, so emissions that
        // follow init update the lists and stop when the view is destroyed.
        viewModel.detailContents.observe(viewLifecycleOwner) {
            updateCardLists(it)
        }
        // If neither the field nor a "contentId" argument supplied a value, reading contentId here
        // throws UninitializedPropertyAccessException.
        viewModel.init(contentId)
    }
}

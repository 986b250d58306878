/*
 * Shows the payer onboarding success screen, with text and an image loaded from remote content
 * under the key "Payers_Success_Page". Once its view is created, it hides the onboarding toolbar
 * if the host is OnBoardingActivity. It then observes the content, binds each field into the view
 * binding, and starts loading. The button calls moveToNextScreen, which subclasses can override to
 * leave onboarding a different way.
 */
package com.philips.cdp.ohc.tuscany.payers.onBoarding

import android.view.View
import androidx.fragment.app.activityViewModels
import com.philips.cdp.ohc.tuscany.contentful.models.DpContent
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingBaseFragment
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingViewModel
import com.philips.cdp.ohc.tuscany.onboarding.ToolbarData
import com.philips.ohc.sonicpro.R
import app.databinding.PayersOnboardSuccessBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.insurance.ContentfulBinder

open class PayersOnBoardingSuccessFragment : OnBoardingBaseFragment() {

    private val viewModel: PayersSuccessFrgViewModel by viewModel<PayersSuccessFrgViewModel>()
    /**
     * The binding is set in bindView and cleared in unbindView, so it is only non-null while the
     * view exists. The non-null assertions depend on that.
     */
    private var binding: PayersOnboardSuccessBinding? = null


    override fun getLayoutId(): Int {
        return R.layout.payers_onboard_success_fragment
    }

    override fun bindView(rootView: View) {
        binding = PayersOnboardSuccessBinding.bind(rootView)
    }

    override fun initUiOnViewCreated() {
        hideToolBar()
        initViews()
        binding!!.payersOnboardSuccessBtn.setOnClickListener {
            moveToNextScreen()
        }
    }

    override fun unbindView() {
        binding = null
    }

    override fun getPageName(): String? {
        return "PayersOnBoardingSuccessScreen"
    }

    private fun hideToolBar() {
        logI(TAG, "hideToolBar")
        // The toolbar is only hidden when the host is OnBoardingActivity, because only there does
        // an activity-scoped OnBoardingViewModel drive the toolbar.
        if (requireActivity() is OnBoardingActivity) {
            val onBoardingViewModel: OnBoardingViewModel by activityViewModels()
            val toolbarData = ToolbarData(showToolbar = false)
            onBoardingViewModel.toolbarData.setValue(toolbarData)
        }
    }

    private fun initViews() {
        logI(TAG, "initViews")
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, before
        // unbindView clears the binding. Null content is ignored and leaves the views as they are.
        viewModel.getContentData().observe(viewLifecycleOwner) { dpContent: DpContent? ->
            dpContent?.let { content ->
                ContentfulBinder.bindText(
                    content.title,
                    binding!!.payersOnboardSuccessTitle
                )

                ContentfulBinder.bindMedia(
                    requireContext(),
                    content.image,
                    binding!!.payersOnboardSuccessImg
                )

                ContentfulBinder.bindText(
                    content.description,
                    binding!!.payersOnboardSuccessDescription
                )

                ContentfulBinder.bindText(
                    content.buttonText,
                    binding!!.payersOnboardSuccessBtn
                )
            }
        }
        // The content key is chosen first, and fetchData then triggers the load whose result
        // reaches the observer above.
        viewModel.loadContent(contentKey = "Payers_Success_Page")
        viewModel.fetchData()
    }

    protected open fun moveToNextScreen() {
        logI(TAG, "moveToSuccessScreen")
        // This advances the onboarding flow to its next state.
        moveToNextState()
    }

    companion object {
        private const val TAG = "PayersOnBoardingSuccessFragment"
    }
}

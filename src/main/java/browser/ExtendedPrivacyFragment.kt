/*
 * Runs an onboarding step that shows the models loaded by BrowserViewModel as browser pages in
 * tabs, then accepts privacy and terms and moves on. Each browserModels emission rebuilds the
 * pager, and TabLayoutMediator makes one tab per model. markServiceRead flags pages as loaded and
 * rewires the forward button, which selects the second tab until every model is flagged and
 * finishes onboarding after that. A policy dialog, worded from two saved read flags, opens when
 * the UI is set up. The binding exists only between bindView and unbindView.
 */
package browser

import alertdialog2.AlertDialogModel
import alertdialog2.CustomAlertDialogFragment
import android.view.View
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab
import com.google.android.material.tabs.TabLayoutMediator
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingBaseFragment
import com.philips.cdp.ohc.tuscany.onboarding.ToolbarData
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R
import app.databinding.PrivacyScreenBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.elvivik.support.setVisible

class ExtendedPrivacyFragment : OnBoardingBaseFragment(), OnTabSelectedListener {

    private var _binding: PrivacyScreenBinding? = null

    /**
     * Non-null view of _binding, which throws when used before bindView or after unbindView.
     */
    private val binding get() = _binding!!

    private val viewModel: BrowserViewModel by viewModel()

    private var dialog: CustomAlertDialogFragment? = null

    override fun getLayoutId() = R.layout.extended_privacy_policy_fragment

    override fun buildToolbarData() = ToolbarData(false)

    override fun bindView(rootView: View) {
        _binding = PrivacyScreenBinding.bind(rootView)
    }

    override fun getPageName() = "Extended Privacy Setting"

    /**
     * pageLoadStatus is changed on the listed objects in place, so the LiveData does not emit and
     * the pager is not rebuilt. Only the forward listener and its text react.
     */
    fun markServiceRead(service: String) {
        if (!isAdded) return
        val actionBarBack = binding.actionBar.backButton
        actionBarBack.setVisible()
        viewModel.browserModels.value?.forEach {
            if (it.serviceID == service) {
                it.pageLoadStatus = true
            }
        }

        setupDoneButton()
        updateDoneButtonText()
    }

    override fun initUiOnViewCreated() {
        viewModel.loadModels()
        // Each emission builds a new adapter and adds this fragment as a tab listener again. The
        // !! fails on a null emission.
        viewModel.browserModels.observe(viewLifecycleOwner) { observeBrowserModels(it!!) }
        val bind = binding

        // Until markServiceRead replaces this listener, the forward button finishes onboarding at
        // once.
        bind.actionBar.forwardImage.setOnClickListener { finishOnboarding() }
        bind.actionBar.backButton.setOnClickListener {
            val pagerAdapter = bind.privacyViewPager.adapter as BrowserPagerAdapter
            val fragment = pagerAdapter.getBrowserFragment(bind.privacyViewPager.currentItem)
            // Asks the page on the current pager position to step back. The returned value is
            // ignored.
            fragment.canGoBack()
        }

        showPolicyDialog()
    }

    /**
     * The pages are this fragment's children, so the activity's back reaches the page through here:
     * it steps back in the page's own history first.
     */
    override fun onBackPressed(): Boolean {
        // Takes the last BrowserFragment in the child manager's list. If it does not handle back,
        // or there is none, the base class decides.
        val page = childFragmentManager.fragments.lastOrNull { it is BrowserFragment } as BrowserFragment?
        return page?.onBackPressed() == true || super.onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding?.privacyViewPager?.adapter = null
    }

    override fun unbindView() {
        _binding = null
    }

    /**
     * An empty or not yet loaded list counts as all read, since all on an empty list is true.
     */
    private fun areAllItemsRead() = (viewModel.browserModels.value ?: arrayListOf()).all {
        it.pageLoadStatus
    }

    private fun observeBrowserModels(browserModels: ArrayList<BrowserModel>) {
        setupViewPager(browserModels)
    }

    private fun setupViewPager(items: ArrayList<BrowserModel>) {
        binding.privacyViewPager.adapter =
            BrowserPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle, items)
        // Swiping is off, so pages change only through tab taps or onSecondTabClick.
        binding.privacyViewPager.isUserInputEnabled = false
        binding.privacyTabLayout.addOnTabSelectedListener(this)
        TabLayoutMediator(binding.privacyTabLayout, binding.privacyViewPager) { tab, position ->
            configureTab(
                items,
                tab,
                position
            )
        }.attach()
    }

    private fun configureTab(items: ArrayList<BrowserModel>, tab: Tab, position: Int) {
        tab.text = resources.getString(items[position].titleId)
        // The model kept in the tag is what onTabSelected reads to set the action bar title.
        tab.tag = items[position]
    }

    override fun onTabSelected(tab: Tab?) {
        binding.actionBar.actionBarTitle.text = resources.getString((tab?.tag as BrowserModel).titleId)
    }

    override fun onTabUnselected(tab: Tab?) {
        //Not required
    }

    override fun onTabReselected(tab: Tab?) {
        //Not required
    }

    private fun finishOnboarding() {
        viewModel.acceptPrivacyAndTerms()
        moveToNextState()
    }

    private fun setupDoneButton() {
        if (areAllItemsRead()) {
            // With two models and only the first flagged, the check is false and forward selects
            // tab index 1. Once both are flagged, forward finishes onboarding.
            binding.actionBar.forwardImage.setOnClickListener(this::onDoneButtonClick)
        } else {
            binding.actionBar.forwardImage.setOnClickListener(this::onSecondTabClick)
        }
    }

    private fun updateDoneButtonText() {
        // The text only ever changes to done. Nothing here sets it back.
        if (areAllItemsRead()) {
            binding.actionBar.forwardImage.text = getString(R.string.TXT_DONE)
        }
    }

    private fun onDoneButtonClick(view: View?) {
        finishOnboarding()
    }

    private fun onSecondTabClick(view: View) {
        // getTabAt returns null when there are fewer than two tabs, and then nothing happens.
        binding.privacyTabLayout.getTabAt(1)?.select()
    }

    private fun onDialogOkClick(v: View) {
        dismissDialog()
    }

    private fun dismissDialog() {
        dialog?.dismiss()
    }

    private fun getPolicyDialogText(): Pair<String, String> {
        // The privacy flag wins. If it is set, the dialog names only the terms of use. Otherwise,
        // if the terms flag is set, it names only the privacy notice. If neither is set, the
        // two-argument title and second description name both.
        return if (SharedPreferencesHelper.getInstance(requireContext()).generalPreference.privacyPolicyReadFlag) {
            Pair(
                getString(R.string.ABT_TERMS_OF_USE),
                String.format(
                    getString(R.string.ONBG_MANDATORY_EXTENDED_POLICY_DESC),
                    getString(R.string.OB_TERMS_OF_USE)
                )
            )
        } else if (SharedPreferencesHelper.getInstance(requireContext()).generalPreference.termsAndConditionReadFlag) {
            Pair(
                getString(R.string.ABT_PRIVACY_NOTICE),
                String.format(
                    getString(R.string.ONBG_MANDATORY_EXTENDED_POLICY_DESC),
                    getString(R.string.OB_PRIVACY_NOTICE)
                )
            )
        } else {
            Pair(
                String.format(
                    getString(R.string.ONBG_MANDATORY_EXTENDED_POLICY_TITLE),
                    getString(R.string.ABT_PRIVACY_NOTICE),
                    getString(R.string.ABT_TERMS_OF_USE)
                ),
                String.format(
                    getString(R.string.ONBG_MANDATORY_EXTENDED_POLICY_DESC_2),
                    getString(R.string.OB_PRIVACY_NOTICE),
                    getString(R.string.OB_TERMS_OF_USE)
                )
            )
        }
    }

    private fun showPolicyDialog() {
        // getPolicyDialogText runs once for each of the two strings, reading the preferences each
        // time.
        val alertDialogModel = AlertDialogModel(
            requireContext(),
            0,
            0,
            R.string.OK,
            this::onDialogOkClick,
            titleString = getPolicyDialogText().first,
            messageString = getPolicyDialogText().second
        )
        dialog = CustomAlertDialogFragment.CustomAlertDialogBuilder(alertDialogModel).create()
        // showNow adds the dialog to the child manager synchronously. The OK button later closes
        // it through dismissDialog.
        dialog?.showNow(childFragmentManager, null)
    }
}

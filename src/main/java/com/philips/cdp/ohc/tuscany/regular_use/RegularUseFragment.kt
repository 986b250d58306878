/*
 * Hosts the progress screen: a tabbed pager built from the activity-scoped view model's page list,
 * plus an optional share label. Page changes are pushed into the view model, and any date
 * selection from the view model sends the pager back to its first page. The binding is valid only
 * between bindView and unbindView. On each resume the fragment fires a one-shot event if the view
 * model reports a data refresh.
 */
package com.philips.cdp.ohc.tuscany.regular_use

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.philips.cdp.ohc.tuscany.BaseNavigationFragment
import com.philips.ohc.sonicpro.R
import app.databinding.ProgressShareBinding
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import share2.ShareFragment
import app.elvivik.support.SharingOptionsLoader
import app.elvivik.support.setVisible

class RegularUseFragment : BaseNavigationFragment() {

    companion object{
        const val MAX_ITEMS = 8
    }

    override fun getPageName() = "Progress"

    // Shared with the hosting activity
    val viewModel: RegularUseViewModel by activityViewModel()

    override fun getLayoutId() = R.layout.fragment_regular_use

    override fun getTitleResId(): Int? = R.string.BRUS_PROGRESS

    private var _binding: ProgressShareBinding? = null
    /**
     * Throws if read before bindView or after unbindView has cleared the binding.
     */
    private val binding get() = _binding!!

    override fun bindView(rootView: View) {
        _binding = ProgressShareBinding.bind(rootView)
    }

    override fun initUiOnViewCreated() {
        super.initUiOnViewCreated()
        setupViewPager(viewModel.pages)
        observeDateSelection()
        setupShareButton()
    }

    private fun observeDateSelection() {
        // Any non-null selection resets the pager to page 0, which the view model's page list
        // makes the week page, without animation.
        viewModel.dateSelectionLiveData.observe(viewLifecycleOwner) {
            it?.let {
                if (binding.progressViewPager.currentItem != 0) {
                    binding.progressViewPager.setCurrentItem(0, false)
                }
            }
        }
    }

    private fun setupViewPager(pages: java.util.ArrayList<Pair<Int, Class<*>>>) =
        binding.progressViewPager.apply {

            adapter =
                ProgressPagerAdapter(childFragmentManager, lifecycle, pages)

            // Swiping is off, so pages change only through tab clicks or code.
            isUserInputEnabled = false

            offscreenPageLimit = 1

            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Lets observers of the view model know which tab is now visible.
                    viewModel.pageIndexLiveData.setValue(position)
                }
            })

            TabLayoutMediator(binding.progressTabLayout, this) { tab, position ->
                tab.text = getString(pages[position].first)
            }.attach()
        }

    private fun setupShareButton() {
        val sharingOptionsLoader = SharingOptionsLoader()
        // Without sharing enabled, the label keeps its layout visibility and gets no click
        // handler.
        if (!sharingOptionsLoader.isChinaSharingEnabled(requireContext())) return
        val shareLabel = binding.lblTxtShare
        shareLabel.setVisible()
        shareLabel.setOnClickListener { shareReport(sharingOptionsLoader) }
    }

    private fun shareReport(sharingOptionsLoader: SharingOptionsLoader) {
        val service = sharingOptionsLoader.loadSharingOption(requireContext(), "progressReport")
        val navigation = getHomeNavigation()
        navigation.navigateTo(
            ShareFragment.newInstance(
                "progressReport", service.token
            )
        )
    }

    private fun engageAppTentive() {
        // Reading also clears the flag, so the event fires once per data refresh rather than on
        // every resume.
        val consumeDataRefreshFlag = viewModel.consumeDataRefreshFlag()
        if (consumeDataRefreshFlag) {
            appTentiveEngage("Brushing Dashboard Updated")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter as the view goes away; the nullable _binding keeps this from
        // throwing if the binding is already gone.
        _binding?.progressViewPager?.adapter = null
    }

    override fun unbindView() {
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        if (context != null)
            this.engageAppTentive()
    }
}

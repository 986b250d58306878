/*
 * Shows a swipeable series of pages for one selected device, each with a title, a description and
 * either a video or a still image, plus a dot indicator, and reports each shown page to analytics.
 * The device number is kept in the arguments and picks a HandleAsset, whose resource arrays feed a
 * DfuPagerAdapter. setupViewPager runs from initUiOnViewCreated, after bindView has set the
 * binding, and must run before getPageName or onPageSelected read handleAsset. In RTL locales the
 * pager starts on its last position, and page positions are mirrored before the page-name lookup.
 */
package dfu

import app.analytics.AnalyticsReporter
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.philips.cdp.ohc.tuscany.BaseNavigationFragment
import com.philips.ohc.sonicpro.R
import app.databinding.DfuPagerBinding
import handle.models.HandleAsset
import handle.models.HandleAssetFactory
import app.elvivik.support.LocaleHelper

open class DfuFragment : BaseNavigationFragment(), ViewPager.OnPageChangeListener {

    /**
     * Set in bindView and cleared in unbindView, so it is non-null only while the view exists.
     */
    private var binding: DfuPagerBinding? = null

    /**
     * Throws if read outside the bindView to unbindView window.
     */
    private val _binding get() = binding!!

    companion object {
        private const val ARG_SELECTED_DEVICE = "selectedDevice"

        /**
         * Goes through setSelectedDevice so the value also lands in the arguments bundle, which
         * survives re-creation of the fragment.
         */
        fun newInstance(deviceSelected: Int): DfuFragment {
            return DfuFragment().apply {
                setSelectedDevice(deviceSelected)
            }
        }
    }

    override fun getTitleResId(): Int? = null

    private lateinit var handleAsset: HandleAsset

    private var selectedDevice = 0
    /**
     * Stores the device in the field and in the arguments, creating the bundle if none is set yet.
     * The field alone would be lost when the system re-creates the fragment with its no-argument
     * constructor.
     */
    fun setSelectedDevice(device: Int) {
        selectedDevice = device
        (arguments ?: Bundle().also { arguments = it }).putInt(ARG_SELECTED_DEVICE, device)
    }

    private fun setupViewPager() {
        // The argument wins. The current field value is the fallback when there are no arguments
        // or the key is missing.
        selectedDevice = arguments?.getInt(ARG_SELECTED_DEVICE, selectedDevice) ?: selectedDevice
        // handleAsset is lateinit and first assigned here, so getPageName and onPageSelected throw
        // if they run before this.
        handleAsset = HandleAssetFactory.createHandle(selectedDevice)
        // titles, descriptions and videoResIds are read as parallel arrays: the adapter's page
        // count comes from titles alone.
        val titles = resources.getStringArray(handleAsset.dfuTitlesRes)
        val descriptions = resources.getStringArray(handleAsset.dfuDescriptionsRes)
        val videoResIds = handleAsset.dfuFirmwareRes
        val isRtlLayout = LocaleHelper.isRtlLocale()
        with(_binding) {
            val viewPager = dfuPager
            viewPager.adapter =
                DfuPagerAdapter(
                    childFragmentManager,
                    titles,
                    descriptions,
                    videoResIds,
                    isRtlLayout,
                    isSupportedDevice()
                )
            viewPager.addOnPageChangeListener(this@DfuFragment)
            viewDotNavigator.setCustomView(R.layout.view_dot_navigator_dialog)
            viewDotNavigator.setViewPager(viewPager)
            // Must come after the adapter is set, because applyRtlLayout reads the adapter's
            // count.
            applyRtlLayout(isRtlLayout)
        }
    }

    // Devices 64 and 128 get still images instead of videos
    private fun isSupportedDevice(): Boolean {
        // Any other device number gives true, which the adapter passes to every page as its
        // isVideo flag.
        return when (selectedDevice) {
            64 -> false
            128 -> false
            else -> true

        }
    }

    private fun applyRtlLayout(isRtlLayout: Boolean) {
        if (isRtlLayout) {
            with(_binding) {
                val viewPager = dfuPager
                // With 4 pages, RTL opens at position 3, which the adapter fills with entry 0, so
                // the first step is still shown first.
                viewPager.setCurrentItem((viewPager.adapter as DfuPagerAdapter).count - 1, true)
            }
        }
    }

    override fun bindView(rootView: View) {
        binding = DfuPagerBinding.bind(rootView)
    }

    override fun getLayoutId(): Int = R.layout.fragment_dfu_view

    /**
     * The fragment's own page name is always entry 0 of dfuPageNames.
     */
    override fun getPageName(): String = handleAsset.dfuPageNames!![0]

    override fun initUiOnViewCreated() {
        super.initUiOnViewCreated()
        setupViewPager()
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Scroll callbacks only log; analytics is sent from onPageSelected alone.
        logI("DFUFragment", "onPageScrolled: $state")
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        logI("DFUFragment", "onPageScrolled: $position")
    }

    override fun onPageSelected(position: Int) {
        // Page names are indexed by entry, so in RTL the pager position is mirrored. The array needs
        // at least as many entries as there are pages.
        val index = if (LocaleHelper.isRtlLocale()) {
            (_binding.dfuPager.adapter as DfuPagerAdapter).count - 1 - position
        } else {
            position
        }
        // Example: with 4 pages in RTL, position 3 gives index 0 and position 0 gives index 3.
        AnalyticsReporter.trackPage(handleAsset.dfuPageNames!![index])
    }

    override fun unbindView() {
        // After this, any _binding access throws until bindView runs again.
        binding = null
    }
}

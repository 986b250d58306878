/*
 * Hosts the nurturing pages in a tabbed pager and returns to the previous screen when the next
 * button is pressed. On view creation it connects the tabs, registers the content observer and the
 * page listener, and then asks the view model to build the items from string arrays. Each emitted
 * list replaces the pager adapter. Page changes are tracked for analytics and decide whether the
 * next button is visible. In RTL locales the list is reversed, so the pager starts on its last
 * page. Pressing next sets a pending launch on the activity-scoped model, saves progress and pops
 * back.
 */
package com.philips.cdp.ohc.tuscany.brushing.nurturing

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.cdp.ohc.tuscany.blehome.BleActivityViewModel
import com.philips.ohc.sonicpro.R
import app.databinding.NurturingContentBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.elvivik.support.setInvisible
import app.elvivik.support.setVisible
import app.systembar.SystemBarStyle

class NurturingContentFragment : BaseFragment() {

    private var binding: NurturingContentBinding? = null
    private val nurturingViewModel by viewModel<NurturingViewModel>()
    private val brushingViewModel by activityViewModels<BleActivityViewModel>()

    /**
     * Set only through newInstance or setFromInfoIcon. In onNextClicked it decides whether the
     * saved progress jumps to the last item or advances by one.
     */
    private var fromInfoIcon: Boolean = false

    fun setFromInfoIcon(fromInfoIcon: Boolean) {
        this.fromInfoIcon = fromInfoIcon
    }

    override fun bindView(rootView: View) {
        binding = NurturingContentBinding.bind(rootView)
    }

    override fun unbindView() {
        binding = null
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_nurturing
    }

    override fun getPageName(): String = "what is guided brushing"

    /**
     * The observer is registered before setContent so the built list reaches the pager, and
     * LiveData delivers it once the view lifecycle is active.
     */
    override fun initUiOnViewCreated() {
        getBinding().tabLayout.setupWithViewPager(getBinding().viewPager)
        observeContentList()
        setupViewPager()
        // Selects which of the two image sets the view model pairs with the titles.
        val isEnglish = resources.getBoolean(R.bool.LANGUAGE_ENGLISH)
        nurturingViewModel.setContent(
            isEnglish,
            resources.getStringArray(R.array.nurturing_title),
            resources.getStringArray(R.array.nurturing_info)
        )
        setupNextButton()
    }

    override fun getSystemBarStyle(): SystemBarStyle = SystemBarStyle(
        statusBarColor = R.color.adv_brushing_summary_bg,
        isStatusBarColorLight = false,
        navigationBarColor = R.color.adv_brushing_summary_bg,
        isNavigationBarColorLight = false
    )

    private fun setupViewPager() {
        getBinding().viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // unused
            }

            override fun onPageSelected(position: Int) {
                // Analytics and the button logic both receive the raw pager index, which in RTL
                // counts over the reversed list.
                nurturingViewModel.trackPage(position)
                handlePageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // unused
            }
        })
    }

    private fun observeContentList() {
        nurturingViewModel.content.observe(viewLifecycleOwner) {
            showContentList(it)
        }
    }

    private fun showContentList(list: List<NurturingItem>) {
        // A new adapter is created for every emitted list, so the pager rebuilds all of its pages
        // whenever the content changes.
        getBinding().viewPager.adapter = NurturingContentAdapter(list)
        scrollToLastPage()
    }

    private fun setupNextButton() {
        getBinding().nextButton.setOnClickListener {
            onNextClicked()
        }
    }

    // The button shows on the first page in RTL (reversed content), otherwise on the last page
    private fun handlePageSelected(currentIndex: Int) {
        if (nurturingViewModel.isFeatureEnabled) {
            // Example: with three reversed items in RTL, the button appears only at index 0, which
            // holds the last content item.
            setNextButtonVisible(currentIndex == 0)
        } else {
            val pagerAdapter = getBinding().viewPager.adapter
            // Example: with three items in LTR, the button appears only at index 2. If no adapter
            // is set yet, it stays hidden.
            setNextButtonVisible(pagerAdapter != null && currentIndex == pagerAdapter.count - 1)
        }
    }

    private fun scrollToLastPage() {
        // In RTL the reversed list puts the first content item at the end, so the pager starts
        // there (index 2 of 3) and the user swipes toward index 0.
        if (nurturingViewModel.isFeatureEnabled) {
            val pagerAdapter = getBinding().viewPager
            // The cast holds because showContentList sets this adapter just before calling this
            // method.
            val pagerAdapterSize = pagerAdapter.adapter as NurturingContentAdapter
            pagerAdapter.setCurrentItem(pagerAdapterSize.count - 1, true)
        }
    }

    private fun onNextClicked() {
        // The pending-launch flag and the saved progress are both written before back navigation
        // pops this screen.
        brushingViewModel.setPendingLaunch(true)
        nurturingViewModel.saveContentOpened(fromInfoIcon)
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun setNextButtonVisible(visible: Boolean) {
        getBinding().nextButton.apply {
            if (visible) setVisible() else setInvisible()
        }
    }

    private fun getBinding(): NurturingContentBinding {
        // Valid only between bindView and unbindView. Outside that window the !! throws a
        // NullPointerException.
        return binding!!
    }

    companion object {
        fun newInstance(
            fromInfoIcon: Boolean
        ): NurturingContentFragment = NurturingContentFragment().apply {
            // The flag is set directly on the new instance rather than passed through fragment
            // arguments.
            setFromInfoIcon(fromInfoIcon)
        }
    }
}

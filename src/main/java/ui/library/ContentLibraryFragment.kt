/*
 * A screen that lists tutorials in a two-column grid. On view creation it sets up the toolbar,
 * attaches the adapter, then observes the view model's tutorial list and asks it to load; each
 * list that arrives replaces the adapter's data. Picking a card opens TutorialFragment, whose
 * callback marks that tutorial as read through the view model.
 */
package ui.library

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.cdp.ohc.tuscany.content_ful_expanded_view.TutorialFragment
import com.philips.cdp.ohc.tuscany.contentful.models.TutorialModel
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.ohc.sonicpro.R
import app.databinding.PagerBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.elvivik.support.OnboardingNavUtils
import app.ui.GridSpacingItemDecoration
import ui.cards.TutorialAdapter

class ContentLibraryFragment: BaseFragment() {
    private var _binding: PagerBinding? = null
    /**
     * Valid only between bindView and unbindView; reading it outside that window throws
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private val homeNavigation: HomeNavigation by inject()
    private val tutorialAdapter = TutorialAdapter()

    private val viewModel: TutorialsViewModel by viewModel()

    override fun getLayoutId(): Int = R.layout.fragment_content_library

    override fun getPageName(): String = "Tips and tricks"

    override fun bindView(rootView: View) {
        _binding = PagerBinding.bind(rootView)
    }

    override fun initUiOnViewCreated() {
       // Toolbar and recycler need the binding, and the adapter is attached before observation
       // starts, so the first list lands in an attached adapter.
       initToolbar()
        setupRecycler()
        observeViewModel()
    }

    fun observeViewModel() {
        // Observation is tied to the view lifecycle, so updates stop when the view is destroyed.
        // It is registered before the load request.
        viewModel.tutorials.observe(viewLifecycleOwner, ::onTutorialsChanged)
        viewModel.loadTutorials()
    }

    private fun onTutorialsChanged(list: List<TutorialModel>) {
        tutorialAdapter.setTutorials(list)
        // Needed because setTutorials does not notify the adapter itself.
        tutorialAdapter.notifyDataSetChanged()
        // The listener is set again each time a list arrives.
        tutorialAdapter.setItemClickListener(::onTutorialSelected)
    }

    private fun onTutorialSelected(model: TutorialModel) {
        // The lambda handed to TutorialFragment marks this model as read when it is invoked.
        homeNavigation.navigateTo(TutorialFragment.newInstance(model) { onTutorialRequested(model) })
    }

    private fun onTutorialRequested(model: TutorialModel) {
        viewModel.markAsRead(model)
    }

    private fun setupRecycler() {
        var rv = binding.pagerList
        rv.setHasFixedSize(true)
        // Two spans, matching the span count given to the spacing decoration below; the 20 dp
        // spacing is converted to pixels for this context.
        rv.layoutManager = GridLayoutManager(rv.context, 2)
        rv.adapter = tutorialAdapter

        rv.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                OnboardingNavUtils.dpToPixels(requireContext(), 20),
                true
            )
        )
    }

    private fun initToolbar() {
        binding.titleBar.title.setText(R.string.CONTENT_LIBRARY)
        binding.titleBar.backButton.setOnClickListener {
            // Back goes through the activity's dispatcher and does nothing if the fragment has no
            // activity.
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    override fun unbindView() {
        _binding = null
    }
}

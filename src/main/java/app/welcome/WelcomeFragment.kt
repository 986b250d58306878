/*
 * Shows a welcome page whose title, description, image, optional legal text and button label come
 * from content the view model fetches. On view creation the fragment observes the view model's
 * content LiveData. It then either requests content by the configured contentId or, with no config
 * or id, hides the progress bar and shows Continue at once. Views are reached through a ViewHolder
 * that createViewHolder builds from the binding stored in bindView, and subclasses override both
 * to use another layout. Continue hands navigation to the presenter with the hosting activity.
 */
package app.welcome

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding
import app.elvivik.support.setGone
import app.elvivik.support.setVisible
import app.databinding.WelcomeBinding
import app.insurance.ContentfulBinder
import com.philips.cdp.ohc.tuscany.payers.InsuranceContentFulViewModel
import com.philips.cdp.ohc.tuscany.payers.insurance.InsuranceBaseFragment
import com.philips.ohc.sonicpro.R
import com.philips.cdp.ohc.tuscany.contentful.models.DpContent
import org.koin.androidx.viewmodel.ext.android.viewModel

open class WelcomeFragment : InsuranceBaseFragment() {

    private val viewModel: InsuranceContentFulViewModel by viewModel()

    override fun setToolbarTitle(textViewTitle: TextView) {
        // No toolbar title on this page
    }

    override fun getPageName(): String
        = "Welcome"

    override fun initUiOnViewCreated() {
        // Null items are skipped, so the progress bar stays up until real content arrives. Each
        // item builds a fresh ViewHolder from the current binding.
        viewModel.getContentLiveData().observe(viewLifecycleOwner) {
            insuranceViewItem ->
            insuranceViewItem?.also {
                bindItem(it, createViewHolder())
            }
        }

        // Content is only requested when both the config and its contentId exist. Without an
        // enabled program there is none to wait for: Continue leads to the program code page.
        viewModel.getPayersConfig()?.contentId?.also {
            viewModel.fetchContent(it)
        } ?: createViewHolder().run {
            pbWelcome.setGone()
            button.setVisible()
            button.setOnClickListener { onContinue() }
        }
    }

    private var _binding: ViewBinding? = null
    /**
     * Throws NullPointerException if read before bindView or after unbindView, so createViewHolder
     * may only run while the view exists.
     */
    val binding: ViewBinding
        get() = _binding!!

    fun setBinding(binding: ViewBinding?) {
        _binding = binding
    }

    /**
     * Holder of the view components, used in bindItem
     *
     */
    data class ViewHolder(
        internal val title: TextView,
        internal val desc: TextView,
        internal val logo: ImageView,
        internal val legalInfo: TextView?,
        internal val button: Button,
        internal val pbWelcome: ProgressBar)

    /**
     * The cast assumes bindView stored a WelcomeBinding, and a subclass binding another type must
     * override this as well. legalInfo is null here, so bindItem skips the legal text.
     */
    open fun createViewHolder(): ViewHolder {
        (binding as WelcomeBinding).apply {
            return ViewHolder(
                messageText, descriptionText, welcomeImage,
                null, continueButton, progressBar
            )
        }
    }

    /**
     *
     * Setup of ViewData
     *
     */
    private fun bindItem(insuranceViewItem: DpContent, welcomeViewHolder: ViewHolder) {
        // hide progress
        welcomeViewHolder.pbWelcome.setGone()
        // set Title
        ContentfulBinder.bindText(insuranceViewItem.title, welcomeViewHolder.title)
        // set Description
        ContentfulBinder.bindText(insuranceViewItem.description, welcomeViewHolder.desc)
        //Legal Information
        welcomeViewHolder.legalInfo?.let {
            ContentfulBinder.bindText(insuranceViewItem.legalText, it)
        }
        // bind Asset Image
        ContentfulBinder.bindMedia(requireContext(), insuranceViewItem.image, welcomeViewHolder.logo)

        // The button stays hidden until content is bound, and its label comes from the content
        // rather than a resource.
        welcomeViewHolder.button.text = insuranceViewItem.buttonText
        welcomeViewHolder.button.setVisible()
        welcomeViewHolder.button.setOnClickListener {
            onContinue()
        }
    }

    fun onContinue() {
        // Does nothing when there is no presenter.
        getPresenter()?.navigate(activity)
    }

    companion object Factory {
        fun create(): WelcomeFragment = WelcomeFragment()
    }

    override fun bindView(rootView: View) {
        _binding = WelcomeBinding.bind(rootView)
    }

    /**
     * After this, reading binding throws until bindView runs again.
     */
    override fun unbindView() {
        _binding = null
    }

    @LayoutRes
    override fun getLayoutId(): Int
        = R.layout.fragment_insurance_welcome

}

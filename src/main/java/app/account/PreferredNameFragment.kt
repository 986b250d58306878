/*
 * Lets the user edit their preferred name. The field starts with the profile nickname in italics
 * on a white background, and the next button saves through PreferredNameViewModel and then goes
 * back. Setup binds the button, fills the views and applies the status bar style. onResume hides
 * the keyboard and sets pan mode before the base resume. The binding exists only between bindView
 * and unbindView. Several members are open so subclasses can replace the view model, view setup,
 * saving and navigation.
 */
package app.account

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.lifecycle.ViewModelStoreOwner
import app.databinding.ProfileNameBinding
import androidx.core.content.ContextCompat
import app.systembar.SystemBarStyle
import app.systembar.SystemBarStyler
import com.philips.cdp.ohc.tuscany.BaseCoreActivity
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.ohc.sonicpro.R
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.resolveViewModel

/**
 * Fragment for collecting the user's preferred name
 */
open class PreferredNameFragment : BaseFragment() {

    companion object {
        @JvmField
        val DEFAULT_VALUE = 8
    }

    private var binding: ProfileNameBinding? = null

    /**
     * Shared by getSystemBarStyle and setStatusBarColor, so the style reported afterwards matches
     * the last colour applied.
     */
    @ColorRes
    private var statusBarColor = R.color.white

    // Resolved from the fragment's own view model store and the DI scope
    @OptIn(KoinInternalApi::class)
    open val viewModel: PreferredNameViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val owner: ViewModelStoreOwner = this
        val viewModelStore = owner.viewModelStore
        val extras = defaultViewModelCreationExtras
        resolveViewModel(
            PreferredNameViewModel::class,
            viewModelStore,
            null,
            extras,
            null,
            getKoinScope(),
            null
        )
    }

    override fun getLayoutId(): Int = R.layout.preferred_name_uid

    override fun getPageName(): String = "PreferredNameMET"

    override fun bindView(rootView: View) {
        binding = ProfileNameBinding.bind(rootView)
    }

    override fun unbindView() {
        binding = null
    }

    private val requireBinding: ProfileNameBinding
        get() = checkNotNull(binding)

    ///////////////////////////////////////////////////////////////////////////
    // Initialization
    //////////////////////////////////////////////////////////////////////////
    override fun initUiOnViewCreated() {
        bindSaveButton()
        setupViews()
        setStatusBarColor(statusBarColor)
    }

    override fun getSystemBarStyle(): SystemBarStyle =
        SystemBarStyle(statusBarColor, true, isGestureNavigationColorLight = true)

    override fun onResume() {
        // Runs before super.onResume, so the keyboard is hidden and pan mode is set before the
        // base class resumes.
        adjustForKeyboard()
        super.onResume()
    }

    ///////////////////////////////////////////////////////////////////////////
    // UI related methods
    ///////////////////////////////////////////////////////////////////////////
    open fun setupViews() {
        populateName()
        // Keeps the field's current typeface family and changes only its style to italic.
        val tf = requireBinding.preferredName.typeface
        requireBinding.preferredName.setTypeface(tf, Typeface.ITALIC)
        requireBinding.container.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
    }

    ///////////////////////////////////////////////////////////////////////////
    // Data related methods
    ///////////////////////////////////////////////////////////////////////////
    private fun populateName() {
        requireBinding.preferredName.setText(UtilityAppContext.getInstance().profile.nickName)
    }

    ///////////////////////////////////////////////////////////////////////////
    // Action related methods
    ///////////////////////////////////////////////////////////////////////////
    open fun bindSaveButton() {
        // Captured outside the listener, so the value persists across clicks; if the text is null,
        // the previous value, or "" at first, is saved.
        var preferredName = ""
        requireBinding.nextButton.setOnClickListener {
            requireBinding.preferredName.text?.let { preferredName = it.toString() }
            // The save is skipped when no context is attached.
            context?.let { viewModel.savePreferredName(preferredName, it) }
            navigateBack()
        }
    }

    private fun setStatusBarColor(@ColorRes colorId: Int) {
        statusBarColor = colorId
        applySystemBarStyle(
            SystemBarStyle(statusBarColor, true, isGestureNavigationColorLight = true)
        )
    }

    /**
     * The window is styled when an activity is present, and the colour is also passed to
     * BaseCoreActivity hosts; other hosts get only the window styling.
     */
    private fun applySystemBarStyle(systemBarStyle: SystemBarStyle) {
        activity?.window?.let {
            SystemBarStyler().applySystemBarStyle(
                requireContext(),
                it,
                systemBarStyle
            )
        }
        if (activity is BaseCoreActivity) {
            (activity as BaseCoreActivity).setStatusBarColor(systemBarStyle.statusBarColor)
        }
    }

    private fun hideKeyboard() {
        requireBinding.preferredName.clearFocus()
        val imm: InputMethodManager =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 hides the keyboard tied to this fragment's window token, after focus is cleared.
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    private fun adjustForKeyboard() {
        hideKeyboard()
        activity?.window
            ?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    open fun navigateBack() {
        // Goes through the dispatcher so registered back callbacks run, exactly as for a system
        // back press.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}

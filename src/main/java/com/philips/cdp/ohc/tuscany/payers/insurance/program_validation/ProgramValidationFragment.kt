/*
 * Screen where the user enters a program code and sends it to ProgramValidationViewModel for
 * validation. A text watcher enables the continue button only while the field is non-empty. A
 * click shows progress and clears handledStatus before calling validateProgramCode. The observed
 * status then either navigates on, shows the inline error or shows an offline dialog. The binding
 * is valid only between bindView and unbindView, and handledStatus stops a status from being
 * handled twice when LiveData replays it to a re-created view.
 */
package com.philips.cdp.ohc.tuscany.payers.insurance.program_validation

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import analytics7.ActionTracker
import app.elvivik.support.setGone
import app.elvivik.support.setInvisible
import app.elvivik.support.setVisible
import app.databinding.ProgramCodeBinding
import app.lifecycle.ContextColors
import com.philips.cdp.ohc.tuscany.backend.communication.onvz.ValidationStatus
import com.philips.cdp.ohc.tuscany.onboarding.datarestore.DataRestoreDialogs
import com.philips.cdp.ohc.tuscany.payers.insurance.InsuranceBaseFragment
import com.philips.ohc.sonicpro.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProgramValidationFragment : InsuranceBaseFragment(), View.OnClickListener {

    private val viewModel by viewModel<ProgramValidationViewModel>()
    /**
     * Built on first use from the fragment's context, so it must not be touched before the
     * fragment is attached.
     */
    private val dialog by lazy { DataRestoreDialogs(requireContext(), childFragmentManager) }

    private var _binding: ProgramCodeBinding? = null
    /**
     * Throws if read before bindView or after unbindView.
     */
    private val binding get() = _binding!!

    /**
     * Last status acted on; a re-created view gets it replayed and must not act on it again.
     */
    private var handledStatus: ValidationStatus? = null


    companion object {
        fun newInstance() = ProgramValidationFragment()
    }
    override fun setToolbarTitle(textViewTitle: TextView) = Unit

    override fun getPageName(): String = "Enter Program Code"

    override fun bindView(rootView: View) {
        _binding = ProgramCodeBinding.bind(rootView)
    }

    override fun getLayoutId(): Int = R.layout.fragment_program_validation

    override fun unbindView() {
        _binding = null
    }

    override fun initUiOnViewCreated() {
        // The observer is attached only after the click listener is set, and it is tied to
        // viewLifecycleOwner, so it stops when the view is destroyed.
        binding.continueButton.setOnClickListener(this)
        observeValidationStatus()
        addInputWatcher()
    }

    /**
     * setInputEnabled hides the progress bar, so it must run before programCodeProgress is made
     * visible, or the spinner would stay hidden.
     */
    private fun showProgress() = binding.run {
        setInputEnabled(enabled = false)
        errorText.setInvisible()
        programCodeProgress.setVisible()
    }

    /**
     * This hides the progress bar on every call, including when input is re-enabled after a
     * result.
     */
    private fun setInputEnabled(enabled: Boolean) = binding.run {
        programCodeProgress.setGone()
        // This toggles clickability only, so the faded look and enabled state set by
        // updateContinueButton are left unchanged while a request runs.
        continueButton.isClickable = enabled
        programCodeEdit.isEnabled = enabled
    }

    /**
     * The same colour resource drives the end icon tint and the button background, so both fade or
     * brighten together.
     */
    private fun updateContinueButton(state: Boolean) = binding.run {
        val color = if (state) R.color.btn_continue_color else R.color.btn_continue_faded_color
        programCodeLayout.setEndIconTintList(ContextCompat.getColorStateList(requireContext(), color))
        continueButton.setBackgroundColor(ContextColors.getColor(requireContext(), color))
        continueButton.isEnabled = state
    }

    private fun addInputWatcher(){
        binding.programCodeEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
                Unit

            // This reads the edit field's current text rather than s. For example, clearing the
            // last character gives "", so the button is faded and disabled.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
                updateContinueButton(!TextUtils.isEmpty(binding.programCodeEdit.text.toString()))
        })
    }

    /**
     * Clicks from any other view are ignored.
     */
    override fun onClick(view: View?) = binding.run {
        if (view == continueButton) {
            showProgress()
            // Success and NetworkError are reused instances, so a second offline attempt posts the
            // same object. Clearing handledStatus here lets the observer act on it again.
            handledStatus = null
            viewModel.validateProgramCode(programCodeEdit.text.toString())
        }
    }

    private fun showInvalidCodeError() = binding.run {
        programCodeProgress.setGone()
        setInputEnabled(enabled = true)
        errorText.setVisible()
        // An analytics event is sent each time an invalid code is reported.
        ActionTracker
            .track("sendData", "error", "Invalid program code entered")
    }

    private fun showNetworkError() = binding.run {
        programCodeProgress.setGone()
        setInputEnabled(enabled = true)
        // The dialog's callback only dismisses it, which leaves the user on this screen to retry.
        dialog.showOfflineDialog { dialog.dismiss() }
    }

    private fun navigateNext() {
        // If there is no presenter, a successful validation does nothing.
        getPresenter()?.navigateNext()
    }

    /**
     * Because this when is an expression, any new ValidationStatus subtype needs a branch here for
     * the code to compile.
     */
    private fun handleValidationStatus(status: ValidationStatus) = when(status){
        is ValidationStatus.Success -> navigateNext()
        is ValidationStatus.Error -> showInvalidCodeError()
        is ValidationStatus.NetworkError -> showNetworkError()
    }

    private fun observeValidationStatus() =
        viewModel.getValidationStatus().observe(viewLifecycleOwner) { status ->
            if (status !== handledStatus) {
                handledStatus = status
                handleValidationStatus(status)
            }
        }
}

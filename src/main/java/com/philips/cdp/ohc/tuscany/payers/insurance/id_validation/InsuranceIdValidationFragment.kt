/*
 * Screen where the user enters a participant code for insurance validation. initUiOnViewCreated
 * attaches a watcher that enables the continue button only while the field has text. It also
 * observes the view model's content and validation status, then requests content for the
 * configured participant code. Pressing continue locks the input, shows progress and starts
 * validation. The status observer then posts Success or Error to the activity-scoped user status
 * model, shows an inline error or an offline dialog, and re-enables input on failure. Content
 * fills the texts and turns hyperlink phrases in description2 into spans that open a web agreement
 * page.
 */
package com.philips.cdp.ohc.tuscany.payers.insurance.id_validation

import android.graphics.Color
import android.text.Editable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import app.elvivik.support.setGone
import app.elvivik.support.setInvisible
import app.elvivik.support.SpanUtils.setSpanFirst
import app.elvivik.support.setVisible
import app.databinding.InsuranceIdBinding
import app.lifecycle.ContextColors
import analytics7.ActionTracker
import com.google.gson.Gson
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.cdp.ohc.tuscany.backend.communication.onvz.ValidationStatus
import com.philips.cdp.ohc.tuscany.onboarding.datarestore.DataRestoreDialogs
import com.philips.cdp.ohc.tuscany.payers.InsuranceUserStatusViewModel
import com.philips.cdp.ohc.tuscany.payers.insurance.InsuranceWebAgreementFragment
import com.philips.cdp.ohc.tuscany.welcomeinsurance.InsuranceRegistrationActivity
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import com.philips.cdp.ohc.tuscany.contentful.models.DpContent
import com.philips.cdp.ohc.tuscany.contentful.models.InsuranceHyperlinksModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class InsuranceIdValidationFragment : BaseFragment(), View.OnClickListener {

    companion object {
        private const val TAG = "InsuranceIdValidationFragment"
    }

    private var _binding: InsuranceIdBinding? = null
    /**
     * Throws if read before bindView or after unbindView clears _binding.
     */
    private val binding get() = _binding!!

    private val idValidationViewModel: InsuranceIdValidationViewModel by viewModel()
    /**
     * Scoped to the activity, so statuses posted here are shared with whatever else in that
     * activity observes it.
     */
    private val userStatusViewModel: InsuranceUserStatusViewModel by activityViewModels()
    /**
     * Assigned only by the content observer. bindContentToViews must not run before the first
     * emission.
     */
    private lateinit var viewContentModel: DpContent

    /**
     * Lazy, so requireContext is first called when a dialog is actually needed, not at
     * construction.
     */
    private val progressDialog by lazy {
        DataRestoreDialogs(requireContext(), childFragmentManager)
    }

    /**
     * Always hides the progress spinner. onClick therefore calls this before showing the spinner,
     * or it would be hidden again.
     */
    private fun setInputEnabled(enabled: Boolean) = with(binding) {
        insuranceIdProgress.setGone()
        continueButton.isClickable = enabled
        insuranceIdInput.isEnabled = enabled
    }

    private fun setupInputWatcher() = with(binding) {
        insuranceIdInput.addTextChangedListener(ValidationTextWatcher(binding, this@InsuranceIdValidationFragment))
    }

    /**
     * Only links whose text occurs in originalText get a span. A null text gives an empty
     * spannable, and a null list leaves the text plain.
     */
    private fun applyLinkSpans(txtDesc: TextView, originalText: String?, hyperlinks: List<InsuranceHyperlinksModel>?) {
        val spannable = SpannableString(originalText ?: "")
        hyperlinks?.filter {
            originalText?.contains(it.text.toString()) == true
        }?.forEach { hyperlink ->
            val clickableLinkSpan = ClickableLinkSpan(hyperlink, this@InsuranceIdValidationFragment)
            setSpanFirst(spannable, originalText.toString(), hyperlink.text, clickableLinkSpan)
        }
        txtDesc.text = spannable
        // Without LinkMovementMethod the ClickableSpans would not receive taps. The transparent
        // highlight removes the tap background.
        txtDesc.movementMethod = LinkMovementMethod.getInstance()
        txtDesc.highlightColor = Color.TRANSPARENT
        txtDesc.setVisible()
    }

    private fun observeContent() {
        idValidationViewModel.getContentLiveData().observe(viewLifecycleOwner) { content ->
            logD(TAG, "Id Validation Content :: ${Gson().toJson(content)}")
            // A null emission throws here.
            viewContentModel = content!!
            bindContentToViews()
            // Runs on every emission, so the description is rebuilt with fresh spans each time.
            applyLinkSpans(binding.insuranceIdText2, viewContentModel.description2, viewContentModel.hyperlinks)
        }
    }

    private fun bindContentToViews() = with(binding) {
        insuranceIdWelcome.text = viewContentModel.header
        insuranceIdText.text = viewContentModel.description
        insuranceIdValidationError.text = viewContentModel.errorText
        insuranceIdInput.hint = viewContentModel.hint
        continueButton.text = viewContentModel.continueText
    }

    private fun showNetworkError() {
        binding.insuranceIdProgress.setGone()
        setInputEnabled(true)
        // Input is re-enabled so the user can retry. The dialog's callback only dismisses it.
        progressDialog.showOfflineDialog { progressDialog.dismiss() }
    }

    private fun showInvalidCodeError() {
        setInputEnabled(true)
        binding.insuranceIdValidationError.setVisible()
        ActionTracker.track("sendData", "error", "Invalid participant code entered")
    }

    /**
     * postValue delivers asynchronously on the main thread. NetworkError is not posted, so the
     * shared model keeps its previous status. Null or any other status is only logged.
     */
    private fun handleValidationStatus(status: ValidationStatus?) {
        when (status) {
            is ValidationStatus.Success -> {
                userStatusViewModel.onboardingValidationStatus.postValue(status)
            }

            is ValidationStatus.Error -> {
                userStatusViewModel.onboardingValidationStatus.postValue(status)
                showInvalidCodeError()
            }

            is ValidationStatus.NetworkError -> {
                showNetworkError()
            }

            else -> TuscanyLog.i(TAG, "startObserving: $status")
        }
    }

    private fun observeValidationStatus() {
        idValidationViewModel.getValidationStatus().observe(viewLifecycleOwner) { status ->
            handleValidationStatus(status)
        }
    }

    override fun bindView(rootView: View) {
        _binding = InsuranceIdBinding.bind(rootView)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_insurance_id_validation
    }

    override fun getPageName(): String {
        return "Enter Participant Code"
    }

    override fun initUiOnViewCreated() {
        setupInputWatcher()
        observeContent()
        observeValidationStatus()
        binding.continueButton.setOnClickListener(this)
        // Content is fetched only when both the config and its participant code are non-null.
        // Otherwise the layout texts stay and viewContentModel stays unset.
        idValidationViewModel.getPayersConfig()?.participantCode?.let { participantCode ->
            idValidationViewModel.fetchContent(participantCode)
        }
    }

    override fun onClick(v: View?) {
        with(binding) {
            // Continue is the only view registered with this listener.
            if (v == continueButton) {
                setInputEnabled(false)
                insuranceIdValidationError.setInvisible()
                insuranceIdProgress.setVisible()
                // The raw field text is sent without trimming.
                idValidationViewModel.validateInsuranceId(insuranceIdInput.text.toString())
            }
        }
    }

    override fun unbindView() {
        _binding = null
    }

    private class ValidationTextWatcher(
        private val binding: InsuranceIdBinding,
        private val fragment: InsuranceIdValidationFragment
    ) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            with(binding) {
                // Reads the field rather than s. Typing "A" enables the button with
                // btn_continue_color, and clearing it back to empty disables it with the faded
                // color.
                continueButton.isEnabled = !TextUtils.isEmpty(insuranceIdInput.text.toString())
                val continueColor = if (continueButton.isEnabled) R.color.btn_continue_color else R.color.btn_continue_faded_color
                continueButton.setBackgroundColor(ContextColors.getColor(fragment.requireContext(), continueColor))
            }
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    private class ClickableLinkSpan(
        private val hyperlink: InsuranceHyperlinksModel,
        private val fragment: InsuranceIdValidationFragment
    ) : ClickableSpan() {

        override fun onClick(textView: View) {
            // The null-safe comparison treats a null url like an empty one, so either case returns
            // without navigating.
            if (hyperlink.url?.isEmpty() != false) {
                return
            }

            (fragment.requireActivity() as InsuranceRegistrationActivity).showFragment(
                InsuranceWebAgreementFragment.newInstance(
                    hyperlink.url,
                    fragment.getString(R.string.DELTA_DENTAL_TC_TITLE),
                    true
                ),
                true
            )
        }

        override fun updateDrawState(textPaint: TextPaint) {
            // Replaces the default link styling, using the application context's color so the span
            // does not depend on the fragment being attached.
            textPaint.color = ContextColors.getColor(UtilityAppContext.getContext(), R.color.text_enable_color)
            textPaint.isUnderlineText = true
        }
    }
}

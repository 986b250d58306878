/*
 * Runs the account-intro onboarding screen: it wires a privacy checkbox, a terms checkbox, a
 * country selector and several link texts, and enables a create-account/continue button only when
 * the required boxes are checked. Three LiveData streams from the registration view model drive
 * it: connectivity enables the fields and toggles an offline banner, login status finishes
 * onboarding, and each country emission rebuilds the consent views. The privacyRequired and
 * countryChangeRequested flags link the country flow to the button logic: a dialog pick sets
 * countryChangeRequested, the next country emission unchecks both boxes and then clears it. The
 * button either finishes onboarding directly or launches UserRegistrationActivity through a
 * launcher registered in onAttach, and an OK result from that activity also finishes onboarding.
 */
package app.login2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.elvivik.support.LinkTextHelper
import app.elvivik.support.setInvisible as beInvisible
import app.elvivik.support.setVisible as beVisible
import app.country.CountrySelectionDialog
import app.databinding.NoInternetBinding
import notification.InAppNotificationHelper
import app.onboarding.tour.AnalyticsConsentViewModel
import app.urls.UrlData
import com.philips.cdp.ohc.remoteconfig.RemoteConfig
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingBaseFragment
import com.philips.cdp.ohc.tuscany.onboarding.ToolbarData
import com.philips.cdp.ohc.tuscany.onboarding.browser.ObBrowserFragment
import com.philips.cdp.ohc.tuscany.openUrlWithServiceId
import com.philips.cdp.ohc.tuscany.userregistration.UserRegistrationActivity
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.ohc.sonicpro.R
import com.philips.platform.pim.PIMLaunchFlow
import com.philips.platform.uid.view.widget.CheckBox
import org.koin.androidx.viewmodel.ext.android.viewModel

class UserRegistrationFragment : OnBoardingBaseFragment() {

    /**
     * Koin resolves both view models lazily on first access. The JvmName annotations rename the
     * generated getters so they do not clash on the JVM with the explicit getRegistrationViewModel
     * and getCountryViewModel functions below.
     */
    @get:JvmName("registrationViewModelValue") private val registrationViewModel: LoginViewModel by viewModel()

    @get:JvmName("countryViewModelValue") private val countryViewModel: AnalyticsConsentViewModel by viewModel()

    /**
     * Set in bindView and nulled in unbindView; getBinding() dereferences it with !!, so every UI
     * method must run only while the view exists.
     */
    private var binding: NoInternetBinding? = null
    /**
     * Assigned in initUiOnViewCreated; showInternetNotification uses it, so no connectivity
     * emission may be handled before this is set.
     */
    private lateinit var tuscanyInAppNotification: InAppNotificationHelper
    /**
     * Cached result of shouldShowConsent from the last updatePrivacyViews call, read by
     * updateCreateAccountButton and proceedWithFlow. It starts false, so until a country has been
     * applied only the terms box gates the button.
     */
    private var privacyRequired: Boolean = false
    /**
     * True from a country pick in the dialog until setCountry handles the next country emission;
     * while true, updatePrivacyViews and resetTermsCheckBox uncheck both boxes.
     */
    private var countryChangeRequested: Boolean = false

    /**
     * Registered in onAttach, before the fragment is created, as the Activity Result API requires;
     * openRegistration launches through it.
     */
    private lateinit var startForResult: ActivityResultLauncher<Intent>
    override fun bindView(rootView: View) {
        binding = NoInternetBinding.bind(rootView)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_login
    }

    override fun getPageName(): String? {
        return null
    }

    /**
     * Order matters: the notification helper must exist before observeViewModel, because a
     * connectivity emission reaches showInternetNotification through setFieldsEnabled.
     */
    override fun initUiOnViewCreated() {
        setupUi()
        updateToolbarData()
        tuscanyInAppNotification = InAppNotificationHelper(
            requireContext(), getBinding().layoutNoInternet.id
        )
        observeViewModel()
    }

    private fun observeViewModel() {
        // Observers bound to viewLifecycleOwner stop when the view is destroyed, matching the
        // lifetime of the binding they touch.
        getRegistrationViewModel().pendingEvents.observe(viewLifecycleOwner) {
            onConnectionChanged(it)
        }
        getRegistrationViewModel().loggedInLiveData.observe(viewLifecycleOwner) {
            onLoginStatusChanged(it)
        }
        getRegistrationViewModel().countryLiveData.observe(viewLifecycleOwner) {
            onCountryChanged(it)
        }
    }

    private fun onConnectionChanged(available: Boolean) {
        onAvailabilityChanged(available)
    }

    private fun onLoginStatusChanged(loggedIn: Boolean) {
        if (loggedIn) {
            checkLoginStatusAndProceed()
        }
    }

    /**
     * Each country emission goes to setCountry, which re-evaluates whether consent is required for
     * that country.
     */
    private fun onCountryChanged(country: Pair<String?, Int>?) {
        setCountry(country!!)
    }

    /**
     * The flag passed on is whether the box is currently pressed. A pressed box gets the error
     * drawable for its unchecked state, otherwise the plain unchecked one; that unchecked variant
     * fills both the third and fourth positions.
     */
    private fun updateCheckBoxDrawables(checkBox: CheckBox) {
        val id = checkBox.isPressed
        val uncheckedState = getCheckBoxDrawables(id)
        checkBox.setCheckBoxDrawables(
            uncheckedState.first,
            uncheckedState.second,
            uncheckedState.third,
            uncheckedState.third
        )
    }


    private fun updatePrivacyViews() {
        // Stored in privacyRequired on every call, so button gating follows the latest country.
        // Example: consent not required hides the privacy row together with its error text and
        // icon.
        val consentRequired = getRegistrationViewModel().shouldShowConsent()
        privacyRequired = consentRequired
        getBinding().loginPreview.run {
            if (consentRequired) {
                privacyLabel.beVisible()
                privacyCheckBox.beVisible()
                // After a country change is requested, resetting to unchecked fires the checked-change
                // listener if the box was checked, which also clears the stored flag through setDialogShown(false).
                if (countryChangeRequested) privacyCheckBox.isChecked = false
                updateCheckBoxDrawables(privacyCheckBox)

            } else {
                privacyLabel.beInvisible()
                privacyCheckBox.beInvisible()
                privacyErrorText.beInvisible()
                privacyErrorImage.beInvisible()
            }
        }
    }

    /**
     * Enabling does not switch the button on directly; it re-derives the button state from the
     * checkboxes. Disabling forces it off. The offline banner is shown whenever isEnabled is
     * false.
     */
    private fun setFieldsEnabled(isEnabled: Boolean) {
        getBinding().loginPreview.run {
            privacyLabel.isEnabled = isEnabled
            privacyCheckBox.isEnabled = isEnabled
            termsLabel.isEnabled = isEnabled
            termsCheckBox.isEnabled = isEnabled
            privacyNoticeText.isEnabled = isEnabled
            countrySelectText.isEnabled = isEnabled
            if (isEnabled) {
                updateCreateAccountButton()
            } else {
                disableCreateAccount()
            }
        }
        showInternetNotification(isEnabled)
    }

    /**
     * For a supported product the button reads Continue and the login link is hidden. Otherwise it
     * reads Create Account, the view model is reinitialized and the link is shown. The button
     * state is computed last, after the checkboxes may have been reset.
     */
    private fun updateCreateAccountViews() {
        getBinding().loginPreview.run {
            if (getRegistrationViewModel().isProductSupported()) {
                createAccountButton.setText(R.string.TXT_CONTINUE)
                loginOptionText.beInvisible()
            } else {
                createAccountButton.setText(R.string.CREATE_ACCOUNT)
                getRegistrationViewModel().reinitialize()
                loginOptionText.beVisible()
            }
            updatePrivacyViews()
            resetTermsCheckBox()
            privacyLayout.beVisible()
            termsLayout.beVisible()
            privacyNoticeText.beVisible()
        }
        updateCreateAccountButton()
    }

    /**
     * The privacy label's link callback opens the privacy notice.
     */
    private fun setupPrivacyLink() {
        LinkTextHelper().setLinkText(
            getBinding().loginPreview.privacyLabel,
            getString(R.string.PERSONAL_DATA_CONSENT),
            getString(R.string.OB_PRIVACY_NOTICE),
            R.color.textLinkColor
        ) { openPrivacyNotice() }
    }


    /**
     * Opens the URL registered under the "privacy.notice" service id with the privacy-notice
     * title; openPrivacyNoticeFromLink does the same from the separate notice text.
     */
    private fun openPrivacyNotice() {
        openUrlWithServiceId(
            "privacy.notice",
            R.string.ABT_PRIVACY_NOTICE
        )
    }

    private fun setupPrivacyNoticeLink() {
        LinkTextHelper().setLinkText(
            getBinding().loginPreview.privacyNoticeText,
            getString(R.string.READ_PRIVACY_NOTICE),
            getString(R.string.OB_PRIVACY_NOTICE),
            R.color.textLinkColor
        ) { openPrivacyNoticeFromLink() }
    }

    private fun openPrivacyNoticeFromLink() {
        openUrlWithServiceId(
            "privacy.notice",
            R.string.ABT_PRIVACY_NOTICE
        )
    }

    private fun setupTermsLink() {
        LinkTextHelper().setLinkText(
            getBinding().loginPreview.termsLabel,
            getString(R.string.OB_TERMS_AND_CONDITION_ACCEPT_TITLE),
            getString(R.string.OB_TERMS_OF_USE),
            R.color.textLinkColor
        ) { openTermsOfUse() }
    }

    /**
     * Uses the "terms.condition" service id with the terms-of-use title.
     */
    private fun openTermsOfUse() {
        openUrlWithServiceId(
            "terms.condition",
            R.string.ABT_TERMS_OF_USE
        )
    }


    /**
     * Mirrors updatePrivacyViews for the terms box. Unchecking a checked box fires
     * onTermsCheckedChanged, which also writes isReady = false to the view model.
     */
    private fun resetTermsCheckBox() {
        if (countryChangeRequested) getBinding().loginPreview.termsCheckBox.isChecked = false
        updateCheckBoxDrawables(getBinding().loginPreview.termsCheckBox)
        getBinding().loginPreview.termsErrorText.beInvisible()
        getBinding().loginPreview.termsErrorImage.beInvisible()
    }

    /**
     * With both boxes checked, registration starts. Otherwise each box's error row is re-evaluated
     * on its own through updateErrorState, which shows it only when that box is pressed and
     * unchecked.
     */
    private fun validateCheckboxes(option: PIMLaunchFlow) {
        getBinding().loginPreview.run {
            if (privacyCheckBox.isChecked && termsCheckBox.isChecked) {
                openRegistration(option)
            } else {
                updateErrorState(privacyCheckBox.isChecked, privacyCheckBox, privacyErrorText, privacyErrorImage)
                updateErrorState(termsCheckBox.isChecked, termsCheckBox, termsErrorText, termsErrorImage)
            }
        }
    }


    /**
     * Re-queries the view model before acting, then tracks the "Account Success" page and finishes
     * onboarding.
     */
    private fun checkLoginStatusAndProceed() {
        logI("UserRegistrationFragment", " checkLoginStatusAndProceed ....")
        if (getRegistrationViewModel().isUserLoggedIn()) {
            logI("UserRegistrationFragment", " checkLoginStatusAndProceed user logged in ....")

            AnalyticsTracker.trackPage("Account Success")
            onRegistrationSuccess()
        }
    }


    /**
     * When online and the remote config status holds any value other than 1, the view model starts
     * remote config again. The fields then follow availability.
     */
    private fun onAvailabilityChanged(avaliable: Boolean) {
        if (avaliable && RemoteConfig.getOrCreate().getConfigStatus().value != 1)
            getRegistrationViewModel().startRemoteConfig()

        setFieldsEnabled(avaliable)
    }

    /**
     * Drawables are loaded afresh on each call through requireContext, so this must only run while
     * the fragment is attached.
     */
    private fun getCheckBoxDrawables(isUserAction: Boolean): Triple<Drawable?, Drawable?, Drawable?> {
        val checked = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.uid_checkbox_checked_enabled
        )
        val disabledChecked = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.uid_checkbox_checked_disabled
        )
        val errorUnchecked =
            ContextCompat.getDrawable(requireContext(), R.drawable.uid_checkbox_enabled_error)
        val unchecked =
            ContextCompat.getDrawable(requireContext(), R.drawable.uid_checkbox_unchecked_enabled)

        // A user interaction shows the error drawable for the unchecked state
        return if (isUserAction) {
            Triple(checked, disabledChecked, errorUnchecked)
        } else {
            Triple(checked, disabledChecked, unchecked)
        }
    }


    /**
     * Disabling swaps the button background and dims the login text to half opacity. The text
     * colour is left as it is, while enableCreateAccount sets it to white.
     */
    private fun disableCreateAccount() = getBinding().loginPreview.run {
        createAccountButton.run {
            isEnabled = false
            setBackgroundResource(R.drawable.create_account_disable)
        }
        loginOptionText.run {
            isEnabled = false
            alpha = 0.5f
        }
    }

    private fun enableCreateAccount() = getBinding().loginPreview.run {
        createAccountButton.run {
            isEnabled = true
            setBackgroundResource(R.drawable.create_account_enable)
            setTextColor(
                ContextCompat.getColor(
                    this.context,
                    R.color.uidColorWhite
                )
            )
        }
        loginOptionText.run {
            isEnabled = true
            alpha = 1.0f
        }
    }

    private fun getCountryViewModel() = countryViewModel
    private fun getRegistrationViewModel() = registrationViewModel
    /**
     * Throws a NullPointerException if called after unbindView.
     */
    private fun getBinding() = binding!!

    /**
     * Only an OK result with request code 100 counts, and the launcher in onAttach always passes
     * 100. The device profile is updated before onRegistrationSuccess moves on.
     */
    private fun onActivityResult(requestCode: Int, result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK && requestCode == 100) {
            getRegistrationViewModel().updateDeviceProfile()
            onRegistrationSuccess()
        }
    }

    private fun onCreateAccountClicked() {
        proceedWithFlow(PIMLaunchFlow.CREATE)
    }

    /**
     * The view model's dialogShown mirrors the privacy box, and setupUi restores the box from it
     * when the view is rebuilt.
     */
    private fun onPrivacyCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        getRegistrationViewModel().dialogShown = isChecked
        updateErrorState(
            isChecked,
            getBinding().loginPreview.privacyCheckBox,
            getBinding().loginPreview.privacyErrorText,
            getBinding().loginPreview.privacyErrorImage
        )
    }

    /**
     * isReady mirrors the terms box in the same way that dialogShown mirrors the privacy box.
     */
    private fun onTermsCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        getRegistrationViewModel().isReady = isChecked
        updateErrorState(
            isChecked,
            getBinding().loginPreview.termsCheckBox,
            getBinding().loginPreview.termsErrorText,
            getBinding().loginPreview.termsErrorImage
        )
    }

    private fun onCountryClicked() {
        showCountryDialog()
    }

    /**
     * Updates the consent version before onboarding advances.
     */
    fun onRegistrationSuccess() {
        getRegistrationViewModel().updateConsentVersion()
        finishOnboarding()
    }

    /**
     * Runs the country view model's analytics check first. The chosen flow travels as the
     * serializable extra "UDI_OPTION", and the outcome returns through onActivityResult.
     */
    private fun openRegistration(option: PIMLaunchFlow) {
        getCountryViewModel().checkAnalyticsStatus()
        val intent = Intent(requireContext(), UserRegistrationActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("UDI_OPTION", option)
        intent.putExtras(bundle)
        startForResult.launch(intent)
    }

    /**
     * The parameter means "online": false configures and shows the no-internet banner with its
     * title, description and background colour, and true hides it.
     */
    private fun showInternetNotification(isVisible: Boolean) {
        with(tuscanyInAppNotification) {
            if (!isVisible) {
                setupNotification(
                    getString(R.string.NO_INTERNET_TITLE),
                    getString(R.string.INTERNET_OFFLINE_ERROR_DESCRIPTION),
                    null,
                    null,
                    ContextCompat.getColor(requireContext(), R.color.no_internet_background),
                    true
                )
                show()
            } else {
                hide()
            }
        }
    }


    /**
     * Example: a pressed, unchecked box shows its error text and icon, while a checked or
     * unpressed box hides them. The button state is recomputed afterwards in both cases.
     */
    private fun updateErrorState(
        isChecked: Boolean,
        checkBox: CheckBox,
        linkView: TextView,
        icon: ImageView
    ) {
        rootView.run {
            updateCheckBoxDrawables(checkBox)
            if (checkBox.isPressed && !isChecked) {
                linkView.beVisible()
                icon.beVisible()
            } else {
                linkView.beInvisible()
                icon.beInvisible()
            }
            updateCreateAccountButton()
        }
    }

    /**
     * The country name comes from the string resource id in the pair's second value. The flag is
     * cleared only after the views are rebuilt, so the resets inside updateCreateAccountViews
     * still see it as true.
     */
    private fun setCountry(country: Pair<String?, Int>) {
        getBinding().loginPreview.countrySelectText.text = getString(country.second)
        updateCreateAccountViews()
        countryChangeRequested = false
    }


    /**
     * Passes the current country code, or null if none is loaded yet. The dialog's callback runs
     * refreshCountry.
     */
    private fun showCountryDialog() {
        val dialogFragment = CountrySelectionDialog { refreshCountry() }
        val args = Bundle()
        args.putString("selectedCountryCode", getRegistrationViewModel().countryLiveData.value?.first)
        dialogFragment.arguments = args
        dialogFragment.show(childFragmentManager, "countrySelectionDialog")
    }

    /**
     * The flag is set before fetchHomeCountry, so the resulting country emission unchecks both
     * boxes.
     */
    private fun refreshCountry() {
        countryChangeRequested = true
        getRegistrationViewModel().run {
            fetchHomeCountry()
            resetReadFlags()
        }
    }

    /**
     * The selected country is tracked on every call. Trace: for a supported product with terms
     * checked, analytics is declined, a reminder time is recorded and onboarding finishes without
     * registration. Otherwise, if privacy is required, both boxes are validated; if it is not
     * required and terms is checked, registration opens; if neither applies, the terms error state
     * is refreshed with isChecked false.
     */
    private fun proceedWithFlow(option: PIMLaunchFlow) {
        AnalyticsTracker.trackAction(
            "sendData",
            "countrySelected",
            getRegistrationViewModel().countryLiveData.value?.first
        )
        if (getRegistrationViewModel().isProductSupported() && getBinding().loginPreview.termsCheckBox.isChecked) {
            getCountryViewModel().declineAnalytics()
            getRegistrationViewModel().recordReminderTime()
            finishOnboarding()
        } else {
            if (privacyRequired) {
                validateCheckboxes(option)
            } else if (getBinding().loginPreview.termsCheckBox.isChecked) {
                openRegistration(option)
            } else {
                updateErrorState(
                    false,
                    getBinding().loginPreview.termsCheckBox,
                    getBinding().loginPreview.termsErrorText,
                    getBinding().loginPreview.termsErrorImage
                )
            }
        }
    }


    /**
     * A logged-in user gets ToolbarData(true, false); anyone else gets the base class toolbar.
     */
    override fun buildToolbarData(): ToolbarData {
        if(getRegistrationViewModel().isUserLoggedIn()) {
            return ToolbarData(true, false)
        }
        return super.buildToolbarData()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        startForResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { onActivityResult(100, it) }
    }


    /**
     * On every resume the button is re-derived from the checkboxes when online, or forced off when
     * offline.
     */
    override fun onResume() {
        super.onResume()
        if (getRegistrationViewModel().isInternetAvailable()) {
            updateCreateAccountButton()
        } else {
            disableCreateAccount()
        }
    }

    /**
     * Example: with privacyRequired true, privacy checked and terms unchecked, the button stays
     * disabled. With privacyRequired false and terms checked, it is enabled whatever the privacy
     * box shows.
     */
    private fun updateCreateAccountButton() {
        val consentRequired = privacyRequired
        val b = getBinding()
        if (consentRequired && b.loginPreview.privacyCheckBox.isChecked &&
            b.loginPreview.termsCheckBox.isChecked
        ) {
            enableCreateAccount()
        } else if (!consentRequired && b.loginPreview.termsCheckBox.isChecked) {
            enableCreateAccount()
        } else {
            disableCreateAccount()
        }
    }

    private fun setupLoginLink() {
        LinkTextHelper().setLinkText(
            getBinding().loginPreview.loginOptionText,
            getString(R.string.LOGIN_OR_CREATE_ACCOUNT),
            getString(R.string.OB_LOGIN_TITLE),
            R.color.textLinkColor
        ) { openLoginScreen() }
    }

    /**
     * The login link runs the same gated flow as the create-account button, but with the LOGIN
     * option.
     */
    private fun openLoginScreen() {
        proceedWithFlow(PIMLaunchFlow.LOGIN)
    }


    /**
     * The checkbox states are restored from the view model before the listeners are attached, so
     * restoring them writes nothing back and shows no errors. A country already cached is applied
     * at once while countryChangeRequested is false, so the restored boxes are kept.
     */
    private fun setupUi() {
        AnalyticsTracker.trackPage("Account Intro")
        setupLoginLink()
        getBinding().stepTitle.setText(R.string.LOGIN_SCREEN_TITLE)
        getBinding().loginPreview.run {
            createAccountButton.setOnClickListener { onCreateAccountClicked() }
            privacyCheckBox.isChecked = getRegistrationViewModel().dialogShown
            privacyCheckBox.setOnCheckedChangeListener { button, isChecked ->
                onPrivacyCheckedChanged(
                    button,
                    isChecked
                )
            }
            termsCheckBox.isChecked = getRegistrationViewModel().isReady
            termsCheckBox.setOnCheckedChangeListener { button, isChecked ->
                onTermsCheckedChanged(
                    button,
                    isChecked
                )
            }
            countrySelectText.setOnClickListener { onCountryClicked() }
            getRegistrationViewModel().countryLiveData.value?.let {
                setCountry(it)
            }
            setupPrivacyNoticeLink()
            setupPrivacyLink()
            setupTermsLink()
        }
    }

    /**
     * Shows the URL in an in-app browser fragment with the given title resource.
     */
    override fun showUrl(urlData: UrlData) {
        val fragment = ObBrowserFragment.newInstance(
            urlData.url, urlData.titleStrId
        )
        openFragment(fragment)
    }

    /**
     * From this point on, any getBinding call throws.
     */
    override fun unbindView() {
        binding = null
    }

    /**
     * Delegates to the base class's moveToNextState.
     */
    fun finishOnboarding() {
        moveToNextState()
    }

    companion object
}

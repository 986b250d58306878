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

    private val registrationViewModel: LoginViewModel by viewModel()

    private val countryViewModel: AnalyticsConsentViewModel by viewModel()

    private var binding: NoInternetBinding? = null
    private lateinit var tuscanyInAppNotification: InAppNotificationHelper
    private var privacyRequired: Boolean = false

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

    override fun initUiOnViewCreated() {
        setupUi()
        updateToolbarData()
        // This must be created before observeViewModel, because the connection observer calls
        // showInternetNotification, which reads this lateinit field.
        tuscanyInAppNotification = InAppNotificationHelper(
            requireContext(), getBinding().c.id
        )
        observeViewModel()
    }

    private fun observeViewModel() {
        getRegistrationViewModel().getPendingEvents().observe(viewLifecycleOwner) {
            onConnectionChanged(it)
        }
        getRegistrationViewModel().getLoggedInLiveData().observe(viewLifecycleOwner) {
            onLoginStatusChanged(it)
        }
        getRegistrationViewModel().getCountryLiveData().observe(viewLifecycleOwner) {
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

    private fun onCountryChanged(country: Pair<String, Int>?) {
        setCountry(country!!)
    }

    private fun updateCheckBoxDrawables(checkBox: CheckBox) {
        // A pressed box is treated as a user action, which selects the error drawable for the
        // unchecked state. Changes made in code leave the box unpressed, so they get the normal
        // unchecked drawable.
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
        val consentRequired = getRegistrationViewModel().shouldShowConsent()
        privacyRequired = consentRequired
        getBinding().e.run {
            if (consentRequired) {
                E.beVisible()
                c.beVisible()
                // Resetting to unchecked fires the checked-change listener if the box was checked,
                // which also clears the stored flag through setDialogShown(false).
                c.isChecked = false
                updateCheckBoxDrawables(c)

            } else {
                E.beInvisible()
                c.beInvisible()
                C.beInvisible()
                s.beInvisible()
            }
        }
    }

    private fun setFieldsEnabled(isEnabled: Boolean) {
        getBinding().e.run {
            E.isEnabled = isEnabled
            c.isEnabled = isEnabled
            H.isEnabled = isEnabled
            e.isEnabled = isEnabled
            F.isEnabled = isEnabled
            G.isEnabled = isEnabled
            if (isEnabled) {
                updateCreateAccountButton()
            } else {
                disableCreateAccount()
            }
        }
        // The offline notification is shown exactly when the fields are disabled, and hidden when
        // they are enabled.
        showInternetNotification(isEnabled)
    }

    private fun updateCreateAccountViews() {
        getBinding().e.run {
            if (getRegistrationViewModel().isProductSupported()) {
                r.setText(R.string.TXT_CONTINUE)
                u.beInvisible()
            } else {
                r.setText(R.string.CREATE_ACCOUNT)
                // The view model is reinitialized whenever an unsupported product is shown for the
                // current country.
                getRegistrationViewModel().reinitialize()
                u.beVisible()
            }
            // This must run before updateCreateAccountButton below, because the button state reads
            // the privacyRequired value set here.
            updatePrivacyViews()
            resetTermsCheckBox()
            x.beVisible()
            A.beVisible()
            F.beVisible()
        }
        updateCreateAccountButton()
    }

    private fun setupPrivacyLink() {
        LinkTextHelper().setupLink(
            getBinding().e.E,
            getString(R.string.PERSONAL_DATA_CONSENT),
            getString(R.string.OB_PRIVACY_NOTICE),
            R.color.textLinkColor
        ) { openPrivacyNotice() }
    }


    private fun openPrivacyNotice() {
        openUrlWithServiceId(
            "privacy.notice",
            R.string.ABT_PRIVACY_NOTICE
        )
    }

    private fun setupPrivacyNoticeLink() {
        LinkTextHelper().setupLink(
            getBinding().e.F,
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
        LinkTextHelper().setupLink(
            getBinding().e.H,
            getString(R.string.OB_TERMS_AND_CONDITION_ACCEPT_TITLE),
            getString(R.string.OB_TERMS_OF_USE),
            R.color.textLinkColor
        ) { openTermsOfUse() }
    }

    private fun openTermsOfUse() {
        openUrlWithServiceId(
            "terms.condition",
            R.string.ABT_TERMS_OF_USE
        )
    }


    private fun resetTermsCheckBox() {
        // Like the privacy box, this fires onTermsCheckedChanged when the box was checked, so the
        // stored ready flag is cleared too.
        getBinding().e.e.isChecked = false
        updateCheckBoxDrawables(getBinding().e.e)
        getBinding().e.D.beInvisible()
        getBinding().e.t.beInvisible()
    }

    private fun validateCheckboxes(option: PIMLaunchFlow) {
        getBinding().e.run {
            if (c.isChecked && e.isChecked) {
                openRegistration(option)
            } else {
                updateErrorState(c.isChecked, c, C, s)
                updateErrorState(e.isChecked, e, D, t)
            }
        }
    }


    private fun checkLoginStatusAndProceed() {
        logI("UserRegistrationFragment", " checkLoginStatusAndProceed ....")
        if (getRegistrationViewModel().isUserLoggedIn()) {
            logI("UserRegistrationFragment", " checkLoginStatusAndProceed user logged in ....")

            AnalyticsTracker.trackPage("Account Success")
            onRegistrationSuccess()
        }
    }


    private fun onAvailabilityChanged(avaliable: Boolean) {
        // Remote config is restarted only when the connection is available and the config status
        // is anything other than 1.
        if (avaliable && RemoteConfig.getInstance().getConfigStatus().value != 1)
            getRegistrationViewModel().startRemoteConfig()

        setFieldsEnabled(avaliable)
    }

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
     * The login link is disabled together with the button and dimmed to half alpha.
     */
    private fun disableCreateAccount() = getBinding().e.run {
        r.run {
            isEnabled = false
            setBackgroundResource(R.drawable.create_account_disable)
        }
        u.run {
            isEnabled = false
            alpha = 0.5f
        }
    }

    private fun enableCreateAccount() = getBinding().e.run {
        r.run {
            isEnabled = true
            setBackgroundResource(R.drawable.create_account_enable)
            setTextColor(
                ContextCompat.getColor(
                    this.context,
                    R.color.uidColorWhite
                )
            )
        }
        u.run {
            isEnabled = true
            alpha = 1.0f
        }
    }

    private fun getCountryViewModel() = countryViewModel
    private fun getRegistrationViewModel() = registrationViewModel
    /**
     * This throws if called before bindView or after unbindView, which clears the binding.
     */
    private fun getBinding() = binding!!

    private fun onActivityResult(requestCode: Int, result: ActivityResult) {
        // The device profile is updated before onboarding is finished through
        // onRegistrationSuccess.
        if (result.resultCode == Activity.RESULT_OK && requestCode == 100) {
            getRegistrationViewModel().updateDeviceProfile()
            onRegistrationSuccess()
        }
    }

    private fun onCreateAccountClicked() {
        proceedWithFlow(PIMLaunchFlow.CREATE)
    }

    private fun onPrivacyCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        getRegistrationViewModel().setDialogShown(isChecked)
        updateErrorState(
            isChecked,
            getBinding().e.c,
            getBinding().e.C,
            getBinding().e.s
        )
    }

    private fun onTermsCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        getRegistrationViewModel().setReady(isChecked)
        updateErrorState(
            isChecked,
            getBinding().e.e,
            getBinding().e.D,
            getBinding().e.t
        )
    }

    private fun onCountryClicked() {
        showCountryDialog()
    }

    fun onRegistrationSuccess() {
        // The consent version is updated before the step is left, for both a completed login and a
        // returned registration.
        getRegistrationViewModel().updateConsentVersion()
        finishOnboarding()
    }

    private fun openRegistration(option: PIMLaunchFlow) {
        getCountryViewModel().checkAnalyticsStatus()
        val intent = Intent(requireContext(), UserRegistrationActivity::class.java)
        val bundle = Bundle()
        // The chosen flow travels to the activity as a serializable extra under this key.
        bundle.putSerializable("UDI_OPTION", option)
        intent.putExtras(bundle)
        startForResult.launch(intent)
    }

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


    private fun updateErrorState(
        isChecked: Boolean,
        checkBox: CheckBox,
        linkView: TextView,
        icon: ImageView
    ) {
        rootView.run {
            updateCheckBoxDrawables(checkBox)
            // The warning text and icon appear only for a box the user pressed and left unchecked,
            // so untouched boxes show no error.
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

    private fun setCountry(country: Pair<String, Int>) {
        getBinding().e.G.text = getString(country.second)
        updateCreateAccountViews()
    }


    private fun showCountryDialog() {
        val dialogFragment = CountrySelectionDialog { refreshCountry() }
        val args = Bundle()
        // The current country code is passed so the dialog can preselect it. The code is null when
        // no country has been set yet.
        args.putString("selectedCountryCode", getRegistrationViewModel().getCountryLiveData().value?.first)
        dialogFragment.arguments = args
        dialogFragment.show(childFragmentManager, "countrySelectionDialog")
    }

    private fun refreshCountry() {
        getRegistrationViewModel().run {
            fetchHomeCountry()
            // Read flags are reset after the country is fetched again, so a new country starts
            // without them.
            resetReadFlags()
        }
    }

    private fun proceedWithFlow(option: PIMLaunchFlow) {
        AnalyticsTracker.trackAction(
            "sendData",
            "countrySelected",
            getRegistrationViewModel().getCountryLiveData().value?.first
        )
        // A supported product with terms accepted skips the registration screen entirely.
        // Analytics is declined, a reminder time is recorded and onboarding ends, whichever flow
        // option was passed.
        if (getRegistrationViewModel().isProductSupported() && getBinding().e.e.isChecked) {
            getCountryViewModel().declineAnalytics()
            getRegistrationViewModel().recordReminderTime()
            finishOnboarding()
        } else {
            // privacyRequired stays false until updatePrivacyViews has run for a country. Until
            // then only the terms box is checked.
            if (privacyRequired) {
                validateCheckboxes(option)
            } else if (getBinding().e.e.isChecked) {
                openRegistration(option)
            } else {
                updateErrorState(
                    false,
                    getBinding().e.e,
                    getBinding().e.D,
                    getBinding().e.t
                )
            }
        }
    }


    override fun buildToolbarData(): ToolbarData {
        if(getRegistrationViewModel().isUserLoggedIn()) {
            return ToolbarData(true, false)
        }
        return super.buildToolbarData()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration has to happen in onAttach, before the fragment is created, because
        // registering later throws IllegalStateException. The callback always passes 100, so every
        // result from this launcher passes the request-code check, and only RESULT_OK matters.
        startForResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { onActivityResult(100, it) }
    }


    override fun onResume() {
        super.onResume()
        // The button is evaluated again on resume, because connectivity may have changed while the
        // fragment was paused.
        if (getRegistrationViewModel().isInternetAvailable()) {
            updateCreateAccountButton()
        } else {
            disableCreateAccount()
        }
    }

    private fun updateCreateAccountButton() {
        val consentRequired = privacyRequired
        val b = getBinding()
        // The terms box is always required. The privacy box is required as well only when consent
        // is shown for the current country.
        if (consentRequired && b.e.c.isChecked &&
            b.e.e.isChecked
        ) {
            enableCreateAccount()
        } else if (!consentRequired && b.e.e.isChecked) {
            enableCreateAccount()
        } else {
            disableCreateAccount()
        }
    }

    private fun setupLoginLink() {
        LinkTextHelper().setupLink(
            getBinding().e.u,
            getString(R.string.LOGIN_OR_CREATE_ACCOUNT),
            getString(R.string.OB_LOGIN_TITLE),
            R.color.textLinkColor
        ) { openLoginScreen() }
    }

    private fun openLoginScreen() {
        proceedWithFlow(PIMLaunchFlow.LOGIN)
    }


    private fun setupUi() {
        AnalyticsTracker.trackPage("Account Intro")
        setupLoginLink()
        getBinding().m.setText(R.string.LOGIN_SCREEN_TITLE)
        getBinding().e.run {
            r.setOnClickListener { onCreateAccountClicked() }
            // The saved checked state is restored before the listener is attached, so restoring it
            // does not call back into the view model or redraw the error state.
            c.isChecked = getRegistrationViewModel().isDialogShown()
            c.setOnCheckedChangeListener { button, isChecked ->
                onPrivacyCheckedChanged(
                    button,
                    isChecked
                )
            }
            e.isChecked = getRegistrationViewModel().isReady()
            e.setOnCheckedChangeListener { button, isChecked ->
                onTermsCheckedChanged(
                    button,
                    isChecked
                )
            }
            G.setOnClickListener { onCountryClicked() }
            // A country that is already known is applied at once. The LiveData observer registered
            // afterwards also delivers the current value once started, so setCountry can run
            // twice.
            getRegistrationViewModel().getCountryLiveData().value?.let {
                setCountry(it)
            }
            setupPrivacyNoticeLink()
            setupPrivacyLink()
            setupTermsLink()
        }
    }

    override fun showUrl(urlData: UrlData) {
        val fragment = ObBrowserFragment.create(
            urlData.url, urlData.titleStrId
        )
        showFragment(fragment)
    }

    override fun unbindView() {
        binding = null
    }

    fun finishOnboarding() {
        moveToNextStep()
    }

    companion object
}

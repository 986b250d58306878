/*
 * Shows the signed-in user's name, family name and contact details, a privacy-notice link and a
 * manage-account entry that opens the registration profile activity. When the view is created, it
 * sets up the toolbar and link and then stops with a logged-out dialog if no user is logged in.
 * Otherwise it asks the view model whether manage-account should show and loads the user details.
 * On every resume while visible, it hides the main layout behind a progress indicator and reloads
 * details. It then either finishes a requested account deletion or shows the layout again.
 */
package com.philips.cdp.ohc.tuscany.profile

import app.account.DeleteAccountInfoFragment
import app.account.DeleteAccountViewModel
import app.account.NetworkErrorDialog
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import browser2.BrowserDialogFragment
import com.philips.cdp.ohc.tuscany.BaseConsentFragment
import com.philips.cdp.ohc.tuscany.gdpr.AppResetUtil
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.tuscany.userregistration.UserRegistrationProfileActivity
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import app.databinding.ProfileBinding
import org.koin.android.ext.android.inject
import app.urls.UrlData
import app.elvivik.support.LinkTextHelper
import app.elvivik.support.setGone
import app.elvivik.support.setVisible

class ProfileDetailFragment : BaseConsentFragment() {

    /**
     * Backing field for binding; it is set in bindView and cleared in unbindView, so views are
     * only reachable between those two calls.
     */
    private var _binding: ProfileBinding? = null

    private val profileViewModel: DeleteAccountViewModel by inject()

    /**
     * Assigned in onAttach; launching it before attachment throws because it is lateinit.
     */
    private lateinit var startForResult: ActivityResultLauncher<Intent>

    private val homeNavigationLazy: HomeNavigation by inject()

    /**
     * Built lazily because requireActivity() only works once the fragment is attached; it is
     * created on first use.
     */
    private val dialogHelperLazy: NetworkErrorDialog by lazy {
        NetworkErrorDialog(requireActivity(), childFragmentManager)
    }




    override fun getPageName(): String = "aboutme"




    /**
     * Runs when the details reload from onResume completes. If a deletion was requested, it runs
     * the view model's post-deletion steps and logs out. A successful logout resets app state and
     * navigates to DeleteAccountInfoFragment, while a failed one is only logged. With no deletion
     * pending, it swaps the progress indicator back for the main layout.
     */
    private fun handleDeleteAccountState() {
        if (profileViewModel.isDeleteRequested()) {
            profileViewModel.launchDartSetUp()
            profileViewModel.trackDeleteAccountSuccess()
            profileViewModel.logOut(
                onUserLoggedOutSuccess = {
                    AppResetUtil.logout(requireContext(), null)
                    homeNavigation.navigateTo(DeleteAccountInfoFragment())
                },
                onUserlLoggedOutFail = {
                    TuscanyLog.i("Profile", "Delete account success but logout failed ")
                }
            )
        } else if (isVisible) {
            binding.deleteAccountProgress.setGone()
            binding.profileMainLayout.setVisible()
        }
    }

    override fun bindView(rootView: View) {
        _binding = ProfileBinding.bind(rootView)
    }

    override fun unbindView() {
        _binding = null
    }

    override fun getLayoutId(): Int = R.layout.profile_about_me_layout

    private val dialogHelper: NetworkErrorDialog
        get() = dialogHelperLazy

    private val binding: ProfileBinding
        get() = _binding!!

    private fun updateManageAccountVisibility(visible: Boolean) {
        val layout = binding.manageAccountLayout
        if (visible) {
            layout.setVisible()
        } else {
            layout.setGone()
        }
    }

    /**
     * With no connectivity, it shows the network error dialog instead of opening the profile
     * activity.
     */
    private fun launchUserRegistration() {
        if (profileViewModel.isInternetAvailable()) {
            profileViewModel.trackManageAccount()
            startForResult.launch(Intent(requireContext(), UserRegistrationProfileActivity::class.java))
        } else {
            dialogHelper.showNetworkErrorDialog()
        }
    }

    override fun initUiOnViewCreated() {
        initToolbar()
        setPrivacyNoticeHyperLink()

        // A logged-out user gets only the dialog; the toolbar and privacy link were set up just
        // before, so they still work.
        if (!profileViewModel.isLoggedIn()) {
            showUserLoggedOutDialog()
            return
        }

        // The view model's callback decides whether the manage-account layout is shown or removed
        // from layout.
        profileViewModel.requestDeleteAccount { visible ->
            updateManageAccountVisibility(visible)
        }

        profileViewModel.loadUserDetails(
            onFetchComplete = {
                setUserProfileData()
            }
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Results are forwarded to the base class under request code 100
        startForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            super.onActivityResult(100, result)
        }
    }

    /**
     * Only a successful re-login refreshes the fields; a failure leaves them as they were.
     */
    override fun onReLoginComplete(reLoginSuccess: Boolean) {
        if (reLoginSuccess) {
            setUserProfileData()
        }
    }

    override fun onResume() {
        super.onResume()

        // The progress-then-reload cycle only runs while the fragment is visible, so the later
        // layout swap has a view to act on.
        if (isVisible) {
            // Show progress until the delete-account status has been refreshed
            binding.profileMainLayout.setGone()
            binding.deleteAccountProgress.setVisible()
            profileViewModel.loadUserDetails(
                onFetchComplete = {
                    handleDeleteAccountState()
                }
            )
            TuscanyLog.i("Profile", "delete status${profileViewModel.isDeleteRequested()}")
        }
    }

    /**
     * Opens links in an in-app browser dialog pushed through home navigation.
     */
    override fun showUrl(urlData: UrlData) {
        homeNavigation.navigateTo(
            BrowserDialogFragment.newInstance(
                urlData.url,
                urlData.titleStrId
            )
        )
    }

    private val homeNavigation: HomeNavigation
        get() = homeNavigationLazy

    companion object {}

    private fun setPrivacyNoticeHyperLink() {
        LinkTextHelper().setLinkText(
            binding.privacyLink,
            getString(R.string.READ_PRIVACY_NOTICE),
            getString(R.string.OB_PRIVACY_NOTICE),
            R.color.dialog_desc_color
        ) { onHyperlinkInit() }
    }

    /**
     * Runs when the privacy link is tapped and asks the base class to open the URL registered
     * under the "privacy.notice" service id.
     */
    private fun onHyperlinkInit() {
        openUrlWithServiceId("privacy.notice", R.string.ABT_PRIVACY_NOTICE)
    }

    private fun setUserProfileData() {
        // This is called from the fetch and re-login callbacks, which may fire after the view is
        // gone, so views are only touched while attached and bound.
        if (isAdded && _binding != null) {
            // An empty user name leaves whatever text the first-name field already shows.
            if (profileViewModel.getUserName().isNotEmpty()) {
                binding.firstNameTextView.text = profileViewModel.getUserName()
            }
            binding.lastNameTextView.text = profileViewModel.getFamilyName()
            binding.emailTextView.text = profileViewModel.getContactInfo()
            binding.emailText.setText(profileViewModel.getPhoneOrEmailLabelResId())
            if (isVisible) {
                binding.deleteAccountProgress.setGone()
                binding.profileMainLayout.setVisible()
            }
        }
    }

    private fun initToolbar() {
        binding.profileToolbar.apply {
            title.setText(R.string.PROFILE)
            // Routing back through the dispatcher lets any registered back callbacks run before
            // the default behaviour.
            backButton.setOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        }
        binding.manageAccount.setOnClickListener { launchUserRegistration() }
    }
}

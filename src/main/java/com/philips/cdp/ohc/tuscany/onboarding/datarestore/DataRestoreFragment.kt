/*
 * Drives the data restore step of onboarding: it starts a restore the first time the page appears,
 * turns each status from DataRestoreViewModel into a dialog, and leaves the step once syncing
 * reports true. Dialog buttons call back into the view model, either starting the restore again or
 * asking it to restore the payer data, and that path ends in the syncing flag. The flag then
 * requests a device info update, dismisses the dialogs and calls moveToNextState, in that order.
 */
package com.philips.cdp.ohc.tuscany.onboarding.datarestore

import android.view.View
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingBaseFragment
import com.philips.cdp.ohc.tuscany.onboarding.ToolbarData
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class DataRestoreFragment : OnBoardingBaseFragment() {
    private val viewModel by viewModel<DataRestoreViewModel>()
    /**
     * Lazy because requireContext only works once the fragment is attached; it is first used when
     * a status is rendered.
     */
    private val dialogs by lazy {
        DataRestoreDialogs(requireContext(), childFragmentManager)
    }
    private var currentStatus: DataRestoreUiStatus? = null

    override fun getPageName(): String  = "Data Restore"
    /**
     * The result follows the login state at the moment of the call, so the toolbar shows only
     * while the user is logged out.
     */
    override fun buildToolbarData() = ToolbarData(showToolbar = !viewModel.isUserLoggedIn())
    override fun bindView(rootView: View) {
        TuscanyLog.i("DataRestoreFragment", "bindView: $rootView")
    }

    override fun getLayoutId() = R.layout.blank_background_layout

    override fun initUiOnViewCreated() {
        // The restore starts when the page first opens; a recreated view keeps the running one.
        if (viewModel.getRestoreStatus().value == null) viewModel.startRestore()
        viewModel.getRestoreStatus().observe(viewLifecycleOwner) {
            renderStatus(it)
        }
        viewModel.getSyncing().observe(viewLifecycleOwner) {
            if (it) {
                markDeviceInfoUpdate()
                dismissDialogsAndExit()
            }
        }
    }

    override fun unbindView() {
        TuscanyLog.i("DataRestoreFragment", "unbindView")
    }

    private fun renderStatus(dataRestoreUiStatus: DataRestoreUiStatus) {
        // LiveData replays its last value to a new observer, so a recreated view would show the
        // same dialog twice without this check; a repeated failure still shows, because a retry
        // sets RESTORE_IN_PROGRESS in between, as in FAILED_RETRY, IN_PROGRESS, FAILED_RETRY.
        if (currentStatus == dataRestoreUiStatus) return
        currentStatus = dataRestoreUiStatus
        when (dataRestoreUiStatus) {
            DataRestoreUiStatus.RESTORE_IN_PROGRESS -> {
                dialogs.showSyncingDialog()
            }
            DataRestoreUiStatus.RESTORE_COMPLETE -> {
                startDataRestore()
            }
            DataRestoreUiStatus.RESTORE_NETWORK_ERROR -> {
                dialogs.showOfflineDialog { viewModel.startRestore() }
            }

            DataRestoreUiStatus.RESTORE_FAILED_RETRY -> {
                dialogs.showSyncFailedDialog(
                    false,
                    pListener = { startDataRestore() },
                    nListener = { viewModel.startRestore() }
                )
            }

            DataRestoreUiStatus.RESTORE_FAILED_RETRY_OVER -> {
                dialogs.showSyncFailedDialog(
                    true,
                    pListener = { startDataRestore() },
                    nListener = { viewModel.startRestore() }
                )
            }

            DataRestoreUiStatus.RESTORE_USER_LOGGED_OUT -> {
                // Refreshes the toolbar for the logged-out state before leaving the page with a
                // back press.
                dialogs.showLoggedOutDialog( pListener = {
                    updateToolbarData()
                    activity?.onBackPressedDispatcher?.onBackPressed()
                })
            }
        }
    }

    private fun dismissDialogsAndExit() {
        dialogs.dismiss()
        moveToNextState()
    }

    private fun startDataRestore() {
        viewModel.restorePayer()
    }

    private fun markDeviceInfoUpdate(){
        viewModel.requestDeviceInfoUpdate()
    }


}

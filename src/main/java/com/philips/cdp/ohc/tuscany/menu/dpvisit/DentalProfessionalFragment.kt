/*
 * Shows a one-entry tools menu whose only row opens the appointments screen once READ_CALENDAR
 * permission is held. Clicking row 0 checks the permission. If it is granted, the screen navigates
 * straight to MyAppointmentsFragment. Otherwise it either launches the system permission request
 * or shows a dialog leading to the app's settings page. The launcher registered in onCreateView
 * passes the user's answer to handlePermissionResult, which navigates or shows the settings dialog
 * and records the outcome for analytics. The view binding is available only between bindView and
 * unbindView.
 */
package com.philips.cdp.ohc.tuscany.menu.dpvisit

import adapter.MenuAdapter
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.ohc.sonicpro.R
import app.databinding.ToolsListBinding
import org.koin.android.ext.android.inject
import app.report.ReportItem
import kotlin.LazyThreadSafetyMode

class DentalProfessionalFragment : BaseFragment() {
    private lateinit var permissionLauncher: ActivityResultLauncher<String>
    private var _binding: ToolsListBinding? = null
    /**
     * Built lazily on first use, since requireContext only works once the fragment is attached.
     */
    private val lazyDialog = lazy { ReminderPermissionDialog(requireContext(), childFragmentManager) }
    private inline val dialog get() = lazyDialog.value

    override fun getLayoutId(): Int {
        return R.layout.dental_professional_layout
    }

    override fun getPageName(): String {
        return "mydentalproffesionalview"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registered in onCreateView, before the fragment is started, as registerForActivityResult
        // requires.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            handlePermissionResult(isGranted)
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initUiOnViewCreated() {
        setupToolbar()
        setupList()
    }

    /**
     * Throws if read outside the window from bindView to unbindView.
     */
    private inline val binding get() = _binding!!

    override fun bindView(rootView: View) {
        _binding = ToolsListBinding.bind(rootView)
    }

    override fun unbindView() {
        _binding = null
    }

    private fun setupList() {
        val adapter =
            MenuAdapter(
                activity,
                menuItems()
            )
        binding.toolsList.setAdapter(adapter)
        binding.toolsList.onItemClickListener = onItemClickListener
    }

    private fun openAppSettings() {
        // Opens the system app-details settings screen; the package URI selects this app's own
        // page.
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        intent.setData(Uri.fromParts("package", requireContext().packageName, null))
        startActivity(intent)
    }

    private fun showNextScreen() {
        // HomeNavigation is resolved through Koin when first read on the next line.
        val homeNavigation: HomeNavigation by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
        homeNavigation.navigate(MyAppointmentsFragment(), true)
    }

    /**
     * Builds a single menu entry, so the click listener only has to handle position 0.
     */
    private fun menuItems(): List<ReportItem> {

        val listIcon = listOf(
            R.drawable.ic_disc_appointments
        )

        val titles = listOf(
            getString(R.string.TOOLS_APPT)
        )

        val descriptions = listOf(
            getString(R.string.DP_SET_TRACK_VISITS)
        )

        return ReportItem().createItems(
            titles,
            descriptions,
            listIcon,
            0,
            true
        )
    }

    private fun requestCalendarPermission() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_CALENDAR
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The rationale flag is true after an earlier denial; in that case the settings dialog
            // is shown instead of a new system request.
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CALENDAR)) {
                dialog.showPermissionDialog { openAppSettings() }
            } else {
                permissionLauncher.launch(Manifest.permission.READ_CALENDAR)
            }
        } else {
            showNextScreen()
        }
    }

    private fun handlePermissionResult(isGranted: Boolean) {
        if (isGranted) {
            showNextScreen()
            trackPermissionStatus(true)
        } else {
            trackPermissionStatus(false)
            // After a denial, a false rationale flag usually means the user chose not to be asked
            // again, so the system prompt will not appear and only the settings page can grant
            // access.
            if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_CALENDAR)) {
                dialog.showPermissionDialog { openAppSettings() }
            }
        }
    }

    private fun trackPermissionStatus(permissionStatus: Boolean) {
        CalendarAnalytics.trackPermission(permissionStatus)
    }

    private fun setupToolbar() {
        binding.toolbar.backButton.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        binding.toolbar.title.setText(R.string.TOOLS_DENT_PROF)
    }

    /**
     * Reading dialog here builds it if it was never shown, then dismisses any open permission
     * dialog when the fragment pauses.
     */
    override fun onPause() {
        super.onPause()
        dialog.dismiss()
    }

    private val onItemClickListener =
        AdapterView.OnItemClickListener { _, _, position, _ ->
            if (position == 0) {
                requestCalendarPermission()
            }
        }
}

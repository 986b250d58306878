/*
 * Replaces the container's content with a BluetoothLocationSetupView and seeds it with the view
 * model's current status values. The view's callbacks lead back to the fragment: the location and
 * nearby switches ask it for the matching permission, and the privacy link opens a URL through
 * openUrlWithServiceId. Bluetooth state is read from the view model at the moment the view asks
 * for it.
 */
package app.onboarding

import android.widget.FrameLayout
import com.philips.cdp.ohc.tuscany.locationhelper.LocationPermissionResult
import com.philips.cdp.ohc.tuscany.openUrlWithServiceId
import com.philips.ohc.sonicpro.R

internal class SearchingPermissionsController(
    private val fragment: TeaserFragment,
    private val container: FrameLayout,
    private val searchingViewModel: DeviceSearchViewModel,
) {

    init {
        container.removeAllViews()
        val context = fragment.requireContext()
        val setupView = BluetoothLocationSetupView(
            context,
            container,
            ::onLocationAction,
            ::isBluetoothEnabledFromViewModel,
            ::onPrivacyNoticeRequested,
            ::onNearByAction
            )
        // Each status must already hold a non-null value here, because the casts fail on null.
        setupView.onPrimaryStateChanged(searchingViewModel.bluetoothEnabledStatus.value as Boolean)
        setupView.onSecondaryStateChanged(searchingViewModel.locationProviderStatus.value as Boolean)
        setupView.onTertiaryStateChanged(searchingViewModel.nearbyProviderStatus.value as Boolean)

        // Any result other than DENY counts as granted and locks the location switch on.
        setupView.onPermissionResult(
            searchingViewModel.locationPermissionStatus.value as LocationPermissionResult != LocationPermissionResult.DENY
        )

    }

    private fun onLocationAction() {
        onLocationSettingsRequested()
    }

    private fun isBluetoothEnabledFromViewModel(): Boolean {
        return isBluetoothOn()
    }

    private fun onPrivacyNoticeRequested() {
        openPrivacyNotice()
    }

    private fun onNearByAction() {
        onNearByRequested()
    }

    private fun isBluetoothOn(): Boolean {
        // Read on each call, so the Bluetooth switch handler gets the latest value rather than the
        // value from construction.
        return searchingViewModel.bluetoothEnabledStatus.value as Boolean
    }

    private fun openPrivacyNotice() {
        fragment.openUrlWithServiceId(
            "privacy.notice",
            R.string.ABT_PRIVACY_NOTICE
        )
    }

    private fun onLocationSettingsRequested() {
        fragment.requestLocationPermission()
    }

    private fun onNearByRequested() {
        fragment.requestNearByPermission()
    }


}

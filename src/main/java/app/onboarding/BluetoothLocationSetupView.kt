/*
 * Builds the onboarding panel that takes the user through nearby-device, Bluetooth and location
 * setup, inflating its layout into the given container and wiring three switches, a location
 * settings link and a privacy notice link. When a visible switch is turned on, the tap goes to the
 * matching constructor callback; this class itself only starts the Bluetooth enable request and
 * the location settings screen. State comes back in through the BrushingToggleListener methods,
 * which set the on/off labels and lock each switch once it is on. onTertiaryStateChanged also
 * stores nearByEnabled, which decides whether the nearby section or the Bluetooth section is
 * shown, so the owner should call these methods after construction to show real state.
 */
package app.onboarding

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import analytics3.AnalyticsHelper
import app.elvivik.support.LinkTextHelper
import app.elvivik.support.setGone
import app.elvivik.support.setVisible
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.philips.cdp.ohc.tuscany.brushing.live.BrushingToggleListener
import com.philips.cdp.ohc.tuscany.views.Switch
import com.philips.ohc.sonicpro.R

class BluetoothLocationSetupView(
    private val context: Context,
    container: ViewGroup,
    private val locationPermissionSwitchListener: () -> Unit,
    private val isBluetoothEnabled: () -> Boolean,
    private val privacyNoticeCB: () -> Unit,
    private val nearByPermissionSwitchListener: () -> Unit,
) : BrushingToggleListener {

    /**
     * With a non-null root, View.inflate attaches the layout to container and returns container
     * itself, so rootView and container find the same children.
     */
    private val rootView = View.inflate(context, R.layout.item_bluetooth_location_setup, container)
    /**
     * Stays false until onTertiaryStateChanged(true), so the nearby section is the one shown
     * first.
     */
    private var nearByEnabled: Boolean = false

    init {
        LinkTextHelper().apply {
            val readPrivacyNotice =
               container.findViewById<TextView>(R.id.read_privacy_notice)

            val spc =
                rootView.context.resources.getString(R.string.READ_PRIVACY_NOTICE)
            val tcMessage = rootView.context.resources.getString(R.string.OB_PRIVACY_NOTICE)
            // The lambda is the click action for the linked part of the text and leads to
            // privacyNoticeCB.
            setLinkText(
                readPrivacyNotice,
                spc,
                tcMessage,
                R.color.uid_group_blue_level_45
            ) { onPrivacyNoticeClick() }
        }

        rootView.findViewById<TextView>(R.id.go_to_location_Setting).setOnClickListener {
            onGoToLocationSettingsClick()
        }
        rootView.findViewById<Switch>(R.id.location_permission_switch)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                onLocationSwitchChanged(
                    buttonView,
                    isChecked
                )
            }
        rootView.findViewById<Switch>(R.id.near_by_switch)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                onNearBySwitchChanged(
                    buttonView,
                    isChecked
                )
            }
        rootView.findViewById<Switch>(R.id.bluetooth_switch)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                onBluetoothSwitchChanged(
                    buttonView,
                    isChecked
                )
            }

        // refreshLayout runs with nearByEnabled still false, so the panel opens on the nearby
        // section with the location section hidden.
        showAllTimeLocationText()
        refreshLayout()

    }

    private fun onLocationSwitchChanged(
        buttonView: CompoundButton,
        isChecked: Boolean,
    ) {
        // Only a visible switch being turned on counts; turning it off, or a change while the
        // panel is hidden, triggers nothing.
        if (buttonView.isShown && isChecked) {
            locationPermissionSwitchListener()
        }
    }


    private fun onGoToLocationSettingsClick() {
        openLocationSettings()
    }

    private fun onPrivacyNoticeClick() {
        privacyNoticeCB()
    }


    private fun onBluetoothSwitchChanged(
        buttonView: CompoundButton,
        isChecked: Boolean,
    ) {
        if (buttonView.isShown && isChecked) {
            // Syncs the switch to the real state before the request: if isBluetoothEnabled()
            // returns false, the switch is unchecked again and stays enabled, so the user can tap
            // it once more after the dialog.
            onPrimaryStateChanged(isBluetoothEnabled())
            requestBluetoothEnable()
        }
    }



    private fun onNearBySwitchChanged(
        buttonView: CompoundButton,
        isChecked: Boolean,
    ) {
        if (buttonView.isShown && isChecked) {
            nearByPermissionSwitchListener()
        }
    }



    // Without BLUETOOTH_CONNECT (needed from Android 12) the permission is requested instead of
    // the enable dialog.
    private fun requestBluetoothEnable() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val enableIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            // startActivity returns no result here; the switch changes only when
            // onPrimaryStateChanged is called again.
            context.startActivity(enableIntent)
            return
        }
        // context must be an Activity or this cast throws; the answer goes to that activity's
        // onRequestPermissionsResult with REQUEST_ENABLE_BT.
        ActivityCompat.requestPermissions(
            context as Activity,
            arrayOf(Manifest.permission.BLUETOOTH_CONNECT),
            REQUEST_ENABLE_BT
        )
    }

    private fun openLocationSettings() {
        context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    private fun trackPermissionNotice() {
        // Reports the page that matches the section updateSettingsVisibility shows: false gives
        // "Nearby Device Access", true gives "Turn on Bluetooth".
        if (!nearByEnabled) {
            AnalyticsHelper.trackPage("Nearby Device Access")
        } else {
            AnalyticsHelper.trackPage("Turn on Bluetooth")
        }
    }

    private fun showAllTimeLocationText() {
        rootView.findViewById<View>(R.id.allow_all_time_textview).setVisible()
        rootView.findViewById<TextView>(R.id.allow_all_time_textview).text =
            rootView.context.resources.getString(
                R.string.BLE_CONSENT_LOCATION_PERMISSION_MSG
            )
    }

    companion object {
        /**
         * Request code for the BLUETOOTH_CONNECT permission request.
         */
        private const val REQUEST_ENABLE_BT = 1
    }

    private fun updateSettingsVisibility() {
        // The location section and lower title are hidden in both cases; only the nearby and
        // Bluetooth sections take turns.
        rootView.findViewById<View>(R.id.locationSettings).setGone()
        rootView.findViewById<View>(R.id.title_lower).setGone()
        if (!nearByEnabled) {
            rootView.findViewById<View>(R.id.bluetoothSettings).setGone()
            rootView.findViewById<View>(R.id.nearBySettings).setVisible()
            rootView.findViewById<TextView>(R.id.title).setText(
                R.string.BLE_ANDROID_12_NEAR_BY_TITLE
            )
        } else {
            rootView.findViewById<View>(R.id.nearBySettings).setGone()
            rootView.findViewById<View>(R.id.bluetoothSettings).setVisible()
            rootView.findViewById<TextView>(R.id.title).setText(
                R.string.BLE_ANDROID_12_BLUETOOTH_TITLE
            )
        }
    }

    private fun refreshLayout() {
        updateSettingsVisibility()
    }



    /**
     * isOn true shows the on label and leaves the switch checked and disabled so it can't be
     * turned back off; false unchecks it and enables it again.
     */
    override fun onPrimaryStateChanged(isOn: Boolean) {
            val bluetoothStatusText = if (isOn) R.string.on_text else R.string.off_text
            refreshLayout()
            rootView.findViewById<TextView>(R.id.bluetoothStatus)
                .setText(rootView.context.getText(bluetoothStatusText))
            rootView.findViewById<Switch>(R.id.bluetooth_switch).apply {
                setChecked(isOn)
                setEnabled(!isOn)
            }

    }



    /**
     * Only the location label changes; no switch or section depends on this state.
     */
    override fun onSecondaryStateChanged(isOn: Boolean) {
        val location = if (isOn) R.string.on_text else R.string.off_text
        rootView.findViewById<TextView>(R.id.locationStatus)
            .setText(rootView.context.getText(location))
    }

    override fun onTertiaryStateChanged(isOn: Boolean) {
        val nearBy = if(isOn){
            R.string.on_text
        }else{
            R.string.off_text
        }
        // Must be stored before refreshLayout and trackPermissionNotice, which both read it: isOn
        // true switches to the Bluetooth section and title and tracks "Turn on Bluetooth".
        nearByEnabled = isOn
        refreshLayout()
        rootView.findViewById<TextView>(R.id.nearByStatus)
            .setText(rootView.context.getText(nearBy))
        rootView.findViewById<Switch>(R.id.near_by_switch).apply {
            setChecked(isOn)
            setEnabled(!isOn)
        }
        trackPermissionNotice()
    }



    override fun onPermissionResult(isPermissionGranted: Boolean) {
        // Once permission is granted the location switch stays checked and can no longer be
        // toggled.
        rootView.findViewById<Switch>(R.id.location_permission_switch).apply{
            setEnabled(!isPermissionGranted)
            setChecked(isPermissionGranted)
        }
    }

}

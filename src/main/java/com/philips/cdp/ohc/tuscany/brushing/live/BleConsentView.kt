/*
 * Shows a consent panel inside the given container that asks the user first to allow nearby
 * devices and then to turn Bluetooth on. Listener callbacks set boolean flags, and each calls
 * refreshDialog, which picks the first unmet step and hands its ConsentScreenConfig to showDialog.
 * showDialog fills the header, icon, texts, button and privacy notice from that config. The allow
 * button runs either the caller's nearby callback or a Bluetooth enable request, and colour and
 * privacy-notice changes go back to the host through the constructor lambdas.
 */
package com.philips.cdp.ohc.tuscany.brushing.live

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import analytics5.AnalyticsReporter
import app.elvivik.support.loadResourceImageCached
import com.philips.ohc.sonicpro.R
import com.philips.platform.uid.view.widget.Label

class BleConsentView(
    private val context: Context,
    container: ViewGroup,
    private val nearByPermissionSwitchListener: () -> Unit,
    private val onCloseButtonClicked: () -> Unit,
    private val updateColor: (Int) -> Unit,
    private val updatePrivacyNotice: (Label) -> Unit
) : BrushingToggleListener {

    /**
     * Inflated straight into container, so the layout is attached to it at construction and every
     * later findViewById searches this tree.
     */
    private val rootView: View =
        View.inflate(context, R.layout.internal_ble_consent_layout, container)

    private var nearbyDeviceOn = false
    private var bluetoothOn = false
    private var locationPermissionGranted = false
    private var privacyNoticeOn = false

    /**
     * Last config rendered, or null until the first showDialog call, so that first call always
     * fills the views.
     */
    private var currentDialogType: ConsentScreenConfig? = null

    /**
     * Every flag is still false here, so the nearby dialog is shown at construction.
     */
    init {
        refreshDialog()
        rootView.findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
            onCloseButtonClicked()
        }
    }

    /**
     * Nearby consent takes priority over Bluetooth. When both flags are true, neither branch runs
     * and the panel keeps the last dialog it showed: nearby on and then bluetooth on leaves the
     * Bluetooth dialog in place.
     */
    private fun refreshDialog() {
        if (!nearbyDeviceOn) {
            showNearbyDialog()
        } else if (!bluetoothOn) {
            showBluetoothDialog()
        }
    }

    private fun requestBluetoothPermission() {
        val permissionGranted = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        }
        // When BLUETOOTH_CONNECT is held, or is not needed before Android 12, the system is asked
        // to turn the adapter on. Otherwise the permission is requested with request code 1, and
        // context must be an Activity or the cast throws.
        if (permissionGranted == PackageManager.PERMISSION_GRANTED) {
            context.startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
        } else {
            ActivityCompat.requestPermissions(
                context as Activity,
                arrayOf(Manifest.permission.BLUETOOTH_CONNECT),
                1
            )
        }
    }

    /**
     * Reports the page for the same step refreshDialog would show, and tracks nothing once both
     * flags are true.
     */
    private fun logConsentState() {
        if (!nearbyDeviceOn) {
            AnalyticsReporter.trackPage("Allow Nearby Device")
        } else if (!bluetoothOn) {
            AnalyticsReporter.trackPage("Turn on Bluetooth2")
        }
    }

    private fun showDialog(dialogType: ConsentScreenConfig, onClick: () -> Unit) {
        // Nothing to do when a dialog of the same kind is already shown
        if (currentDialogType != null && currentDialogType!!::class == dialogType::class)
            return
        // Kinds are compared by class because showBluetoothDialog and showNearbyDialog build a new
        // config on each call. Storing it here makes later refreshes of the same step return
        // early.
        currentDialogType = dialogType

        rootView.findViewById<View>(R.id.permissionHeader)
            .setBackgroundColor(
                rootView.context.getColor(
                    dialogType.backgroundColor
                )
            )
        val mainIcon = rootView.findViewById<ImageView>(R.id.mainIcon)
        mainIcon.loadResourceImageCached(rootView.context, dialogType.icon)
        rootView.findViewById<TextView>(R.id.titleText).setText(
            dialogType.titleText)
        rootView.findViewById<TextView>(R.id.description).setText(
            dialogType.description)
        rootView.findViewById<TextView>(R.id.button_allow).setText(
            dialogType.buttonText)
        // The listener is replaced on each render, so the button only runs the action of the
        // dialog now shown.
        rootView.findViewById<View>(R.id.button_allow)
            .setOnClickListener {
                onClick()
            }
        // Lets the host recolour the surrounding UI to match the new dialog.
        updateColor(dialogType.updatedBackgroundColor)
        showPrivacyNotice(dialogType.canShowPrivacyNotice, rootView)
    }

    private fun showBluetoothDialog() {
        showDialog(ConsentScreenConfig.BluetoothConsentConfig()) {
            requestBluetoothPermission()
        }
    }

    private fun showNearbyDialog() {
        showDialog(ConsentScreenConfig.NearbyPermissionConsentConfig()) {
            nearByPermissionSwitchListener()
        }
    }

    /**
     * When shown, the label is made visible before it is handed to updatePrivacyNotice. Otherwise
     * it is set to GONE so it takes no layout space.
     */
    private fun showPrivacyNotice(canShowPrivacyNotice: Boolean, rootLayout: View) {
        if (canShowPrivacyNotice) {
            rootLayout.findViewById<Label>(R.id.privacyNoticeLink).apply {
                this.visibility = View.VISIBLE
                updatePrivacyNotice.invoke(this)
            }
        } else {
            rootLayout.findViewById<View>(R.id.privacyNoticeLink).visibility =
                View.GONE
        }
    }

    /**
     * Primary state is stored as the Bluetooth flag.
     */
    override fun onPrimaryStateChanged(isOn: Boolean) {
        bluetoothOn = isOn
        refreshDialog()
    }

    override fun onSecondaryStateChanged(isOn: Boolean) {
        privacyNoticeOn = isOn
        refreshDialog()
    }

    /**
     * Tertiary state is stored as the nearby-device flag. It is the only change that also reports
     * analytics, and it does so after the dialog is refreshed.
     */
    override fun onTertiaryStateChanged(isOn: Boolean) {
        nearbyDeviceOn = isOn
        refreshDialog()
        logConsentState()
    }

    override fun onPermissionResult(isPermissionGranted: Boolean) {
        locationPermissionGranted = isPermissionGranted
        refreshDialog()
    }

    companion object
}

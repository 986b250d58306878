/*
 * Shows the screen that follows device discovery: a header whose subtitle, description and device
 * view depend on the found devices, and a single Continue button. DeviceFoundScreen passes the
 * incoming ConfigDevice list to a Hilt view model and renders that view model's SnapshotStateList
 * of DeviceDetailsData through DeviceFoundScreenContent. Each time the list content is built,
 * resolveScreenType sorts the devices into one of four type strings, which DeviceFoundTopView uses
 * to pick its texts and content. On Continue, resolveNextAction turns the type and the selection
 * into navigation or one of two dialogs, and the selected devices are reported to
 * AppContainer.config.onDevicesSelected. The type strings double as DeviceFoundDestination entry
 * names for the subtitle lookup.
 */
package com.philips.c2me.dataact.devicefound

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.philips.c2me.dataact.R
import com.philips.c2me.dataact.model.DeviceFoundDestination
import com.philips.c2me.dataact.util.commonHorizontalPadding56
import com.philips.c2me.dataact.util.toComposeAlignment
import com.philips.c2me.dataact.util.commonHorizontalPadding88
import com.philips.c2me.dataact.util.toAlignmentGravity
import app.ui.components.ActionButton
import app.ui.components.ActionButtonsColumn
import app.ui.components.NavigationIconData
import app.ui.components.NavigationTopBar
import icons.R as IconsR
import com.philips.c2me.dataact.model.AppContainer
import integration.DeviceInfo
import config.ConfigDevice
import app.layout.SpacingArrangements
import app.theme.DlsTheme as AppTheme

@Composable
fun DeviceFoundScreen(
    devices: List<ConfigDevice>,
    onBackPressed: () -> Unit,
    onContinueClick: () -> Unit
) {
    val viewModel: DeviceFoundViewModel = hiltViewModel()
    // System back and the cross icon in the top bar both call onBackPressed, so either exit takes
    // the same path.
    BackHandler {
        onBackPressed()
    }
    val modifier = Modifier
        .background(AppTheme.colors.semantic.background.base.primary)
        .fillMaxSize()
    // This runs on every recomposition of DeviceFoundScreen, not inside an effect, so the current
    // ConfigDevice list reaches the view model each time, before getDevices() is read below.
    viewModel.observeDeviceChange(devices)
    Scaffold(
        modifier = modifier,
        topBar = {
            NavigationTopBar(
                navigationIconData = NavigationIconData(
                    dlsIconId = IconsR.drawable.icon_cross_bold,
                    onClick = { onBackPressed() }
                )
            )
        },
        content = { padding ->
            DeviceFoundScreenContent(
                devices = viewModel.getDevices(),
                padding = padding,
                onContinueClick = onContinueClick
            )
        }
    )
}

@Composable
fun DeviceFoundScreenContent(
    devices: SnapshotStateList<DeviceDetailsData>,
    padding: PaddingValues,
    onContinueClick: () -> Unit
) {
    // These are plain locals, not remembered state. screenType is reassigned whenever the
    // LazyColumn content is built and is then read by the Continue lambda. nextAction is only
    // written and read inside that lambda.
    var screenType = ""
    var nextAction = ""
    Box(
        modifier = Modifier
            .padding(padding)
            .fillMaxSize()
    ) {
        // rememberSaveable keeps an open dialog open across configuration changes. Each flag is
        // cleared only by its own dialog's dismiss callback.
        var showDisconnectedDialog by rememberSaveable { mutableStateOf(false) }
        var showUnselectedDialog by rememberSaveable { mutableStateOf(false) }
        LazyColumn(
            modifier = Modifier
                .background(AppTheme.colors.semantic.background.base.primary)
                .fillMaxSize(),
            verticalArrangement = remember { SpacingArrangements.spacedBy(16.dp) },
            horizontalAlignment = toComposeAlignment(AppContainer.config.contentAlignment)
        ) {
            // The type is worked out again on each rebuild, so the header follows changes to the
            // state list. For example, one device that is active but not connected gives
            // "DISCONNECTED", and zero or two devices give "MULTIPLE".
            screenType = resolveScreenType(devices)
            item {
                DeviceFoundTopView(devices, screenType)
            }
            item {
                // A non-empty selection is reported, or the dialog raised, before resolveNextAction
                // decides whether to navigate, so onDevicesSelected runs ahead of onContinueClick.
                DeviceFoundBottomView(onContinueClick = {
                    // A selected device that is active but not connected needs confirmation first
                    val disconnectedDevice = devices.firstOrNull { !it.isDeviceConnected && it.isActiveDevice && it.isDeviceSelected }
                    if (disconnectedDevice != null) {
                        showDisconnectedDialog = true
                    } else if (resolveNextAction(screenType, devices) != "UNSELECTED") {
                        AppContainer.config.onDevicesSelected(
                            devices
                                .filter { it.isDeviceSelected }
                                .map { DeviceInfo(it.deviceId, it.name, it.isActiveDevice, it.isDeviceConnected) }
                        )
                    }
                    nextAction = resolveNextAction(screenType, devices)
                    when (nextAction) {
                        "NEXT_SCREEN" -> onContinueClick()
                        "DISCONNECTED" -> showDisconnectedDialog = true
                        "UNSELECTED" -> showUnselectedDialog = true
                    }
                })
            }
        }

        // Dismissing only clears the flag, and the user stays on this screen to pick a device.
        if (showUnselectedDialog) {
            DisplayPopupWhenNoDevicesSelected({ showUnselectedDialog = false })
        }

        if (showDisconnectedDialog) {
            // Confirming navigates first and then reports the selected devices, which is the
            // reverse of the order on the direct Continue path. Dismissing only closes the dialog.
            DisplayPopupOnContinueClick(
                {
                    onContinueClick()
                    AppContainer.config.onDevicesSelected(
                        devices
                            .filter { it.isDeviceSelected }
                            .map { DeviceInfo(it.deviceId, it.name, it.isActiveDevice, it.isDeviceConnected) }
                    )
                },
                { showDisconnectedDialog = false }
            )
        }
    }
}

@Composable
private fun DeviceFoundTopView(devices: SnapshotStateList<DeviceDetailsData>, screenType: String) {
    // The Context is read here because screenDescription is a plain function and needs it to load
    // strings outside composition.
    val context = LocalContext.current
    val textAlign = toAlignmentGravity(AppContainer.config.contentAlignment)
    Box(modifier = Modifier.padding(vertical = 4.dp)) {
        Column(
            horizontalAlignment = toComposeAlignment(AppContainer.config.contentAlignment)
        ) {
            Text(
                text = stringResource(R.string.device_found_screen_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = commonHorizontalPadding88())
                    .testTag(stringResource(R.string.device_found_screen_title)),
                color = AppTheme.colors.semantic.text.primary,
                textAlign = textAlign,
                style = AppTheme.typography.headlineMedium
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The subtitle follows screenType, but its test tag is always the multi-device
            // subtitle text, so tests find it under one tag whatever the type.
            Text(
                text = stringResource(screenTitleRes(screenType)),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = commonHorizontalPadding88())
                    .testTag(stringResource(R.string.multiple_connected_device_subtitle)),
                color = AppTheme.colors.semantic.text.secondary,
                textAlign = textAlign,
                style = AppTheme.typography.bodyLarge
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = screenDescription(screenType, context),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = commonHorizontalPadding88())
                    .testTag(stringResource(R.string.multiple_connected_device_desc)),
                color = AppTheme.colors.semantic.text.tertiary,
                textAlign = textAlign,
                style = AppTheme.typography.bodyMedium
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The single-device types show devices[0]. This index is in range because
            // resolveScreenType returns those types only for a list of exactly one entry. An empty
            // list is typed "MULTIPLE" and goes to MultipleDevicesScrollView.
            when (screenType) {
                "CONNECTED", "INACTIVE", "DISCONNECTED" -> DeviceContent(devices[0])
                "MULTIPLE" -> MultipleDevicesScrollView(devices)
                else -> {}
            }
        }
    }
}

@Composable
fun DeviceFoundBottomView(onContinueClick: () -> Unit) {
    Column(
        modifier = Modifier.padding(horizontal = commonHorizontalPadding56(), vertical = 0.dp),
        verticalArrangement = Arrangement.Bottom
    ) {
        ActionButtonsColumn(
            Modifier.fillMaxWidth(),
            ActionButton(stringResource(R.string.continue_text), onContinueClick),
            null
        )
    }
}

/**
 * Each known type maps to the desc string of the DeviceFoundDestination entry with the same name.
 * Any other string gets not_connected_device_desc.
 */
private fun screenDescription(screenType: String, context: Context): String {
    val config = AppContainer.config
    val defaultDescription = context.getString(R.string.not_connected_device_desc)
    return when (screenType) {
        "CONNECTED" -> {
            config.appName
            context.getString(DeviceFoundDestination.CONNECTED.desc)
        }

        "INACTIVE" -> context.getString(DeviceFoundDestination.INACTIVE.desc)

        "DISCONNECTED" -> {
            config.appName
            context.getString(DeviceFoundDestination.DISCONNECTED.desc)
        }

        "MULTIPLE" -> {
            config.appName
            context.getString(DeviceFoundDestination.MULTIPLE.desc)
        }

        else -> defaultDescription
    }
}

/**
 * Finds the entry whose enum name equals screenType, so the type strings must match entry names
 * exactly. "MULTIPLE" yields MULTIPLE.subTitle, while "" or an unknown name falls back to
 * product_not_connected_alert_title.
 */
private fun screenTitleRes(screenType: String): Int {
    return DeviceFoundDestination.entries.firstOrNull { it.name == screenType }?.subTitle
        ?: R.string.product_not_connected_alert_title
}

// Decides what happens after Continue: "NEXT_SCREEN", "UNSELECTED" or "DISCONNECTED"
fun resolveNextAction(screenType: String, devices: List<DeviceDetailsData>): String {
    // "CONNECTED" and "INACTIVE" continue whatever is selected, and only "MULTIPLE" looks at the
    // selection.
    when (screenType) {
        "CONNECTED" -> return "NEXT_SCREEN"
        "INACTIVE" -> return "NEXT_SCREEN"
        "MULTIPLE" -> {
            val selectedDevices = devices.filter { it.isDeviceSelected }
            if (selectedDevices.isEmpty()) {
                return "UNSELECTED"
            }
            // For example, with three devices and two selected, one of them active and
            // disconnected, the result is "DISCONNECTED". If both selected devices are connected,
            // or the disconnected one is inactive, the result is "NEXT_SCREEN".
            if (selectedDevices.any { !it.isDeviceConnected && it.isActiveDevice }) {
                return "DISCONNECTED"
            }
            return "NEXT_SCREEN"
        }
    }
    // This line is reached for the single-device "DISCONNECTED" type and for any other string,
    // including the empty initial screenType.
    return "DISCONNECTED"
}

/**
 * Only a list of exactly one device gets a single-device type, chosen from its active and
 * connected flags. Every other size, including zero, is "MULTIPLE".
 */
private fun resolveScreenType(devices: List<DeviceDetailsData>): String {
    if (devices.size == 1) {
        val active = devices[0].isActiveDevice
        val connected = devices[0].isDeviceConnected
        if (active && connected) {
            return "CONNECTED"
        }
        if (active && !connected) {
            return "DISCONNECTED"
        }
        // An inactive device is typed "INACTIVE" whether or not it is connected.
        return "INACTIVE"
    }
    return "MULTIPLE"
}

/*
 * Shows Compose content for a device-found screen: either one device, or a horizontally scrolling
 * row of device cards, each with an image, a status dot and label, a name and a selection
 * checkbox. DeviceContent and MultipleDevicesScrollView each log an analytics event once, then
 * pass each DeviceDetailsData to DeviceFoundTopView. That view draws the image through
 * LoadDeviceFoundImage and takes its status colour and text from getConnectionStatusPair. Image
 * and card widths come from getItemWidth, which depends on the device count. Each card keeps its
 * own saveable selection state and copies it into the device's isDeviceSelected on every toggle.
 */
@file:JvmName("MultipleDeviceFoundScreenViewKt")

package com.philips.c2me.dataact.devicefound

import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.philips.c2me.dataact.model.AppContainer
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import com.philips.c2me.dataact.R
import com.philips.c2me.dataact.util.HorizontalItemsRow
import com.philips.c2me.dataact.util.commonHorizontalPadding88
import checkbox.DlsCheckbox
import app.theme.LocalDlsSizing
import app.theme.DlsTheme
import app.layout.SpacingArrangements
import logging.AppLogger
import app.ui.components.isLandscape

/**
 * Returns a colour resource and a string resource as a pair. An active, connected device maps to
 * connected, and an active, unconnected device maps to not connected. Any inactive device maps to
 * inactive, whatever its connection flag says.
 */
private fun getConnectionStatusPair(
    deviceDetails: DeviceDetailsData
): kotlin.Pair<Int, Int> {
    return if (deviceDetails.isActiveDevice && deviceDetails.isDeviceConnected) {
        (R.color.connected_status to R.string.status_connected)
    } else if (deviceDetails.isActiveDevice && !deviceDetails.isDeviceConnected) {
        (R.color.disconnected_status to R.string.status_not_connected)
    } else {
        (R.color.inactive_status to R.string.status_inactive)
    }
}

/**
 * Divides the screen width, minus the shared horizontal padding, by 2.5 when there are more than
 * two devices and by 2 otherwise. Counts of 0, 1 and 2 all divide by 2. Example: a 400dp screen
 * with 40dp of padding gives 144dp per card for three devices and 180dp for two.
 */
@Composable
private fun getItemWidth(size: Int): Dp {
    // screenWidthDp is an Int in dp and is read from the composition local, so a rotation
    // recomposes with the new width.
    val configuration = LocalConfiguration.current.screenWidthDp

    return (configuration.dp - commonHorizontalPadding88()) / if (size > 2) 2.5f else 2f
}

/**
 * Returns the image size as width to height. Only the landscape width depends on the device count:
 * it is the card width less 8dp, at 192dp tall. Portrait is always 18dp by 48dp.
 */
@Composable
private fun getOrientationBasedImageSize(
    size: Int,
    isLandscape: Boolean
): kotlin.Pair<Dp, Dp> {
    return if (isLandscape) {
        (getItemWidth(size) - 8.dp) to 192.dp
    } else {
        18.dp to 48.dp
    }
}


/**
 * Handles the single-device case. It passes a count of 1 to DeviceFoundTopView, so any landscape
 * sizing divides the width by 2.
 */
@Composable
fun DeviceContent(
    device: DeviceDetailsData
) {
    // The key is the constant true, so the event is logged once when this enters composition and
    // not on recompositions.
    LaunchedEffect(key1 = true, block = {
        AppLogger.logEvent(AppContainer.getComponent().getTagger(), "Data Extract Product Found")
    })
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(16.dp)
        .background(color = DlsTheme.colors.semantic.background.surface.primary),
        horizontalAlignment = Alignment.CenterHorizontally) {
        // This layout has no checkbox, so the only device is marked selected, and this runs again
        // on every recomposition.
        device.isDeviceSelected = true
        DeviceFoundTopView(1, device)
    }
}

/**
 * Emits the image, the status row and the name straight into the caller's layout without a
 * container of its own. The caller's Column therefore stacks and centres them.
 */
@Composable
fun DeviceFoundTopView(
    size: Int,
    deviceDetails: DeviceDetailsData
) {
    val isLandscape = isLandscape(LocalConfiguration.current)
    val image: Drawable? = deviceDetails.image
    LoadDeviceFoundImage(size, image)
    Row(modifier = Modifier.padding(horizontal = 3.dp), verticalAlignment = Alignment.CenterVertically) {
        // The same status icon is used for every state. Only the tint, taken from the first
        // element of the status pair, shows the state.
        Image(
            painter = painterResource(R.drawable.connected_status_icon),
            contentDescription = "",
            modifier = Modifier
                .size(10.dp)
                .testTag(stringResource(R.string.status_connected))
                .clip(CircleShape),
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(colorResource(getConnectionStatusPair(deviceDetails).first))
        )
        Spacer(modifier = Modifier.width(2.dp))
        Text(
            text = stringResource(getConnectionStatusPair(deviceDetails).second),
            color = DlsTheme.colors.semantic.text.secondary,
            textAlign = TextAlign.Center,
            style = DlsTheme.typography.bodySmall
        )
    }
    // In landscape the name is as wide as the image, so long names wrap beneath it. In portrait
    // the name uses a fixed 192dp.
    val nameWidth =
        if (isLandscape) getOrientationBasedImageSize(size, true).first else 192.dp
    Text(
        text = deviceDetails.name,
        modifier = Modifier.width(nameWidth),
        color = DlsTheme.colors.semantic.text.primary,
        textAlign = TextAlign.Center,
        style = DlsTheme.typography.bodyMedium
    )
}

/**
 * Wraps the device Drawable in a Coil painter and sizes it with getOrientationBasedImageSize, so
 * the image follows the card width in landscape.
 */
@Composable
fun LoadDeviceFoundImage(
    size: Int,
    image: Drawable?
) {
    val result: AsyncImagePainter = rememberAsyncImagePainter(model = image)
    val isLandscape = isLandscape(LocalConfiguration.current)
    val context = LocalContext.current
    Image(
        painter = result,
        contentDescription = context.getString(R.string.product_connected_screen_image),
        modifier = Modifier
            .width(getOrientationBasedImageSize(size, isLandscape).first)
            .height(getOrientationBasedImageSize(size, isLandscape).second)
            .testTag(stringResource(R.string.product_connected_screen_image)),
        contentScale = ContentScale.Fit
    )
    // Adds a 4dp gap between the image and the status row that DeviceFoundTopView places after it.
    Spacer(modifier = Modifier.height(4.dp))
}

/**
 * With more than two devices, the row fills the width with start padding and scrolls. With two or
 * fewer, the row wraps its content and is centred in a full-width Box. Every card gets
 * devices.size, so all cards share one width.
 */
@Composable
fun MultipleDevicesScrollView(devices: SnapshotStateList<DeviceDetailsData>) {
    LaunchedEffect(key1 = true, block = {
        AppLogger.logEvent(AppContainer.getComponent().getTagger(), "Multiple Products found")
    })
    if (devices.size > 2) {
        HorizontalItemsRow(
            modifier = Modifier
                .fillMaxWidth()
                .background(DlsTheme.colors.semantic.background.surface.primary)
                .horizontalScroll(rememberScrollState())
                .padding(start = commonHorizontalPadding88())
        ) {
            devices.forEach { deviceDetails ->
                MultipleProductsDetailsSectionView(devices.size, deviceDetails)
            }
        }
    } else {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            HorizontalItemsRow(
                modifier = Modifier
                    .wrapContentWidth()
                    .background(DlsTheme.colors.semantic.background.surface.primary)
                    .horizontalScroll(rememberScrollState())
            ) {
                devices.forEach { deviceDetails ->
                    MultipleProductsDetailsSectionView(devices.size, deviceDetails)
                }
            }
        }
    }
}

/**
 * Builds one device card: a top spacer, the device view, then a row that toggles this card's
 * selection.
 */
@Composable
fun MultipleProductsDetailsSectionView(
    size: Int,
    deviceDetails: DeviceDetailsData
) {
    val dimensions = LocalDlsSizing.current
    val configuration = LocalConfiguration.current
    var columnModifier = Modifier
        .fillMaxSize()
        .background(DlsTheme.colors.semantic.background.surface.primary)
    val itemModifier = Modifier
        .width(getItemWidth(size))
        .fillMaxHeight()
        .background(DlsTheme.colors.semantic.background.surface.primary)
    // In landscape the whole modifier chain is replaced, so the card takes the fixed getItemWidth
    // width instead of filling the available size.
    if (isLandscape(configuration)) {
        columnModifier = itemModifier
    }
    Column(
        modifier = columnModifier,
        verticalArrangement = remember { SpacingArrangements.spacedBy(4.dp) },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        DeviceFoundTopView(size, deviceDetails)
        // The state starts from the device's isDeviceSelected only on first composition or
        // restore. After that the state is the source of truth, and toggleSelection copies it back
        // onto the device.
        val selectedState = rememberSaveable { createSelectedState(deviceDetails) }
        // The row is read out as one toggleable element; the checkbox hides its own semantics.
        Row(
            modifier = Modifier
                .toggleable(value = isSelected(selectedState), role = Role.Checkbox) {
                    // The row's toggle and the checkbox callback both call this same function, so
                    // either path flips the state and the device flag together.
                    toggleSelection(deviceDetails, selectedState)
                }
                .semantics(mergeDescendants = true, properties = ::setClickLabel),
            horizontalArrangement = Arrangement.spacedBy(dimensions.spacing.small),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val checkboxModifier = Modifier
                .size(24.dp)
                .clearAndSetSemantics(::ignoreSemantics)
            DlsCheckbox(
                isSelected(selectedState),
                { toggleSelection(deviceDetails, selectedState) },
                checkboxModifier
            )
        }
    }
}

/**
 * Reads the state value, so a composable calling this recomposes when the selection changes.
 */
private fun isSelected(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setSelected(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun ignoreSemantics(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
    // Leaves the semantics empty; the surrounding row carries them
}

/**
 * Flips the state first and then reads it back into the device, so both always end up equal.
 * Example: false becomes true, and isDeviceSelected is set to true.
 */
private fun toggleSelection(deviceDetails: DeviceDetailsData, state: MutableState<Boolean>) {
    setSelected(state, !isSelected(state))
    deviceDetails.isDeviceSelected = isSelected(state)
}

/**
 * Seeds a new state from the device flag. It is called only inside rememberSaveable's initializer.
 */
private fun createSelectedState(deviceDetails: DeviceDetailsData): MutableState<Boolean> {
    return mutableStateOf(value = deviceDetails.isDeviceSelected)
}

/**
 * Sets only a label on the click action, with a null action, to the literal text "clickLabel". The
 * toggle behaviour itself comes from toggleable.
 */
private fun setClickLabel(semantics: SemanticsPropertyReceiver) {
    semantics.onClick(label = "clickLabel", action = null)
}

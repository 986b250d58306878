/*
 * Pairs a DeviceModel with a Compose state string for its radio button, empty by default.
 */
package app.modelselection

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.philips.cdp.ohc.utility.productconfig.DeviceModel

data class DeviceModelMenuItem(
    val deviceModel: DeviceModel,
    var radioButtonState: MutableState<String> = mutableStateOf("")
)

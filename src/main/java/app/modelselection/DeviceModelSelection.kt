/*
 * Shows a full-screen white list of device models, each row with its name and a radio button, and
 * a confirm button at the bottom. The choice is held as one model-name string state, created from
 * the preselected model and saved across recomposition. DeviceModelSelectionLayout gives that same
 * state to every menu item, each row writes to it when tapped, and each radio button compares
 * against it. Confirming builds a new DeviceModel from the stored name and passes it to
 * onSelected.
 */
package app.modelselection

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.philips.cdp.ohc.utility.productconfig.DeviceModel
import com.philips.ohc.sonicpro.R
import kotlin.jvm.internal.Ref
import app.ui.jetpack.ButtonUtils
import app.ui.jetpack.FontStyles

@Composable
fun DeviceModelSelectionLayout(
    deviceModelList: List<DeviceModelMenuItem>,
    selectedDeviceModel: DeviceModel?,
    onSelected: (deviceModel: DeviceModel) -> Unit,
) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .fillMaxHeight()
        .background(Color.White)
        .padding(top = dimensionResource(id = R.dimen.obvibex_pop_up_55dp))
    ) {
        // rememberSaveable keeps this one state object across recompositions. With no preselected
        // model it starts as "", which keeps the confirm button disabled until a row is tapped.
        val selectedModelName = rememberSaveable { createModelNameState(selectedDeviceModel) }
        // weight(1f) makes the list take all the height left over, so the button sits at the
        // bottom of the screen.
        Column(modifier = Modifier
            .fillMaxWidth()
            .weight(1f)) {
            ModelLabel()
            deviceModelList.forEach {
                // Every item gets the same state object, so one tap updates the radio buttons in
                // all rows.
                it.radioButtonState = selectedModelName
                IndividualModelMenuItem(
                    item = it,
                    onMenuSelect = { menuItem ->
                        setSelectedModelName(selectedModelName, menuItem)
                    })
            }
        }

        // Guards against the selection being confirmed more than once per composition
        val isSelectButtonReadyToClick = Ref.BooleanRef()
        // The button is enabled only when some name is stored. For example, a null preselection
        // gives "", so the button starts disabled.
        val selectModelBtnEnabled = selectedModelName.value.isNotEmpty()

        ButtonUtils.DrawButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(id = R.dimen.onboarding_24dp),
                    top = 0.dp,
                    end = dimensionResource(id = R.dimen.onboarding_24dp),
                    bottom = dimensionResource(id = R.dimen.onboarding_24dp)
                ),
            context = LocalContext.current,
            isEnabled = selectModelBtnEnabled,
            text = R.string.ALRT_BTN_SELECT,
            onClick = {
                confirmSelection(
                    isSelectButtonReadyToClick,
                    onSelected,
                    selectedModelName
                )
            }
        )
    }
}

/**
 * A null model gives an empty name, which means nothing is selected.
 */
private fun createModelNameState(selectedDeviceModel: DeviceModel?): MutableState<String> =
    mutableStateOf(selectedDeviceModel?.modelName ?: "")

private fun setSelectedModelName(
    selectedModelName: MutableState<String>,
    menuItem: DeviceModelMenuItem,
) {
    // The selection is stored by name, not by item. Two items with the same modelName would both
    // show as selected.
    selectedModelName.value = menuItem.deviceModel.modelName
}

/**
 * The ref is not remembered, so a recomposition makes a fresh false ref and allows another
 * confirm. Within one composition only the first click reaches onSelected.
 */
private fun confirmSelection(
    isSelectButtonReadyToClick: Ref.BooleanRef,
    onSelected: (deviceModel: DeviceModel) -> Unit,
    selectedModelName: MutableState<String>,
) {
    if (!isSelectButtonReadyToClick.element) {
        isSelectButtonReadyToClick.element = true
        // Only the name is carried over; the new DeviceModel gets an empty string as its second
        // argument.
        onSelected(DeviceModel(selectedModelName.value, ""))
    }
}

/**
 * Reads item.radioButtonState, so it must be set before the item is composed, as the layout does
 * on each pass.
 */
@Composable
fun IndividualModelMenuItem(
    item: DeviceModelMenuItem,
    onMenuSelect: (model: DeviceModelMenuItem) -> Unit,
) {
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(id = R.dimen.reg_dimen_28dp),
                    top = dimensionResource(id = R.dimen.reg_dimen_18dp),
                    end = dimensionResource(id = R.dimen.onboarding_14dp),
                    bottom = dimensionResource(id = R.dimen.rag_dimen_2dp)
                )
                .semantics { testTag = "myMenuItem" }
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    onMenuSelect(item)
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Arrangement.End packs the name and the radio button against the right edge of the
            // row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = item.deviceModel.modelName,
                    style = FontStyles.getBoldTextStyle(LocalContext.current)
                        .copy(
                            color = colorResource(id = R.color.textPrimaryColor),
                            fontSize = 16.sp
                        )
                )
                // A row is selected when the shared name equals this item's model name.
                RadioButton(
                    selected = item.radioButtonState.value == item.deviceModel.modelName,
                    onClick = {
                        onMenuSelect(item)
                    },
                    colors = RadioButtonDefaults.colors(
                        selectedColor = colorResource(id = R.color.radio_button_selected),
                        unselectedColor = colorResource(id = R.color.radio_button_unselected)
                    )
                )
            }
        }
        // Each item draws its own divider, so there is also a divider under the last row.
        HorizontalDivider(
            thickness = dimensionResource(id = R.dimen.tab_divider_width),
            color = colorResource(id = R.color.dividerGrey),
        )
    }
}

/**
 * Draws the fixed-height grey header band above the list, with text inset from the left and the
 * top.
 */
@Composable
private fun ModelLabel() {
    val labelStyle = FontStyles.getBookTextStyle(LocalContext.current).copy(
        color = colorResource(id = R.color.black1),
        fontSize = 16.sp
    )

    Text(
        text = stringResource(id = R.string.ALL_MODELS_FOR_THIS_SERIES),
        style = labelStyle,
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.mouth_map_39))
            .background(colorResource(id = R.color.gray))
            .padding(
                start = dimensionResource(id = R.dimen.mouth_map_29),
                top = dimensionResource(id = R.dimen.reg_dimen_15dp),
                bottom = 0.dp,
                end = 0.dp
            )
    )
}

/*
 * Builds a settings screen that lists the brush heads in use and the previously used ones, with a
 * select-and-delete flow for the previously used list. DrawMyBrushHeadsSetting reads both lists
 * from the dashboard view model and owns the shared state: an edit-mode flag, an alert flag and
 * the list of selected heads. It passes that state down to PreviouslyUsedBh and BrushHeadCard. The
 * steps run in order: the edit label clears the selection and turns on edit mode, and the cards
 * then show checkboxes that add or remove heads. Tapping the label again with a selection raises
 * the alert, and confirming it hands the selection to onDeleteClicked.
 */
package bhm.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.DlsTheme
import app.elvivik.progress.BrushHeadProgressConfig
import app.elvivik.progress.createProgressConfig
import checkbox.DlsCheckbox
import elvivik.BrushHeadDashboardViewModel
import elvivik.ui.BrushHeadActions
import elvivik.ui.DlsAlertConfigData
import com.philips.cdp.ohc.tuscany.bhm.BrushHeadCardType
import com.philips.cdp.ohc.tuscany.bhm.SmartBhmViewModel
import com.philips.cdp.ohc.tuscany.nebraska.BhTypes
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead
import com.philips.ohc.sonicpro.R

@Composable
fun DrawMyBrushHeadsSetting(
    shBhmDashboardViewModel: BrushHeadDashboardViewModel,
    smartBhmViewModel: SmartBhmViewModel,
    brushHeadActions: BrushHeadActions
) {
    // Delegated reads subscribe this composable, so both sections recompose whenever the view
    // model replaces either list.
    val brushHeadsInUse by shBhmDashboardViewModel.brushHeadsState
    val previouslyUsedBrushHeads by shBhmDashboardViewModel.pendingBrushHeadsState
    val showSessionRemaining by smartBhmViewModel.showSessionRemaining.collectAsState()
    // Despite its name, this flag is what PreviouslyUsedBh treats as edit mode and what switches
    // previously used cards to checkboxes. It is held with remember, so it survives recomposition
    // but not a configuration change.
    val showDeleteBottomSheet = remember { mutableStateOf(false) }
    val displayDeleteAlert = remember { mutableStateOf(false) }
    // A snapshot list, so every add or remove from a checkbox recomposes readers such as
    // noBrushHeadSelected below.
    val selectedBrushHeads: SnapshotStateList<BrushHead> = remember { mutableStateListOf() }
    // This is recomputed on every recomposition. It is passed to PreviouslyUsedBh as
    // toggleDeleteMode, where it disables the Delete label while nothing is ticked.
    val noBrushHeadSelected = selectedBrushHeads.isEmpty()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.white))
    ) {
        DrawHeaderWithBackNavigation(stringResource(id = R.string.BRUS_MY_HEADS)) { brushHeadActions.onBackClick() }

        // weight(1f) gives the list all the height left under the header inside the outer Column.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f)
        ) {
            item {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = dimensionResource(id = R.dimen.reg_dimen_24dp)),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(id = R.string.BRUSH_HEAD_IN_USE),
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.Start)
                            .padding(vertical = dimensionResource(id = R.dimen.reg_dimen_12dp))
                            .semantics { testTag = "bhmListBhInUse" },
                        color = colorResource(id = R.color.black_primary),
                        style = DlsTheme.typography.bodyLarge
                    )
                    // In-use cards are always drawn with toggleDeleteMode false inside
                    // BrushHeadInUse, so they never show checkboxes and can never enter the
                    // selection.
                    BrushHeadInUse(
                        brushHeadsInUse,
                        selectedBrushHeads
                    ) { brushHeadActions.onShopClick(it) }
                    Spacer(
                        modifier = Modifier.height(dimensionResource(id = R.dimen.reg_dimen_16dp))
                    )
                    PreviouslyUsedBh(
                        previouslyUsedBrushHeads,
                        showDeleteBottomSheet,
                        noBrushHeadSelected,
                        selectedBrushHeads,
                        displayDeleteAlert
                    )
                    // The section title from PreviouslyUsedBh is still shown when this list is
                    // empty; only the rounded card block is skipped.
                    if (previouslyUsedBrushHeads.isNotEmpty()) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(
                                    color = colorResource(id = R.color.handle_settings_bg),
                                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.reg_dimen_12dp))
                                )
                        ) {
                            // The flag's current value is passed in, so checkboxes appear exactly
                            // while edit mode is on and vanish once the delete alert is raised.
                            BrushHeadCard(
                                previouslyUsedBrushHeads,
                                showDeleteBottomSheet.value,
                                selectedBrushHeads,
                                BrushHeadCardType.PREVIOUSLY_USED,
                                brushHeadActions.onShopClick
                            )
                        }
                    }
                }
            }
            item {
                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.reg_dimen_24dp)))
            }
        }
    }

    // The dialog is drawn after the Column so it sits over the list. Neither button clears
    // selectedBrushHeads. The stale selection is discarded only when edit mode is next entered.
    if (displayDeleteAlert.value) {
        val dlsAlertData = getAlertData()
        CustomDlsAlertDialog(
            dlsAlertConfigData = dlsAlertData,
            onPrimaryClick = {
                @Suppress("UNCHECKED_CAST")
                brushHeadActions.onDeleteClicked(selectedBrushHeads as SnapshotStateList<BrushHead?>)
                displayDeleteAlert.value = false
            },
            onSecondaryClick = { displayDeleteAlert.value = false }
        )
    }
    // Driven by the flow collected above, so the session-remaining UI appears or disappears as the
    // view model emits.
    if (showSessionRemaining) {
        SessionRemainingSettingsUI(smartBhmViewModel)
    }
}

/**
 * Renders nothing for an empty list, leaving only the in-use section title above it.
 */
@Composable
fun BrushHeadInUse(
    brushHeadsInUse: List<BrushHead>,
    selectedBrushHeads: SnapshotStateList<BrushHead>,
    onShopClick: (BrushHead) -> Unit
) {
    if (brushHeadsInUse.isNotEmpty()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = colorResource(id = R.color.handle_settings_bg),
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.reg_dimen_12dp))
                )
        ) {
            BrushHeadCard(
                brushHeadsInUse,
                false,
                selectedBrushHeads,
                BrushHeadCardType.IN_USE,
                onShopClick
            )
        }
    }
}

/**
 * Draws the previously used title and, when there are heads, an Edit/Delete label that drives the
 * edit-mode and alert flags.
 */
@Suppress("CyclomaticComplexMethod", "LongMethod")
@Composable
fun PreviouslyUsedBh(
    previousBrushHeads: List<BrushHead>,
    isEditMode: MutableState<Boolean>,
    toggleDeleteMode: Boolean,
    selectedBrushHeads: SnapshotStateList<BrushHead>,
    showDeleteDialog: MutableState<Boolean>,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = dimensionResource(id = R.dimen.reg_dimen_12dp)),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            text = stringResource(id = R.string.BRUSH_HEAD_USED_PREVIOUSLY),
            style = DlsTheme.typography.bodyLarge,
            color = colorResource(id = R.color.black_primary),
            textAlign = TextAlign.Start,
            modifier = Modifier
                .semantics { testTag = "bhmListBhPreviouslyUsedText" }
        )
        if (previousBrushHeads.isNotEmpty()) {
            // The label is disabled only in edit mode with nothing selected. For example, with
            // edit mode on and an empty selection, enable = !true || !true = false. With edit mode
            // off, the label is always enabled.
            val enable = !toggleDeleteMode || !isEditMode.value
            val text =
                if (isEditMode.value) stringResource(R.string.DELETE_TITLE) else stringResource(
                    R.string.ONBG_TXT_EDIT
                )
            // Grey is used only in the same case that disables the click, so the colour mirrors
            // the enabled state.
            Text(
                text = text,
                style = DlsTheme.typography.bodyLarge,
                color = if (!isEditMode.value) colorResource(id = R.color.black_primary)
                else if (toggleDeleteMode) colorResource(R.color.bh_dashboard_gray)
                else colorResource(
                    id = R.color.black_primary
                ),
                modifier = Modifier
                    .semantics {
                        testTag = "bhmListEdit/DeleteText"
                    }
                    .clickable(enable, onClick = {
                        // First tap enters edit mode; a tap with a selection asks to delete it
                        if (!isEditMode.value) {
                            // Clearing here drops any selection left over from a cancelled or
                            // completed delete, so a new edit session starts with no ticks.
                            selectedBrushHeads.clear()
                            isEditMode.value = true
                        } else if (selectedBrushHeads.isNotEmpty()) {
                            showDeleteDialog.value = true
                            // Edit mode is turned off as the alert opens. If the user cancels,
                            // they return to the normal list rather than to the checkboxes.
                            isEditMode.value = false
                        }
                    })
            )
        }
    }
}

/**
 * Draws one row per brush head, with dividers between rows, for either section. Per-row checkbox
 * state is kept in step with the shared selection list.
 */
@Composable
fun BrushHeadCard(
    brushHeadList: List<BrushHead>,
    toggleDeleteMode: Boolean,
    selectedBrushHeads: SnapshotStateList<BrushHead>,
    brushHeadCardType: BrushHeadCardType,
    onShopClick: (BrushHead) -> Unit
) {
    // This instance comes from the current ViewModelStoreOwner rather than from the caller. It
    // supplies toViewModel and isShopEnabled for every row.
    val brushHeadDashboardViewModel: BrushHeadDashboardViewModel = viewModel()
    // Rows are built eagerly in a plain loop, because the whole list lives inside a single
    // LazyColumn item.
    brushHeadList.forEachIndexed { index, brushHead ->
        val brushHeadModel = brushHeadDashboardViewModel.toViewModel(brushHead)

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimensionResource(R.dimen.reg_dimen_16dp))
                .semantics {
                    // The row tag depends only on the card type, so every row in a section shares
                    // the same tag.
                    testTag = getCardType(brushHeadCardType)
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box {
                BrushHeadProgressIndicator(getBhConfig(brushHead, brushHeadModel.brushHeadImage))
            }
            Spacer(Modifier.width(dimensionResource(R.dimen.reg_dimen_12dp)))

            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = getDatePrefixTextBasedOnList(
                        brushHeadCardType,
                        brushHeadModel.lastUpdated
                    ),
                    color = colorResource(R.color.bh_dashboard_gray),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = dimensionResource(R.dimen.reg_dimen_12dp))
                        .semantics {
                            testTag = "bhmListBhLastUpdatedText"
                        },
                    style = DlsTheme.typography.bodySmall
                )

                // Heads of type NON_SMART_BH get a fixed name string; all other types use the name
                // resource id carried by the model.
                val brushType =
                    if (brushHeadModel.nebraskaModel.bhType != BhTypes.NON_SMART_BH)
                        brushHeadModel.nebraskaModel.brushHeadNameId
                    else R.string.BRUS_NON_SMART_BH
                Text(
                    text = stringResource(brushType),
                    modifier = Modifier
                        .fillMaxWidth()
                        .semantics {
                            testTag = "bhmListBhNameText"
                        },
                    fontWeight = FontWeight.Normal,
                    style = DlsTheme.typography.labelMedium
                )

                val sessionsRemainingLabel = stringResource(id = R.string.BHM_SESSIONS_REMAINING)
                val sessionsRemaining = brushHeadModel.sessionsLeft

                // This produces text such as "<label>: 12" when the model reports 12 sessions
                // left.
                val remaining = "$sessionsRemainingLabel: $sessionsRemaining"

                Text(
                    text = remaining,
                    modifier = Modifier
                        .fillMaxWidth()
                        .semantics {
                            testTag = "bhmListBhSessionRemainingText"
                        }
                        .padding(bottom = dimensionResource(R.dimen.reg_dimen_12dp)),
                    style = DlsTheme.typography.bodySmall
                )
            }
            Spacer(Modifier.width(dimensionResource(R.dimen.reg_dimen_18dp)))

            if (toggleDeleteMode) {
                val checked = remember { mutableStateOf(selectedBrushHeads.contains(brushHead)) }
                DlsCheckbox(
                    checked = checked.value,
                    onClick = {
                        checked.value = !checked.value
                        if (checked.value) {
                            // A head is added only on the transition to checked and removed on the
                            // transition back. Repeated taps therefore keep at most one copy of it
                            // in the list.
                            selectedBrushHeads.add(brushHead)
                        } else {
                            selectedBrushHeads.remove(brushHead)
                        }
                    },
                    modifier = Modifier
                        .padding(vertical = dimensionResource(id = R.dimen.reg_dimen_8dp))
                        .semantics { testTag = "bhmListCheckBox" }
                )
            } else {
                // When shopping is disabled, the trailing area stays empty and onShopClick is
                // never reachable from this row.
                if (brushHeadDashboardViewModel.isShopEnabled) {
                    Row(
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(vertical = dimensionResource(id = R.dimen.reg_dimen_8dp)),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        ShopBrushHead(
                            textStyle = DlsTheme.typography.bodyLarge,
                            shopClick = {
                                onShopClick(
                                    brushHead
                                )
                            }
                        )
                    }
                }

            }

        }
        // Dividers go only between rows; for example, three heads get two dividers and a single
        // head gets none.
        if (index != brushHeadList.lastIndex) {
            HorizontalDivider(
                Modifier.padding(horizontal = dimensionResource(R.dimen.reg_dimen_16dp)),
                DlsTheme.dimension.outlineWidths.thin,
                colorResource(id = R.color.light_gray_divider)
            )
        }
    }
}


/**
 * Combines the given progress value with indicator sizing from two dimension resources and a fixed
 * 12.dp. createProgressConfig then turns these into the ring drawn by BrushHeadProgressIndicator.
 */
@Composable
private fun getBhConfig(
    brushHead: BrushHead,
    progress: Int
): BrushHeadProgressConfig {
    return brushHead.createProgressConfig(
        progress,
        getProgressIndicatorConfig(R.dimen.reg_dimen_56dp, R.dimen.onboarding_50dp, 12.dp)
    )
}

/**
 * Supplies the delete confirmation: four string resource ids for the texts and buttons, followed
 * by four test tag strings in the same order.
 */
private fun getAlertData(): DlsAlertConfigData {
    return DlsAlertConfigData(
        R.string.BHM_ALERT_DELETE_TITLE,
        R.string.BHM_ALERT_DELETE_DESC,
        R.string.DELETE_TITLE,
        R.string.ALRT_BTN_CANCEL,
        "BHMDeleteTitle",
        "BHMDeleteDesc",
        "BHMDeleteButton",
        "BHMDeleteCancelButton"
    )
}

/**
 * IN_USE maps to the in-use tag; every other card type, not only PREVIOUSLY_USED, gets the
 * previously used tag.
 */
private fun getCardType(brushHeadCardType: BrushHeadCardType): String {
    return if (brushHeadCardType == BrushHeadCardType.IN_USE) "bhmListBhInUse" else "bhmListBhPreviouslyUsed"
}

/**
 * The result is the label, one space, then the date string exactly as the model formats it.
 * Previously used heads get the last-used label and every other type gets the last-updated label.
 * An empty date leaves just the label and a trailing space.
 */
@Composable
private fun getDatePrefixTextBasedOnList(
    type: BrushHeadCardType,
    lastUpdatedDate: String
): String {
    var prefixText: String
    if (type == BrushHeadCardType.PREVIOUSLY_USED) {
        prefixText = stringResource(R.string.BRUS_BH_LAST_USED) + " "
        prefixText += lastUpdatedDate
    } else {
        prefixText = stringResource(R.string.BRUS_BH_LAST_UPDATED) + " "
        prefixText += lastUpdatedDate
    }
    return prefixText
}

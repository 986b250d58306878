package elvivik.ui

import androidx.compose.runtime.snapshots.SnapshotStateList

import com.philips.cdp.ohc.utility.datamodel.model.brushheads.ElviVik

/**
 * Delete gets the observable list itself, whose entries may be null.
 */
data class ElviVikActions(
    val onBackClick: () -> Unit,
    val onShopClick: (ElviVik) -> Unit,
    val onDeleteClicked: (SnapshotStateList<ElviVik?>) -> Unit,
)

/*
 * Brush head screen callbacks: back, shop for one brush head, delete the heads in a snapshot list.
 */
package elvivik.ui

import androidx.compose.runtime.snapshots.SnapshotStateList

import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead

data class BrushHeadActions(
    val onBackClick: () -> Unit,
    val onShopClick: (BrushHead) -> Unit,
    val onDeleteClicked: (SnapshotStateList<BrushHead?>) -> Unit,
)

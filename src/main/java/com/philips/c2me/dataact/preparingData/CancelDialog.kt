/*
 * Shows a full-width outline cancel button at the bottom of the preparing-data screen and, once it
 * is tapped, a confirmation dialog offering to continue or to cancel and exit. It also provides a
 * delete-confirmation dialog and a delete-success dialog. Whether the cancel dialog is shown is
 * held in a saveable Boolean state owned by PreparingDataBottomView and changed only through the
 * small setter helpers. Each dialog reports its event name when it appears. Each button handler
 * runs the caller's callback first, then reports that same event name with a tagging string read
 * from resources.
 */
package com.philips.c2me.dataact.preparingData

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.philips.c2me.dataact.R.string as DataActStrings
import com.philips.filament.components.button.DlsButtonVariant
import button.DlsButton
import app.ui.components.ActionButton
import components.R.string as ComponentStrings
import core.genericerror.AlertDialogWithDescriptionView
import core.genericerror.DialogDescriptionData
import feedback.report.report

private fun clearSemanticsDescription(semanticsScope: SemanticsPropertyReceiver) {
	semanticsScope.contentDescription = ""
}

private fun showDialogState(dialogState: MutableState<Boolean>) {
	setDialogShown(dialogState, true)
}

private fun hideDialogState(dialogState: MutableState<Boolean>) {
	setDialogShown(dialogState, false)
}

@Composable
fun PreparingDataBottomView(onBackPressed: () -> Unit) {
	// rememberSaveable keeps the flag through recomposition and saved-state restoration, so a
	// dialog that was open comes back open.
	val cancelDialogState = rememberSaveable { createDialogState() }
	Column(
		modifier = Modifier.padding(start = 32.dp, top = 0.dp, end = 32.dp, bottom = 40.dp),
		verticalArrangement = Arrangement.Bottom,
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		DlsButton(
			variant = DlsButtonVariant.Outline,
			text = stringResource(DataActStrings.cancel_text),
			modifier = Modifier
				.semantics { clearSemanticsDescription(this) }
				.testTag(stringResource(ComponentStrings.positive_action_btn)),
			onClick = {
				showDialogState(cancelDialogState)
			},
			isFullWidth = true
		)
		// The dialog is in the composition only while the flag is true. Hiding it removes it, so
		// its LaunchedEffect report runs again the next time it is shown.
		if (isDialogShown(cancelDialogState)) {
			// Resets only this screen's flag and is handed to the dialog as the continue action.
			val onDismissDialog = {
				hideDialogState(cancelDialogState)
			}
			DisplayDialogOnCancelClick(onBackPressed, onDismissDialog)
		}
	}
}

/**
 * The flag starts false, so the dialog is hidden until the cancel button is tapped.
 */
private fun createDialogState(): MutableState<Boolean> {
	return mutableStateOf(false)
}

private fun isDialogShown(dialogState: MutableState<Boolean>): Boolean {
	return dialogState.value
}

private fun setDialogShown(dialogState: MutableState<Boolean>, shown: Boolean) {
	dialogState.value = shown
}

@Composable
fun DisplayDialogOnCancelClick(onBackPressed: () -> Unit, onDismissDialog: () -> Unit) {
	// The context is read during composition because the click lambdas run outside it, where
	// LocalContext cannot be read. The handlers need it for getString.
	val context = LocalContext.current
	// Reported once per display of the dialog, not on every recomposition.
	LaunchedEffect(Unit) { report("cancel process") }
	val title = stringResource(DataActStrings.cancel_process_text)
	val subtitle = stringResource(DataActStrings.cancel_process_subtitle)
	val description = stringResource(DataActStrings.cancel_process_desc)
	// The continue button is passed as the dialog's positive button and only dismisses the dialog,
	// so the process keeps going.
	val cancelButtonData = ActionButton(stringResource(DataActStrings.continue_text)) {
		onCancelContinueClick(onDismissDialog, context)
	}
	// Calls onBackPressed without clearing the flag, so the dialog goes away only if the caller
	// leaves this screen.
	val discardCancelButtonData = ActionButton(stringResource(DataActStrings.cancel_and_exit_text)) {
		onCancelExitClick(onBackPressed, context)
	}
	AlertDialogWithDescriptionView(
		DialogDescriptionData(
			title = title,
			description = subtitle,
			positiveButtonDescription = description,
			positiveButton = cancelButtonData,
			negativeButton = discardCancelButtonData
		)
	)
}

/**
 * No visibility state is kept here, so the caller must own the flag and pass a dismiss callback
 * that clears it.
 */
@Composable
fun DisplayDialogOnDeleteClick(onDelete: () -> Unit, onDismissDialog: () -> Unit) {
	val context = LocalContext.current
	LaunchedEffect(Unit) { report("confirm deletion") }
	val title = stringResource(DataActStrings.cancel_process_title)
	val subtitle = stringResource(DataActStrings.delete_dialog_subtitle)
	val description = stringResource(DataActStrings.delete_dialog_desc)
	val cancelButtonData = ActionButton(stringResource(DataActStrings.delete_text)) {
		onDeleteConfirmClick(onDelete, context)
	}
	val discardCancelButtonData = ActionButton(stringResource(DataActStrings.cancel_text)) {
		onDeleteCancelClick(onDismissDialog, context)
	}
	AlertDialogWithDescriptionView(
		DialogDescriptionData(
			title = title,
			description = subtitle,
			positiveButtonDescription = description,
			positiveButton = cancelButtonData,
			negativeButton = discardCancelButtonData
		)
	)
}

/**
 * Only a positive button is given. Any other fields of DialogDescriptionData use its defaults.
 */
@Composable
fun DisplayDeleteSuccessDialog(onBackPressed: () -> Unit) {
	val context = LocalContext.current
	LaunchedEffect(Unit) { report("file deleted") }
	val alertDialogData = DialogDescriptionData(
		title = stringResource(DataActStrings.file_deleted_title),
		description = stringResource(DataActStrings.file_deleted_desc),
		positiveButton = ActionButton(stringResource(DataActStrings.ok_text)) {
			onDeleteSuccessOk(onBackPressed, context)
		}
	)
	AlertDialogWithDescriptionView(alertDialogData)
}

/**
 * The dismiss runs before the report, so the dialog closes even if reporting does something slow.
 * The event name matches the one reported when the dialog appears.
 */
private fun onCancelContinueClick(onDismissDialog: () -> Unit, context: Context) {
	onDismissDialog.invoke()
	val continueStr = context.getString(DataActStrings.tagging_continue)
	report("cancel process", continueStr)
}

/**
 * Navigation runs first, then the exit choice is reported under the cancel-process event.
 */
private fun onCancelExitClick(onBackPressed: () -> Unit, context: Context) {
	onBackPressed.invoke()
	val cancelAndExitStr = context.getString(DataActStrings.tagging_cancel_and_exit)
	report("cancel process", cancelAndExitStr)
}

/**
 * The deletion itself is left to the caller's onDelete. This handler only adds the tagged report.
 */
private fun onDeleteConfirmClick(onDelete: () -> Unit, context: Context) {
	onDelete.invoke()
	val deleteStr = context.getString(DataActStrings.tagging_delete)
	report("confirm deletion", deleteStr)
}

/**
 * Dismisses through the caller's callback and reports the cancel tag under the confirm-deletion
 * event.
 */
private fun onDeleteCancelClick(onDismissDialog: () -> Unit, context: Context) {
	onDismissDialog.invoke()
	val cancelStr = context.getString(DataActStrings.tagging_cancel)
	report("confirm deletion", cancelStr)
}

/**
 * Leaves through onBackPressed and reports the ok tag under the file-deleted event.
 */
private fun onDeleteSuccessOk(onBackPressed: () -> Unit, context: Context) {
	onBackPressed.invoke()
	val okStr = context.getString(DataActStrings.tagging_ok)
	report("file deleted", okStr)
}

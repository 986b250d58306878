/*
 * Shows four alert dialogs built on the shared AlertDialogWithDescriptionView, and reports both
 * when each is shown and which button was pressed. Each composable resolves its strings, wraps its
 * click handlers in ActionButtons and passes them in a DialogDescriptionData. The private handlers
 * report the event name with a tagging label first, and only then call the caller's callbacks.
 * Where a handler takes both callbacks, it calls the action before closeDialog, so the action
 * still runs while the dialog is part of the caller's state.
 */
package com.philips.c2me.dataact.devicefound

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.philips.c2me.dataact.R
import app.ui.components.ActionButton
import core.genericerror.AlertDialogWithDescriptionView
import core.genericerror.DialogDescriptionData
import feedback.report.report

/**
 * Asks whether to go on although the product is not connected. report runs in a LaunchedEffect,
 * so it runs once per display, not on every recomposition.
 */
@Composable
fun DisplayPopupOnContinueClick(
    onContinueClick: () -> Unit,
    closeDialog: () -> Unit
) {
    // The context is read here, during composition, because the click lambdas run outside
    // composition, where stringResource cannot be called; the handlers use it to resolve their
    // tagging labels.
    val context = LocalContext.current
    LaunchedEffect(Unit) { report("product not connected") }
    val title = stringResource(R.string.product_not_connected_alert_title)
    val body = stringResource(R.string.data_unavailable_text)
    val tips2 = stringResource(R.string.product_not_connected_alert_desc2)
    val tips = stringResource(R.string.product_not_connected_alert_desc1)
    val positiveButtonText = stringResource(R.string.continue_text)
    val positiveButton = ActionButton(
        label = positiveButtonText,
        onClick = { onContinueConfirmed(context, onContinueClick, closeDialog) }
    )
    val negativeButtonText = stringResource(R.string.cancel_text)
    val negativeButton = ActionButton(
        label = negativeButtonText,
        onClick = { onContinueCancelled(context, closeDialog) }
    )
    // The second description text goes into negativeButtonDescription and the first into
    // positiveButtonDescription, so the order on screen depends on how the shared view places
    // these two fields.
    AlertDialogWithDescriptionView(
        dialogDescriptionData = DialogDescriptionData(
            title = title,
            description = body,
            negativeButtonDescription = tips2,
            positiveButtonDescription = tips,
            positiveButton = positiveButton,
            negativeButton = negativeButton
        )
    )
}

/**
 * Reports the continue tag under the same event name used when the dialog was shown, then runs the
 * caller's continue action, then closes the dialog.
 */
private fun onContinueConfirmed(
    context: Context,
    onContinueClick: () -> Unit,
    closeDialog: () -> Unit
) {
    report("product not connected", context.getString(R.string.tagging_continue))
    onContinueClick.invoke()
    closeDialog.invoke()
}

private fun onContinueCancelled(
    context: Context,
    closeDialog: () -> Unit
) {
    report("product not connected", context.getString(R.string.tagging_cancel))
    closeDialog.invoke()
}


/**
 * A confirmation before overwriting a file, with create-new as the positive button and
 * keep-existing as the negative one; unlike the continue dialog, it sets no button descriptions.
 */
@Composable
fun DisplayPopupOnCreateNewFileClick(
    onContinueClick: () -> Unit,
    closeDialog: () -> Unit
) {
    val context = LocalContext.current
    LaunchedEffect(Unit) { report("confirm overwrite") }
    val title = stringResource(R.string.create_new_file_title)
    val description = stringResource(R.string.file_overwrite_text)
    val positiveButtonText = stringResource(R.string.create_new_file_text)
    val positiveButton = ActionButton(
        label = positiveButtonText,
        onClick = { onCreateNewFileConfirmed(context, onContinueClick, closeDialog) }
    )
    val negativeButtonText = stringResource(R.string.keep_existing_file_text)
    val negativeButton = ActionButton(
        label = negativeButtonText,
        onClick = { onKeepExistingClick(context, closeDialog) }
    )
    AlertDialogWithDescriptionView(
        dialogDescriptionData = DialogDescriptionData(
            title = title,
            description = description,
            positiveButton = positiveButton,
            negativeButton = negativeButton
        )
    )
}

private fun onKeepExistingClick(
    context: Context,
    closeDialog: () -> Unit
) {
    report("confirm overwrite", context.getString(R.string.tagging_keep_existing))
    closeDialog.invoke()
}

/**
 * Follows the same order as onContinueConfirmed: report, then the caller's action, then close.
 */
private fun onCreateNewFileConfirmed(
    context: Context,
    onContinueClick: () -> Unit,
    closeDialog: () -> Unit
) {
    report("confirm overwrite", context.getString(R.string.tagging_create_new))
    onContinueClick.invoke()
    closeDialog.invoke()
}

/**
 * A single-button dialog with no closeDialog parameter; pressing Exit only reports and calls
 * onExit, so the caller decides what happens to the dialog.
 */
@Composable
fun DisplayPopupOnDataNotAvailable(
    onExit: () -> Unit
) {
    val context = LocalContext.current
    LaunchedEffect(Unit) { report("no data available") }
    val title = stringResource(R.string.data_not_available_dialog_title)
    val subtitle = stringResource(R.string.data_not_available_dialog_subtitle)
    val exitButtonText = stringResource(R.string.exit_text)
    val exitButton = ActionButton(
        label = exitButtonText,
        onClick = { onDataNotAvailableExit(context, onExit) }
    )
    AlertDialogWithDescriptionView(
        dialogDescriptionData = DialogDescriptionData(
            title = title,
            description = subtitle,
            positiveButton = exitButton
        )
    )
}

private fun onDataNotAvailableExit(
    context: Context,
    onExit: () -> Unit
) {
    report("no data available", context.getString(R.string.tagging_exit))
    onExit.invoke()
}

/**
 * The subtitle is used as the main description, and the longer text goes into
 * negativeButtonDescription even though no negative button is passed.
 */
@Composable
fun DisplayPopupWhenNoDevicesSelected(
    closeDialog: () -> Unit
) {
    val context = LocalContext.current
    LaunchedEffect(Unit) { report("product selection required") }
    val title = stringResource(R.string.product_not_selected_alert_title)
    val subtitle = stringResource(R.string.product_not_selected_alert_subtitle)
    val description = stringResource(R.string.product_not_selected_alert_desc)
    val okButtonText = stringResource(R.string.ok_text)
    val positiveButton = ActionButton(
        label = okButtonText,
        onClick = { onNoDevicesOkClick(context, closeDialog) }
    )
    AlertDialogWithDescriptionView(
        dialogDescriptionData = DialogDescriptionData(
            title = title,
            description = subtitle,
            negativeButtonDescription = description,
            positiveButton = positiveButton
        )
    )
}

/**
 * Reports the OK tag, then closes the dialog; nothing else happens on OK.
 */
private fun onNoDevicesOkClick(
    context: Context,
    closeDialog: () -> Unit
) {
    report("product selection required", context.getString(R.string.tagging_ok))
    closeDialog.invoke()
}

/*
 * Shows the dialog for an interrupted data-preparation state. It reads the stage texts, builds a
 * primary button and an optional secondary button through getActionButton, and passes both to
 * AlertDialogWithDescriptionView. Each button's click handler first reports the stage's
 * notification message, when there is one, tagged with the chosen action. It then dismisses the
 * dialog, except on exit, and runs that action's callbacks. Both buttons get the same title,
 * notification and dismiss, restart and exit callbacks through ActionButtonArgs, and differ only
 * in the action.
 */
package com.philips.c2me.dataact.preparingData

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.philips.c2me.dataact.R
import com.philips.c2me.dataact.util.DeleteFileHelper
import app.ui.components.ActionButton
import feedback.report.report
import core.genericerror.AlertDialogWithDescriptionView
import core.genericerror.DialogDescriptionData
import com.philips.c2me.dataact.model.DialogAction
import com.philips.c2me.dataact.model.DataPreparationState

@Composable
fun InterruptionDialog(
        dataPreparationState: DataPreparationState.INTERRUPTED,
        dismissDialog: () -> Unit,
        onRestart: () -> Unit,
        exitFlow: () -> Unit,
) {
    val stage = dataPreparationState.stage
    val title = stage.title
    val subTitle = stage.subTitle
    val description = stage.description
    val notification = stage.notificationMessage
    // Reported once per display of the notification, not on every recomposition.
    notification?.let {
        LaunchedEffect(it) { report(it) }
    }

    val actionButtonArgs = ActionButtonArgs(title, notification, dataPreparationState.primaryAction, dismissDialog, onRestart, exitFlow)
    val primaryActionButton = getActionButton(actionButtonArgs)

    // The primary action always yields a button, but this one is null when the state has no
    // secondaryAction, so the dialog then shows a single button.
    val secondaryActionButton = dataPreparationState.secondaryAction?.let { action ->
        getActionButton(ActionButtonArgs(title, notification, action, dismissDialog, onRestart, exitFlow))
    }

    AlertDialogWithDescriptionView(DialogDescriptionData(title, subTitle, description, null, primaryActionButton, secondaryActionButton))
}

@Composable
fun getActionButton(actionButtonArgs: ActionButtonArgs): ActionButton {
    val context = LocalContext.current
    // Picks the label and click handler by action type. Any action type other than the four
    // matched gets an Exit button that calls exitFlow.
    return when (val action = actionButtonArgs.action) {
        is DialogAction.TryAgain -> ActionButton(
                label = stringResource(R.string.try_again_text),
                onClick = { tagAndTryAgain(context, actionButtonArgs) }
        )

        is DialogAction.StartAgain -> {
            // Runs once when the Start Again button is first composed, so unneeded files are
            // deleted as soon as the dialog offers this button, before any click.
            LaunchedEffect(Unit) {
                DeleteFileHelper.deleteUnnecessaryFiles()
            }
            ActionButton(
                    label = stringResource(R.string.start_again),
                    onClick = { tagAndStartAgain(context, actionButtonArgs) }
            )
        }

        is DialogAction.Continue -> {
            ActionButton(
                    label = stringResource(R.string.continue_text),
                    onClick = { tagAndContinue(context, actionButtonArgs) }
            )
        }

        is DialogAction.Custom -> ActionButton(
                label = action.label,
                onClick = { handleLinkAction(actionButtonArgs) }
        )

        else -> {
            ActionButton(
                    label = stringResource(R.string.exit_text),
                    onClick = { tagAndExit(context, actionButtonArgs) }
            )
        }
    }
}

private fun tagAndExit(context: Context, actionButtonArgs: ActionButtonArgs) {
    actionButtonArgs.notificationMessage?.let { report(it, context.getString(R.string.tagging_exit)) }
    actionButtonArgs.exitFlow()
}

private fun tagAndTryAgain(context: Context, actionButtonArgs: ActionButtonArgs) {
    actionButtonArgs.notificationMessage?.let { report(it, context.getString(R.string.tagging_try_again)) }
    // The dialog is dismissed before the action's callback runs, so it is closed by the time the
    // retry starts.
    actionButtonArgs.dismissDialog()
    (actionButtonArgs.action as DialogAction.TryAgain).onTryAgain()
}

private fun tagAndStartAgain(context: Context, actionButtonArgs: ActionButtonArgs) {
    actionButtonArgs.notificationMessage?.let { report(it, context.getString(R.string.tagging_start_again)) }
    actionButtonArgs.dismissDialog()
    // onRestart runs before the action's own onStartAgain callback, and both run after the dialog
    // is dismissed.
    actionButtonArgs.onRestart()
    (actionButtonArgs.action as DialogAction.StartAgain).onStartAgain()
}

private fun handleLinkAction(actionButtonArgs: ActionButtonArgs) {
    // Custom actions are tagged with their own reportText instead of a string resource, so this
    // handler needs no Context.
    actionButtonArgs.notificationMessage?.let { report(it, (actionButtonArgs.action as DialogAction.Custom).reportText) }
    actionButtonArgs.dismissDialog()
    (actionButtonArgs.action as DialogAction.Custom).onClick()
}

private fun tagAndContinue(context: Context, actionButtonArgs: ActionButtonArgs) {
    actionButtonArgs.notificationMessage?.let { report(it, context.getString(R.string.tagging_continue)) }
    actionButtonArgs.dismissDialog()
    (actionButtonArgs.action as DialogAction.Continue).onContinue()
}

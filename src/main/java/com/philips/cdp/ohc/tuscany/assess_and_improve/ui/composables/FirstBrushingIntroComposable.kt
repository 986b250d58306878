/*
 * Draws the screen shown before a first brushing session: a title, a description, an image, a
 * prompt to turn on the toothbrush and a back-to-home button, all inside a full-size cyan
 * scrollable view. Two flags read from the view model drive the overlays: showSessionResetMessage
 * opens a modal bottom sheet, and showExitBrushingWarningDialog opens a confirmation dialog. Both
 * back buttons only raise the dialog flag. Leaving the screen happens only when the dialog's OK is
 * pressed, which clears both flags before calling homeNavigation.goBack(). Each dialog opening and
 * each choice is logged through AnalyticsTracker under the same event name.
 */
package com.philips.cdp.ohc.tuscany.assess_and_improve.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import button.DlsButton
import com.philips.cdp.ohc.tuscany.assess_and_improve.view_models.FirstBrushingIntroViewModel
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.filament.components.button.DlsButtonVariant
import com.philips.ohc.sonicpro.R
import alertdialog.DlsAlertDialog
import image.DlsImage
import style.ImageStyle
import app.theme.DlsTheme
import app.ui.jetpack.JetPackUiUtil

/**
 * The opt-in is needed because ModalBottomSheet and rememberModalBottomSheetState are experimental
 * Material3 APIs. The view model is the single owner of both overlay flags; this function only
 * reads them and asks the view model to change them.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DrawFirstBrushingIntroComposable(
    firstBrushingIntroViewModel: FirstBrushingIntroViewModel,
    homeNavigation: HomeNavigation,
) {
    // With skipPartiallyExpanded = false the sheet may rest half open as well as fully open. The
    // state is remembered across recompositions, so the show and hide calls below act on the same
    // sheet.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
    // collectAsState with no initial value works on a StateFlow, and each new value recomposes
    // this function.
    val showSessionResetMessage by firstBrushingIntroViewModel.showSessionResetMessage.collectAsState()

    // Keeps the bottom sheet in step with the session reset flag
    LaunchedEffect(showSessionResetMessage) {
        // show and hide are suspending animations, so they must run inside the effect's coroutine.
        // A flag change restarts the effect and cancels any animation still running. When the flag
        // turns false, the sheet also leaves composition below, so hide mostly acts on a sheet
        // that is already gone.
        if (showSessionResetMessage) sheetState.show() else sheetState.hide()
    }

    JetPackUiUtil.DrawScrollableView(
        content = {
            Column(modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = dimensionResource(R.dimen.reg_dimen_24dp),
                    top = dimensionResource(R.dimen.dart_teaser_47dp),
                    end = dimensionResource(R.dimen.reg_dimen_24dp),
                    bottom = dimensionResource(R.dimen.reg_dimen_24dp)
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally) {

                Text(stringResource(R.string.BRUSHING_CHECK_IN),
                    style = DlsTheme.typography.displaySmall,
                    color = colorResource(R.color.black_primary),
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .wrapContentWidth()
                        .wrapContentHeight()
                        .semantics(mergeDescendants = false) {
                            // testTagsAsResourceId exposes the test tag as a view resource id, so
                            // UI Automator tests can find the node. The other tagged nodes in this
                            // file set it for the same reason.
                            testTag = "firstBrushingIntroTitle"
                            testTagsAsResourceId = true
                        })

                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.reg_dimen_24dp)))

                Text(stringResource(R.string.BRUSHING_CHECK_IN_DESC),
                    style = DlsTheme.typography.body,
                    color = colorResource(R.color.black_secondary),
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .semantics(mergeDescendants = false) {
                            testTag = "firstBrushingIntroSubTitle"
                            testTagsAsResourceId = true
                        })

                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dart_teaser_6dp)))

                DlsImage(
                    ImageStyle.Default,
                    R.drawable.first_pre_brushing_image,
                    Color.Unspecified)

                Text(stringResource(R.string.TURN_ON_TOOTHBRUSH),
                    color = colorResource(R.color.black_primary),
                    style = DlsTheme.typography.bodySmall,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .wrapContentWidth()
                        .wrapContentHeight()
                        .padding(dimensionResource(R.dimen.reg_dimen_8dp))
                        .semantics(mergeDescendants = false) {
                            testTag = "firstBrushingIntroMessage"
                            testTagsAsResourceId = true
                        })

                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.reg_dimen_16dp)))

                // Pressing this only raises the warning flag, so the user must confirm in the
                // dialog before any navigation happens.
                DlsButton(
                    onButtonClick = { firstBrushingIntroViewModel.updateShowExitBrushingWarningDialog(true) },
                    modifier = Modifier.semantics(mergeDescendants = false) {
                        testTag = "firstBrushingIntroButton"
                        testTagsAsResourceId = true
                    },
                    buttonVariant = DlsButtonVariant.Quiet,
                    isFullWidth = true,
                    dlsButtonText = { Text(stringResource(R.string.BACK_TO_HOME)) }
                )

                // The sheet is composed only while the flag is true. When it is dismissed,
                // onDismissRequest clears the flag through the view model, which also restarts the
                // effect above.
                if (showSessionResetMessage) {
                    ModalBottomSheet(
                        onDismissRequest = { firstBrushingIntroViewModel.updateShowSessionResetMessage(false) },
                        sheetState = sheetState,
                        shape = RoundedCornerShape(dimensionResource(R.dimen.reg_dimen_12dp)),
                        scrimColor = colorResource(R.color.cyan_scrim)
                    ) {
                        // Draws the sheet body. Its button also raises the warning flag, and the
                        // sheet stays open under the dialog until one of the dialog buttons clears
                        // both flags.
                        bugfillDrawBottomSheetContent(firstBrushingIntroViewModel)
                    }
                }
            }
        },
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.cyan))
    )

    // This is read outside the scrollable view, so the dialog is drawn after the whole screen and
    // whether or not the sheet is showing.
    val showExitBrushingWarningDialog by firstBrushingIntroViewModel.showExitBrushingWarningDialog.collectAsState()
    if (showExitBrushingWarningDialog) {
        // The effect runs once each time the dialog opens, not on recompositions while the flag
        // stays true.
        LaunchedEffect(Unit) {
            // This records the opening of the dialog. The two button handlers log the same name
            // with ":Ok" or ":Back" added, so openings can be matched with outcomes.
            AnalyticsTracker.trackAction("sendData", "inAppNotification",
                "FirstBrushingIntroBackDialog")
        }
        showIntroBackDialog(homeNavigation, firstBrushingIntroViewModel)
    }
}

/**
 * Bottom sheet body: an explanatory text above a quiet full-width button. The button behaves the
 * same as the screen's own back-to-home button.
 */
@Composable
private fun bugfillDrawBottomSheetContent(model: FirstBrushingIntroViewModel) {
    Column(modifier = Modifier.padding(dimensionResource(R.dimen.reg_dimen_20dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        ) {

        Text(stringResource(R.string.PREBRUSHING_OVERLAY),
            style = DlsTheme.typography.body,
            color = colorResource(R.color.black_secondary),
            textAlign = TextAlign.Center,
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
                .semantics(mergeDescendants = false) {
                    testTag = "firstBrushingIntroBottomSheetContent"
                    testTagsAsResourceId = true
                })

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.reg_dimen_12dp)))

        DlsButton(
            onButtonClick = { model.updateShowExitBrushingWarningDialog(true) },
            modifier = Modifier.semantics(mergeDescendants = false) {
                testTag = "firstBrushingIntroBottomSheetButton"
                testTagsAsResourceId = true
            },
            buttonVariant = DlsButtonVariant.Quiet,
            isFullWidth = true,
            dlsButtonText = { Text(stringResource(R.string.BACK_TO_HOME)) })
    }

}

/**
 * Confirmation dialog with a title, a description, a primary OK button and a quiet Back button.
 * The trailing lambda given to DlsAlertDialog clears only the warning flag. That leaves the
 * session-reset sheet as it was, unlike either button handler, which clears both flags.
 */
@Composable
private fun showIntroBackDialog(homeNavigation: HomeNavigation, model: FirstBrushingIntroViewModel) {
    DlsAlertDialog(
        {
            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(dimensionResource(R.dimen.onboarding_30dp)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally) {
                Text(stringResource(R.string.BACK_TO_HOME_DIALOG_TITLE),
                    color = colorResource(R.color.black_primary),
                    style = DlsTheme.typography.headlineSmall,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.semantics(mergeDescendants = false) {
                        testTag = "firstBrushingIntroDialogTitle"
                        testTagsAsResourceId = true
                    }
                )

                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.reg_dimen_16dp)))

                Text(stringResource(R.string.BACK_TO_HOME_DIALOG_DESC),
                    color = colorResource(R.color.black_secondary),
                    style = DlsTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.semantics(mergeDescendants = false) {
                        testTag = "firstBrushingIntroDialogText"
                        testTagsAsResourceId = true
                    }
                )

                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.reg_32dp)))
                DlsButton(
                    onButtonClick = { onBackDialogConfirmed(model, homeNavigation) },
                    buttonVariant = DlsButtonVariant.Primary,
                    isFullWidth = true,
                    dlsButtonText = { Text(stringResource(R.string.OK)) }
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.reg_dimen_8dp)))

                DlsButton(
                    onButtonClick = { onBackDialogDismissed(model) },
                    buttonVariant = DlsButtonVariant.Quiet,
                    isFullWidth = true,
                    dlsButtonText = { Text(stringResource(R.string.BACK)) }
                )
            }
        },
        { model.updateShowExitBrushingWarningDialog(false) }
    )
}

/**
 * Handles OK in the dialog. It logs the outcome, clears the warning flag and the session-reset
 * flag so neither the dialog nor the sheet stays composed, and only then asks homeNavigation to go
 * back.
 */
private fun onBackDialogConfirmed(
    model: FirstBrushingIntroViewModel,
    homeNavigation: HomeNavigation,
) {
    // For example, opening the dialog and pressing OK logs "FirstBrushingIntroBackDialog" and then
    // "FirstBrushingIntroBackDialog:Ok".
    AnalyticsTracker.trackAction("sendData", "inAppNotification",
        "FirstBrushingIntroBackDialog:Ok")
    model.updateShowExitBrushingWarningDialog(false)
    model.updateShowSessionResetMessage(false)
    // Navigation comes last, after both flags are cleared through the view model.
    homeNavigation.goBack()
}

/**
 * Handles Back in the dialog. It logs the choice and clears both flags without navigating. If the
 * dialog was opened from the sheet, the user ends up on the plain intro screen with the sheet
 * closed as well.
 */
private fun onBackDialogDismissed(model: FirstBrushingIntroViewModel) {
    AnalyticsTracker.trackAction("sendData", "inAppNotification",
        "FirstBrushingIntroBackDialog:Back")
    model.updateShowExitBrushingWarningDialog(false)
    // Clearing this flag also makes the effect in the main composable call hide on the sheet
    // state.
    model.updateShowSessionResetMessage(false)
}

/*
 * Composes the screen shown when a data export is ready, where the user can share the first file
 * in the DataAct storage folder as a zip, delete it after confirming, or leave. DataReadyScreen
 * keeps a saveable flag that FileEventBus delete-success events set to true; the flag shows a
 * success dialog and is passed down to DataReadyBottomView, where it stops the delete-confirmation
 * dialog from showing. A delete-failure event calls onBackPressed instead. Listeners are
 * subscribed in a LaunchedEffect and removed in a DisposableEffect's onDispose, so they stay
 * registered only while the screen is in composition.
 */
package com.philips.c2me.dataact.dataready

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.philips.c2me.dataact.R
import com.philips.c2me.dataact.filemanager.FileEventBus
import com.philips.c2me.dataact.filemanager.FileOperationEvent
import com.philips.c2me.dataact.preparingData.DisplayDialogOnDeleteClick
import com.philips.c2me.dataact.preparingData.DisplayDeleteSuccessDialog
import com.philips.c2me.dataact.util.commonModifier
import com.philips.c2me.dataact.util.commonHorizontalPadding88
import com.philips.c2me.dataact.util.toComposeAlignment
import com.philips.c2me.dataact.util.toAlignmentGravity
import com.philips.c2me.dataact.viewmodel.DataActViewModel
import com.philips.filament.components.button.DlsButtonVariant
import com.philips.c2me.dataact.model.AppContainer
import app.ui.components.isPortrait
import common.R as CommonR
import com.philips.filament.components.button.DlsTextButton
import com.philips.c2me.dataact.util.copyToDataAct
import app.layout.SpacingArrangements
import logging.AppLogger
import share.shareFile
import app.theme.DlsTheme
import java.io.File

@Composable
fun DataReadyScreen(
    model: DataActViewModel = viewModel(),
    onBackPressed: () -> (Unit),
) {
    // Saveable, so the flag survives configuration changes; it becomes true after a successful
    // delete and is cleared when the success dialog is dismissed.
    val preparingState = rememberSaveable { mutableStateOf(false) }

    // The event argument is ignored; changing the state triggers a recomposition that draws
    // DisplayDeleteSuccessDialog below.
    val onSuccess = { event: FileOperationEvent ->
        preparingState.value = true

    }

    // A failed delete leaves the screen at once, with no dialog shown.
    val onFailure  = { event: FileOperationEvent ->
        onBackPressed()

    }
    // latest listeners, subscribed on FileEventBus
    val deleteSuccessListener by rememberUpdatedState(onSuccess)
    val deleteFailureListener by rememberUpdatedState(onFailure)

    // Routes the system back gesture through the same onBackPressed callback that the Exit button
    // uses.
    BackHandler {
        onBackPressed()
    }

    // The constant key makes this run once each time the screen enters composition, not on every
    // recomposition; it logs the screen view, then registers both delete listeners.
    LaunchedEffect(true) {
        AppLogger.log(
            AppContainer.instance().session(),
            "Data Extract Ready"
        )
        FileEventBus.subscribe(
            FileOperationEvent.DeleteFileSuccess,
            deleteSuccessListener
        )

        FileEventBus.subscribe(
            FileOperationEvent.DeleteFileFailed,
            deleteFailureListener
        )
    }

    // unsubscribe the listeners when leaving the composition
    DisposableEffect(Unit) {
        // Runs when DataReadyScreen leaves composition, so the bus stops calling the listeners
        // after the screen is gone.
        onDispose {
            FileEventBus.unsubscribe(
                FileOperationEvent.DeleteFileSuccess,
                deleteSuccessListener
            )
            FileEventBus.unsubscribe(
                FileOperationEvent.DeleteFileFailed,
                deleteFailureListener
            )
        }
    }

    // The dialog is drawn next to the Scaffold; on dismiss it first navigates back and then clears
    // the flag.
    if (preparingState.value) {
        DisplayDeleteSuccessDialog(onBackPressed = {
            onBackPressed()
            preparingState.value = false
        })
    }
    // model::deleteFileEvent becomes the bottom view's onDeleteEvent. The success and failure
    // listeners above react to the matching delete events on the bus.
    Scaffold(
        modifier = Modifier
            .background(color = DlsTheme.colors.semantic.background.surface.primary)
            .fillMaxSize(),
        topBar = {},
        content = { padding ->
            DataReadyScreenContent(padding, preparingState.value, onBackPressed = onBackPressed,
                model::deleteFileEvent)
        })

}

@Composable
fun DataReadyScreenContent(padding: PaddingValues, isPreparing: Boolean, onBackPressed: () -> (Unit), onDeleteEvent: () -> (Unit)) {
    // Remembered so commonModifier receives the same interaction source on every recomposition,
    // together with the current focus manager.
    val interactionSource = remember { MutableInteractionSource() }
    val focusManager = LocalFocusManager.current
    Box(
        modifier = Modifier
            .padding(padding)
            .fillMaxSize()
    ) {
        // Holds two items, the text and animation block and then the buttons, spaced 16dp apart
        // and aligned by the container's content alignment setting.
        LazyColumn(
            modifier = Modifier.commonModifier(interactionSource, focusManager),
            verticalArrangement = remember { SpacingArrangements.spacedBy(16.dp) },
            horizontalAlignment = toComposeAlignment(AppContainer.instance().contentAlignment())
        ) {

            item {
                DataReadyTopView()
            }

            item {
                DataReadyBottomView(isPreparing, onBackPressed = onBackPressed, onDeleteEvent)
            }
        }
    }
}

@Composable
internal fun DataReadyTopView() {
    val configuration = LocalConfiguration.current
    // Controls whether the animation and the spacer after it appear; in landscape only the texts
    // are shown.
    val isPortrait = configuration.isPortrait()

    Box(
        modifier = Modifier
            .padding(horizontal = commonHorizontalPadding88(), vertical = 0.dp)
    ) {
        // The composition loads asynchronously, so the delegated value is null until loading
        // finishes, and LottieAnimation draws nothing until then.
        val dataReadyIls by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.download))

        Column(
            horizontalAlignment = toComposeAlignment(AppContainer.instance().contentAlignment()),
        ) {
            // Derived from the same content alignment as the Column, so the text alignment matches
            // the column's horizontal alignment.
            val textAlign = toAlignmentGravity(AppContainer.instance().contentAlignment())

            if (isPortrait) {
                // The height is half the screen width; for example, a 360dp-wide screen gives an
                // animation 180dp tall that loops forever.
                LottieAnimation(
                    composition = dataReadyIls,
                    modifier = Modifier
                        .testTag(stringResource(id = R.string.data_ready_img))
                        .fillMaxWidth()
                        .height(configuration.screenWidthDp.dp / 2),
                    iterations = LottieConstants.IterateForever
                )
                Spacer(modifier = Modifier.height(24.dp))
            }

            Text(
                text = stringResource(id = R.string.data_ready_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag(stringResource(id = R.string.data_ready_title)),
                color = DlsTheme.colors.semantic.text.primary,
                textAlign = textAlign,
                style = DlsTheme.typography.titleLarge
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(id = R.string.data_ready_subtitle),
                color = DlsTheme.colors.semantic.text.secondary,
                textAlign = textAlign,
                style = DlsTheme.typography.bodyMedium
            )
            Spacer(modifier = Modifier.height(4.dp))
            // With a session count of, for example, 3, the first string is formatted with 3. A
            // count of 0 or less selects the second string, which takes no argument.
            val descText =  if(AppContainer.instance().sessionCount() > 0)  {
                stringResource(id = R.string.data_ready_desc1_text, AppContainer.instance().sessionCount())
            }else {
                stringResource(id = R.string.data_ready_desc2_text)
            }

            Text(
                text = descText,
                color = DlsTheme.colors.semantic.text.tertiary,
                textAlign = textAlign,
                style = DlsTheme.typography.bodySmall.copy(hyphens = Hyphens.Auto)
            )
        }
    }
}

@Composable
fun DataReadyBottomView(isPreparing: Boolean, onBackPressed: () -> (Unit), onDeleteEvent: () -> (Unit)) {
    val context = LocalContext.current
    val horizontalPadding = commonHorizontalPadding88()
    val showDeleteDialog = rememberSaveable { mutableStateOf(false) }

    // Builds the folder path from the storage path, the platform separator and "DataAct".
    val getMyFileFolder = File("${AppContainer.storagePath()}${File.separator}DataAct")

    // This runs on every composition of this view. listFiles returns null when the folder is
    // missing or unreadable, and firstOrNull returns null for an empty folder; in both cases the
    // share button shares nothing. The picked file is the first entry in whatever order listFiles
    // returns.
    val dataactFile = getMyFileFolder.listFiles()?.firstOrNull()

    Column(
        modifier = Modifier
            .padding(start = horizontalPadding, top = 0.dp, end = horizontalPadding, bottom = 40.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        val getMyFileText = stringResource(id = R.string.get_my_file_text)
        // Shares the copy made by copyToDataAct when it is non-null and otherwise shares the
        // original file, both as application/zip. The tag is logged even when there is no file to
        // share.
        DlsTextButton(
            onClick = {
                val zipFileCopy = dataactFile?.copyToDataAct()

                if (zipFileCopy != null) {
                    zipFileCopy.shareFile(context, "application/zip")
                } else {
                    dataactFile?.shareFile(context = context, fileType = "application/zip")
                }
                tagDataReadyAction(context, R.string.tagging_get_my_file)

            },
            variant = DlsButtonVariant.Primary,
            text = getMyFileText,
            enabled = true,
            modifier = Modifier
                .semantics {
                    this.contentDescription = ""
                }
                .testTag(stringResource(id = CommonR.string.positive_action_btn)))

        Spacer(modifier = Modifier.height(8.dp))
        val deleteText = stringResource(id = R.string.delete_my_file_text)

        // This button only opens the confirmation dialog; the delete itself runs only when the
        // dialog is confirmed.
        DlsTextButton(
            onClick = {
                showDeleteDialog.value = true
                tagDataReadyAction(context, R.string.tagging_delete_my_file)
            },
            variant = DlsButtonVariant.Outline,
            text = deleteText,
            enabled = true,
            modifier = Modifier
                .semantics {
                    this.contentDescription = ""
                }
                .testTag(stringResource(id = CommonR.string.positive_action_btn))
        )

        Spacer(modifier = Modifier.height(8.dp))

        val exitText = stringResource(id = R.string.exit_text)
        // Leaves the screen directly, the same way as the system back gesture.
        DlsTextButton(
            onClick = onBackPressed,
            variant = DlsButtonVariant.Quiet,
            text = exitText,
            enabled = true,
            modifier = Modifier
                .semantics {
                    this.contentDescription = ""
                }
                .testTag(stringResource(id = CommonR.string.negative_action_btn))
        )
    }

    // Both conditions must hold. After a successful delete sets isPreparing, the confirmation
    // dialog stays hidden even if showDeleteDialog is still true. Confirming calls onDeleteEvent
    // first and then closes the dialog.
    if (showDeleteDialog.value && !isPreparing) {
        DisplayDialogOnDeleteClick(
            onDelete = {
                onDeleteEvent()
                showDeleteDialog.value = false
            },
            onDismissDialog = {
                showDeleteDialog.value = false
            })
    }
}

/**
 * Logs under the same "Data Extract Ready" label as the screen entry, adding the resolved string
 * for the tapped button as a third argument.
 */
fun tagDataReadyAction(context: Context, strId: Int) {
    AppLogger.log(
        AppContainer.instance().session(),
        "Data Extract Ready",
        context.getString(strId)
    )
}

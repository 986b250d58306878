/*
 * Shows the screen for when a data extract file already exists, and lets the user share it,
 * replace it with a new one, or delete it. FileFoundScreen owns the screen-level state. It listens
 * on FileEventBus for the outcome of a delete, shows the success dialog, and asks for confirmation
 * before a new file is created. FileFoundScreenContent stacks TopView and BottomView in a
 * LazyColumn. BottomView finds the file on disk and raises the delete confirmation, passing a
 * confirmed delete up through onDeleteEvent to the view model. Button taps are logged through
 * trackFileFoundEvent under the configured analytics screen name.
 */
@file:JvmName("FileFoundScreenViewKt")

package com.philips.c2me.dataact.filefound.ui

import logging.AppLogger as AnalyticsTracker
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import button.DlsButton
import com.philips.c2me.dataact.R
import com.philips.c2me.dataact.devicefound.DisplayPopupOnCreateNewFileClick
import com.philips.c2me.dataact.filemanager.FileEventBus
import com.philips.c2me.dataact.filemanager.FileOperationEvent
import com.philips.c2me.dataact.preparingData.DisplayDialogOnDeleteClick
import com.philips.c2me.dataact.preparingData.DisplayDeleteSuccessDialog
import com.philips.c2me.dataact.util.commonModifier
import com.philips.c2me.dataact.util.toComposeAlignment
import com.philips.c2me.dataact.util.commonHorizontalPadding88
import com.philips.c2me.dataact.util.getRecentFileDateText
import com.philips.c2me.dataact.util.toAlignmentGravity
import com.philips.c2me.dataact.viewmodel.DataActViewModel
import com.philips.filament.components.button.DlsButtonVariant
import com.philips.c2me.dataact.model.AppContainer as DataActConfig
import com.philips.c2me.dataact.util.shareableFileOf
import icons.R as IconsR
import java.io.File
import app.layout.SpacingArrangements
import com.philips.c2me.dataact.util.imageSize
import share.shareFile
import app.theme.DlsTheme
import app.ui.components.NavigationIconData
import app.ui.components.NavigationTopBar
import app.ui.components.isPortrait
import uicomponents.R as UiComponentsR

@Composable
fun FileFoundScreen(
    model: DataActViewModel = viewModel(),
    onBackPressed: () -> Unit,
    onCreateNewFile: () -> Unit
) {
    // Saved across configuration changes so the success dialog survives a rotation. Once true, it
    // also stops BottomView from showing its delete confirmation.
    var isFileDeleted by rememberSaveable { mutableStateOf(false) }
    BackHandler { onBackPressed() }
    // The success listener only flips isFileDeleted. The failure listener below leaves the screen
    // at once through onBackPressed, without showing a dialog.
    val deleteSuccessListener by rememberUpdatedState<(FileOperationEvent) -> Unit> { isFileDeleted = true }
    val deleteFailureListener by rememberUpdatedState<(FileOperationEvent) -> Unit> { onBackPressed() }
    // Keyed on a constant, so this runs once each time the screen enters composition: it logs the
    // screen view, then subscribes both delete listeners.
    LaunchedEffect(true) {
        AnalyticsTracker.log(DataActConfig.settings.analyticsScreenName, "Data Extract Found")
        FileEventBus.subscribe(FileOperationEvent.DeleteFileSuccess, deleteSuccessListener)
        FileEventBus.subscribe(FileOperationEvent.DeleteFileFailed, deleteFailureListener)
    }
    // Unsubscribes both event types when the screen leaves composition, pairing with the
    // subscriptions made in the LaunchedEffect above.
    DisposableEffect(Unit) {
        onDispose {
            FileEventBus.unsubscribe(FileOperationEvent.DeleteFileSuccess, deleteSuccessListener)
            FileEventBus.unsubscribe(FileOperationEvent.DeleteFileFailed, deleteFailureListener)
        }
    }
    // Dismissing the success dialog navigates back first and only then clears the flag.
    if (isFileDeleted) {
        DisplayDeleteSuccessDialog({
            onBackPressed()
            isFileDeleted = false
        })
    }
    Scaffold(
        modifier = Modifier
            .background(DlsTheme.colors.semantic.background.surface.primary)
            .fillMaxSize(),
        topBar = {
            NavigationTopBar(
                navigationIconData = NavigationIconData(
                    dlsIconId = IconsR.drawable.icon_cross_bold,
                    onClick = { onBackPressed() }
                )
            )
        }
    ) { padding ->
        var showCreateNewFileDialog by rememberSaveable { mutableStateOf(false) }
        // The content's create button only raises the confirmation dialog here. The caller's
        // onCreateNewFile runs only after the user confirms in that dialog.
        FileFoundScreenContent(
            padding = padding,
            onCreateNewFile = { showCreateNewFileDialog = true },
            isFileDeleted = isFileDeleted,
            onDeleteEvent = { model.deleteFileEvent() }
        )
        if (showCreateNewFileDialog) {
            // The first lambda confirms and the second dismisses. On confirm, deleteExistingFiles
            // is called before onCreateNewFile, so removing the old files is requested before the
            // caller moves on.
            DisplayPopupOnCreateNewFileClick(
                {
                    model.deleteExistingFiles()
                    onCreateNewFile()
                },
                { showCreateNewFileDialog = false }
            )
        }
    }
}

@Composable
fun FileFoundScreenContent(
    padding: PaddingValues,
    onCreateNewFile: () -> Unit,
    isFileDeleted: Boolean,
    onDeleteEvent: () -> Unit
) {
    // One remembered interaction source and the current focus manager are handed to commonModifier
    // for the whole list.
    val interactionSource = remember { MutableInteractionSource() }
    val focusManager = LocalFocusManager.current
    Box(
        modifier = Modifier
            .padding(padding)
            .fillMaxSize()
    ) {
        // Only two items, so the lazy list mainly provides scrolling. Items are spaced 16dp apart
        // and aligned by the configured content alignment.
        LazyColumn(
            modifier = Modifier.commonModifier(interactionSource, focusManager),
            verticalArrangement = remember { SpacingArrangements.spacedBy(16.dp) },
            horizontalAlignment = toComposeAlignment(DataActConfig.settings.contentAlignment)
        ) {
            item { TopView() }
            item { BottomView(onCreateNewFile, isFileDeleted, onDeleteEvent) }
        }
    }
}

@Composable
private fun TopView() {
    // The illustration and its 24dp gap appear only in portrait. In landscape the title starts at
    // the top of the box.
    val isPortrait = LocalConfiguration.current.isPortrait()
    val context = LocalContext.current
    Box(modifier = Modifier.padding(horizontal = commonHorizontalPadding88(), vertical = 0.dp)) {
        Column(horizontalAlignment = toComposeAlignment(DataActConfig.settings.contentAlignment)) {
            // Text alignment comes from the same contentAlignment setting as the column, so the
            // text lines up with the column's children.
            val textAlign = toAlignmentGravity(DataActConfig.settings.contentAlignment)
            if (isPortrait) {
                Image(
                    painter = painterResource(R.drawable.file_found),
                    contentDescription = stringResource(R.string.file_found_screen_image),
                    modifier = Modifier
                        .imageSize()
                        .testTag(stringResource(R.string.file_found_screen_image)),
                    contentScale = ContentScale.FillWidth
                )
                Spacer(Modifier.height(24.dp))
            }
            Text(
                text = stringResource(R.string.recent_file_found_title_text),
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag(stringResource(R.string.recent_file_found_title_text)),
                color = DlsTheme.colors.semantic.text.primary,
                textAlign = textAlign,
                style = DlsTheme.typography.titleLarge
            )
            Spacer(Modifier.height(8.dp))
            // The description depends on retentionDays. For example, a value of 30 selects the
            // string that takes both the recent-file date and 30, while 0 or any negative value
            // selects the variant that takes only the date.
            val description = if (DataActConfig.settings.retentionDays > 0) {
                stringResource(
                    R.string.recent_file_found_desc_text,
                    getRecentFileDateText(context),
                    DataActConfig.settings.retentionDays
                )
            } else {
                stringResource(R.string.recent_file_found_desc2_text, getRecentFileDateText(context))
            }
            Text(
                text = description,
                color = DlsTheme.colors.semantic.text.secondary,
                textAlign = textAlign,
                style = DlsTheme.typography.bodyMedium
            )
        }
    }
}

@Composable
fun BottomView(onCreateNewFile: () -> Unit, isFileDeleted: Boolean, onDeleteEvent: () -> Unit) {
    val context = LocalContext.current
    val horizontalPadding = commonHorizontalPadding88()
    // Runs on every recomposition. listFiles returns null when the DataAct folder is missing or is
    // not a directory, and an empty folder makes firstOrNull null. Either way recentFile is null.
    // When several files exist, which one comes first depends on the order listFiles returns,
    // which java.io.File does not fix.
    val recentFile = File(DataActConfig.storagePath + File.separator + "DataAct").listFiles()?.firstOrNull()
    // Whether the delete confirmation is open, kept across configuration changes.
    var showDeleteDialog by rememberSaveable { mutableStateOf(false) }
    Column(
        modifier = Modifier.padding(start = horizontalPadding, top = 0.dp, end = horizontalPadding, bottom = 40.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Both branches share the file as application/zip. When recentFile is null nothing is
        // shared, but the tap is still tracked.
        DlsButton(
            onClick = {
                // Share the prepared file when one can be made, otherwise the recent file itself
                val preparedFile = recentFile?.let { shareableFileOf(it) }
                if (preparedFile != null) {
                    preparedFile.shareFile(context, "application/zip")
                } else if (recentFile != null) {
                    recentFile.shareFile(context, "application/zip")
                }
                trackFileFoundEvent(context, R.string.tagging_get_file)
            },
            modifier = Modifier
                .semantics { contentDescription = "" }
                .testTag(stringResource(UiComponentsR.string.positive_action_btn)),
            variant = DlsButtonVariant.Primary,
            text = stringResource(R.string.get_file_text),
            isFullWidth = true
        )
        Spacer(Modifier.height(8.dp))
        // In FileFoundScreen this callback only opens the create-new-file confirmation, so nothing
        // is deleted by the tap itself.
        DlsButton(
            onClick = {
                onCreateNewFile()
                trackFileFoundEvent(context, R.string.tagging_create_a_new_file)
            },
            modifier = Modifier
                .semantics { contentDescription = "" }
                .testTag(stringResource(UiComponentsR.string.positive_action_btn)),
            variant = DlsButtonVariant.Outline,
            text = stringResource(R.string.create_a_new_file_text),
            isFullWidth = true
        )
        Spacer(Modifier.height(8.dp))
        // The tap only opens the confirmation dialog and tracks the event; deletion waits for the
        // user to confirm.
        DlsButton(
            onClick = {
                showDeleteDialog = true
                trackFileFoundEvent(context, R.string.tagging_delete_recent_file)
            },
            modifier = Modifier
                .semantics { contentDescription = "" }
                .testTag(stringResource(UiComponentsR.string.negative_action_btn)),
            variant = DlsButtonVariant.Quiet,
            text = stringResource(R.string.delete_recent_file_text),
            isFullWidth = true
        )
    }
    // Hidden once isFileDeleted is true, so the confirmation does not reappear alongside the
    // success dialog. Confirming calls onDeleteEvent and closes the dialog right away. The outcome
    // arrives later as a FileEventBus event handled in FileFoundScreen.
    if (showDeleteDialog && !isFileDeleted) {
        DisplayDialogOnDeleteClick(
            {
                onDeleteEvent()
                showDeleteDialog = false
            },
            { showDeleteDialog = false }
        )
    }
}

/**
 * Logs under the configured screen name with the same "Data Extract Found" label as the screen
 * view. The third argument is the resolved text of strId, so the logged value follows the string
 * resource.
 */
fun trackFileFoundEvent(context: Context, strId: Int) {
    AnalyticsTracker.log(
        DataActConfig.settings.analyticsScreenName,
        "Data Extract Found",
        context.getString(strId)
    )
}

/*
 * Shows the screen that runs while data is prepared and zipped, driven by state flows held in
 * AppContainer. PreparingDataScreen does one-time setup, guards the back button with a
 * confirmation dialog and wraps PreparingDataScreenContent, passing it the view model's
 * postZipEvent as the finish callback. The content collects the zip request state and the
 * preparation state. It turns progress stages into title, subtitle and description text for the
 * top view, and shows an interruption dialog when preparation is interrupted. Completion values in
 * both flows are cleared back to null once handled, so the shared state no longer holds them.
 */
package com.philips.c2me.dataact.preparingData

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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.philips.c2me.dataact.R
import com.philips.c2me.dataact.devicefound.DisplayPopupOnContinueClick
import com.philips.c2me.dataact.util.commonModifier
import com.philips.c2me.dataact.util.toComposeAlignment
import com.philips.c2me.dataact.util.toAlignmentGravity
import com.philips.c2me.dataact.util.getTextBasedOnPreparationStage
import com.philips.c2me.dataact.viewmodel.DataActViewModel
import com.philips.c2me.dataact.util.adaptiveDp
import logging.AppLogger
import com.philips.c2me.dataact.model.AppContainer
import com.philips.c2me.dataact.model.DataPreparationState
import com.philips.c2me.dataact.model.ZipHandlerState
import app.ui.components.isPortrait
import app.layout.SpacingArrangements
import app.theme.DlsTheme

@Composable
fun PreparingDataScreen(
    dataActViewModel: DataActViewModel = viewModel(), onBackPressed: () -> Unit, onZipEventComplete: () -> Unit,
    onRestart: () -> Unit,
) {
    // Saveable, so a pending exit confirmation survives configuration changes. The system back
    // gesture only opens the dialog, and the caller's onBackPressed runs only when the user
    // confirms it.
    val showAlert = rememberSaveable { mutableStateOf(value = false) }
    BackHandler {
        showAlert.value = true
    }
    if (showAlert.value) {
        DisplayDialogOnCancelClick(
            onBackPressed = {
                onBackPressed()
                showAlert.value = false
            },
            onDismissDialog = {
                showAlert.value = false
            }
        )
    }

    // Saved across recreation, so leftover files are deleted and the zip state is reset to Idle
    // only on first entry, not again after a rotation. Setting Idle also gives the content a
    // non-null zip state, which the completion branch checks before finishing.
    val isInitialApiCalled = rememberSaveable { mutableStateOf(value = false) }
    if(!isInitialApiCalled.value) {
        LaunchedEffect(key1 = Unit) {
            AppLogger.logEvent(AppContainer.getDataActComponent().getLogger(), "Data Extract Preparing")
            dataActViewModel.deleteExistingFiles()
            AppContainer.setZipRequestState(ZipHandlerState.Idle)
            isInitialApiCalled.value = true
        }
    }
    // While the view model's zipRequest flag is true, a popup is shown whose continue action
    // leaves through onBackPressed. Its close action does nothing, so the popup stays until the
    // flag changes.
    if (dataActViewModel.zipRequest.collectAsState().value) {
        DisplayPopupOnContinueClick(onContinueClick = onBackPressed, closeDialog = {})
    }
    Scaffold(
        modifier = Modifier
            .background(DlsTheme.colors.semantic.background.base.primary)
            .fillMaxSize(),
        topBar = {}
    ) { padding ->
        PreparingDataScreenContent(
            padding = padding,
            onBackPressed = onBackPressed,
            onZipEventComplete = onZipEventComplete,
            onRestart = onRestart,
            onFinishCallback = { dataActViewModel.postZipEvent() }
        )
    }
}

@Composable
fun PreparingDataScreenContent(
    padding: PaddingValues,
    onBackPressed: () -> Unit,
    onZipEventComplete: () -> Unit,
    onRestart: () -> Unit,
    onFinishCallback: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    val focusManager = LocalFocusManager.current
    // stageData is saveable, so the last shown text persists across recreation. interruptedData
    // and preparationState use plain remember and start again as null and Empty.
    val stageData = rememberSaveable { mutableStateOf<DataPreparationStageData?>(null) }
    val interruptedData = remember { mutableStateOf<DataPreparationState?>(null) }
    val preparationState = remember { mutableStateOf<DataPreparationState>(DataPreparationState.Empty) }

    Box(modifier = Modifier.padding(padding).fillMaxSize()) {
        val zipHandlerState = AppContainer.zipRequestStateFlow.collectAsState().value
        // Runs on every recomposition. When the state is Complete, it fires onZipEventComplete and
        // clears the shared state to null, so the next recomposition sees null and does not fire
        // it again.
        handleZipHandlerState(zipHandlerState, onZipEventComplete)

        AppContainer.preparationFlow.collectAsState().value?.let { packedState ->
            when (packedState) {
                is DataPreparationState.Complete -> {
                    // Keyed on Unit, so it runs once while this branch stays in composition.
                    // Clearing the preparation state consumes the Complete value. zipHandlerState
                    // is the value captured at this composition, and the finish callback is
                    // skipped when it is null, for example after a zip completion has already been
                    // cleared.
                    LaunchedEffect(key1 = Unit) {
                        AppContainer.setPreparationState(null)
                        if (zipHandlerState != null) {
                            onFinishCallback()
                        }
                    }
                }
                is DataPreparationState.INTERRUPTED -> {
                    // Kept apart from preparationState so the progress text keeps showing the last
                    // stage behind the dialog.
                    interruptedData.value = packedState
                }
                else -> {
                    preparationState.value = packedState
                }
            }
        }

        // Only InPROGRESS and Empty change the text; any other state keeps the previous stageData.
        // For example, Empty at start shows the default strings, then each InPROGRESS stage
        // replaces them with the text for that stage.
        val stage = preparationState.value
        if (stage is DataPreparationState.InPROGRESS) {
            stageData.value = getTextBasedOnPreparationStage(stage.stage)
        } else if (stage is DataPreparationState.Empty) {
            stageData.value = getDefaultStageData(LocalContext.current)
        }

        LazyColumn(
            modifier = Modifier.commonModifier(interactionSource, focusManager),
            verticalArrangement = remember { SpacingArrangements.spacedBy(16.dp) },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            item {
                // Nothing is drawn at the top while stageData is null.
                stageData.value?.let { PreparingDataTopView(it) }
            }
            item {
                PreparingDataBottomView(onBackPressed)
            }
        }

        val currentState = interruptedData.value
        if (currentState is DataPreparationState.INTERRUPTED) {
            // Dismissing restores the previous state. Exiting clears the shared preparation state
            // before navigating back, so no interrupted value is left in AppContainer. Restarting
            // is left to the caller's onRestart.
            InterruptionDialog(
                dataPreparationState = currentState,
                dismissDialog = {
                    interruptedData.value = null
                    if(preparationState.value !is DataPreparationState.INTERRUPTED) {
                        // Republishes the last non-interrupted state, so the shared flow stops
                        // holding INTERRUPTED and the screen carries on from the stage it showed.
                        AppContainer.setPreparationState(preparationState.value)
                    }
                },
                onRestart = onRestart,
                exitFlow = {
                    AppContainer.setPreparationState(null)
                    onBackPressed()
                    interruptedData.value = null
                }
            )
        }
    }
}

@Composable
private fun PreparingDataTopView(data: DataPreparationStageData) {
    val configuration = LocalConfiguration.current
    val isPortrait = configuration.isPortrait()
    // Landscape uses adaptiveDp(88) for side padding instead of the fixed 32 dp used in portrait.
    val horizontalPadding = if (isPortrait) 32.dp else adaptiveDp(88)
    Box {
        // Column alignment and text alignment both come from the same configured contentAlignment,
        // so the block and its text line up the same way.
        Column(horizontalAlignment = toComposeAlignment(AppContainer.config.contentAlignment)) {
            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.updating))
            val textAlign = toAlignmentGravity(AppContainer.config.contentAlignment)
            // Half the screen width in dp, e.g. 180 dp on a 360 dp wide screen.
            val animationHeight = configuration.screenWidthDp.dp / 2
            // The animation is only shown in portrait layouts
            if (isPortrait) {
                Spacer(modifier = Modifier.height(60.dp))
                LottieAnimation(
                    composition,
                    modifier = Modifier
                        .testTag(stringResource(R.string.preparing_data_img))
                        .fillMaxWidth()
                        .height(animationHeight),
                    iterations = LottieConstants.IterateForever
                )
                Spacer(modifier = Modifier.height(24.dp))
            }
            // Each text is drawn only when its field is non-null, but the 8 dp spacers stay, so
            // missing fields still leave their gaps.
            data.title?.let { title ->
                Text(
                    text = title,
                    modifier = Modifier
                        .padding(horizontal = horizontalPadding, vertical = 0.dp)
                        .fillMaxWidth()
                        .testTag(stringResource(R.string.preparing_data_title)),
                    color = DlsTheme.colors.semantic.text.primary,
                    textAlign = textAlign,
                    style = DlsTheme.typography.headlineSmall
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            data.subTitle?.let { subtitle ->
                Text(
                    text = subtitle,
                    modifier = Modifier
                        .padding(horizontal = horizontalPadding, vertical = 0.dp)
                        .fillMaxWidth(),
                    color = DlsTheme.colors.semantic.text.secondary,
                    textAlign = textAlign,
                    style = DlsTheme.typography.bodyMedium
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            data.description?.let { description ->
                Text(
                    text = description,
                    modifier = Modifier
                        .padding(horizontal = horizontalPadding, vertical = 0.dp)
                        .fillMaxWidth(),
                    color = DlsTheme.colors.semantic.text.tertiary,
                    textAlign = textAlign,
                    style = DlsTheme.typography.bodySmall
                )
            }
        }
    }
}

/**
 * Fallback text used while the state is Empty, built from three string resources passed in
 * positional order.
 */
private fun getDefaultStageData(context: Context): DataPreparationStageData {
    return DataPreparationStageData(
        context.getString(R.string.preparing_data_title),
        context.getString(R.string.preparing_data_default_subtitle),
        context.getString(R.string.preparing_data_default_desc)
    )
}

/**
 * A plain function rather than an effect. It is called from composition, so it relies on resetting
 * the shared state to null to avoid repeating the callback.
 */
private fun handleZipHandlerState(zipHandlerState: ZipHandlerState?, onZipEventComplete: () -> Unit) {
    if (zipHandlerState is ZipHandlerState.Complete) {
        onZipEventComplete()
        AppContainer.setZipRequestState(null)
    }
}

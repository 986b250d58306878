/*
 * Provides shared Compose helpers for the data screens. These are side paddings that depend on
 * screen size, and a full-screen background modifier that clears focus when empty space is tapped.
 * They also include the texts shown for each preparation stage. Stage subtitles and descriptions
 * come from the stage when it supplies them, and otherwise from string resources through
 * getPreparationStageText.
 */
package com.philips.c2me.dataact.util

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.philips.c2me.dataact.preparingData.DataPreparationStageData
import com.philips.c2me.dataact.model.PreparationStage
import app.theme.DlsTheme
import display.isCompactScreen

@Composable
internal fun commonHorizontalPadding56(): Dp {
    // Compact screens drop the side padding entirely, while wider screens use 56 dp.
    return if (isCompactScreen(LocalConfiguration.current)) 0.dp else 56.dp
}

@Composable
internal fun commonHorizontalPadding88(): Dp {
    // Unlike the 56 variant, compact screens keep 32 dp here rather than none.
    return if (isCompactScreen(LocalConfiguration.current)) 32.dp else 88.dp
}

@Composable
internal fun Modifier.commonModifier(
    interactionSource: MutableInteractionSource,
    focusManager: FocusManager,
): Modifier {
    // The clickable has no indication, so tapping blank space shows no ripple and only clears
    // focus from whatever element holds it.
    return this
        .background(color = DlsTheme.colors.semantic.background.base.primary)
        .fillMaxSize()
        .semantics {
            // Exposes the testTags in this subtree as resource ids, so UI test tools that look
            // views up by resource id can find them.
            testTagsAsResourceId = true
        }
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = { focusManager.clearFocus() }
        )
}

/**
 * Returns [text], or the string resource [resId] when [text] is null or blank.
 */
@Composable
internal fun getPreparationStageText(text: String?, resId: Int): String {
    // Blank counts as missing, so a subtitle made only of spaces also falls back to the resId
    // string.
    return if (text.isNullOrBlank()) {
        stringResource(resId)
    } else {
        text
    }
}

/**
 * Builds the texts shown for the given preparation stage.
 */
@Composable
internal fun getTextBasedOnPreparationStage(state: PreparationStage): DataPreparationStageData {
    // The when has no else branch, so a new PreparationStage subtype must get its own branch here.
    // The cloud and device stages share the title and differ only in their fallback subtitle and
    // description resources.
    return when (state) {
        is PreparationStage.FromCloud -> {
            DataPreparationStageData(
                title = stringResource(com.philips.c2me.dataact.R.string.preparing_data_title),
                subTitle = getPreparationStageText(
                    state.subtitle,
                    com.philips.c2me.dataact.R.string.prepare_data_from_cloud_subtitle
                ),
                description = getPreparationStageText(
                    state.description,
                    com.philips.c2me.dataact.R.string.prepare_data_from_cloud_desc
                )
            )
        }

        is PreparationStage.FromDevice -> {
            DataPreparationStageData(
                title = stringResource(com.philips.c2me.dataact.R.string.preparing_data_title),
                subTitle = getPreparationStageText(
                    state.subtitle,
                    com.philips.c2me.dataact.R.string.prepare_data_from_device_subtitle
                ),
                description = getPreparationStageText(
                    state.description,
                    com.philips.c2me.dataact.R.string.prepare_data_from_device_desc
                )
            )
        }

        is PreparationStage.AlmostThere -> {
            // This stage takes all three texts from string resources, without reading anything
            // from the stage object.
            DataPreparationStageData(
                title = stringResource(com.philips.c2me.dataact.R.string.we_are_almost_there_text),
                subTitle = stringResource(com.philips.c2me.dataact.R.string.We_are_almost_there_subtitle),
                description = stringResource(com.philips.c2me.dataact.R.string.we_are_almost_there_desc)
            )
        }
    }
}

package com.philips.c2me.dataact.util

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The design's size in dp for a 360dp wide screen, scaled to the current screen's smallest width.
 */
@Composable
internal fun adaptiveDp(value: Int): Dp =
    (value * LocalConfiguration.current.smallestScreenWidthDp / DESIGN_WIDTH_DP).dp

/**
 * A screen's illustration: the full width and half the screen width high, like the data-ready
 * animation.
 */
@Composable
internal fun Modifier.imageSize(): Modifier =
    fillMaxWidth().height((LocalConfiguration.current.screenWidthDp / 2).dp)

private const val DESIGN_WIDTH_DP = 360f

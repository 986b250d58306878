package com.philips.c2me.dataact.model

import androidx.compose.ui.text.font.FontFamily
import app.theme.dlsColorTokens
import app.theme.tokens.DlsColorTokens
import com.philips.filament.themes.color.DlsThemeColor
import com.philips.filament.themes.color.ThemeVariant
import java.util.Locale

/**
 * The host app's theme for the data act's screens: colors, locale, size and text scale and font.
 * Without arguments the screens take the blue light theme at the base scale.
 */
class AppDependencies(
    val dlsColors: DlsColorTokens = dlsColorTokens(DlsThemeColor.Blue, ThemeVariant.Light),
    val localeProvider: () -> Locale = { Locale.getDefault() },
    val sdkSizeProvider: () -> Double = { 1.0 },
    val fontFamily: FontFamily = FontFamily.Default,
    val sdkFontStyleProvider: Double = 1.0,
)

package app.theme

import android.text.TextUtils
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.LayoutDirection
import app.theme.tokens.DlsColorTokens
import assets.LocalAssets
import assets.LocalAssetsBuilder
import checkbox.tokens as LocalCheckboxTokens
import com.philips.filament.components.pageindicator.LocalPageIndicatorTokens
import com.philips.filament.themes.color.DlsThemeColor
import com.philips.filament.themes.color.ThemeVariant
import fonts.defaultTypography
import java.util.Locale
import typography.TextStyles
import ui.tokens.SizeTokens

/**
 * The sizes of the nearest theme; the same instance as DlsTheme.sizes.
 */
val LocalDlsSizing: ProvidableCompositionLocal<SizeTokens>
    get() = getSizesState()

/**
 * Provides the given colors, sizes and text styles to [content], sets text in [fontFamily] and
 * lays content out in the direction of the locale the [localeProvider] gives.
 */
@Composable
fun DlsTheme(
    colorTokens: DlsColorTokens,
    localeProvider: () -> Locale,
    size: SizeTokens,
    fontFamily: FontFamily,
    textStyles: TextStyles,
    content: @Composable () -> Unit,
) {
    val direction =
        if (TextUtils.getLayoutDirectionFromLocale(localeProvider()) == android.view.View.LAYOUT_DIRECTION_RTL) LayoutDirection.Rtl
        else LayoutDirection.Ltr
    ProvideDlsTokens(colorTokens, size, textStyles, defaultTypography()) {
        CompositionLocalProvider(
            LocalLayoutDirection provides direction,
            LocalTextStyle provides LocalTextStyle.current.copy(fontFamily = fontFamily),
            content = content,
        )
    }
}

/**
 * Builds the colors of [themeColor] in [themeVariant] and provides them with the given sizes,
 * text styles and Material [typography].
 */
@Composable
fun DlsTheme(
    themeColor: DlsThemeColor,
    themeVariant: ThemeVariant,
    sizeTokens: SizeTokens,
    typography: Typography,
    textStyles: TextStyles,
    content: @Composable () -> Unit,
) {
    val colors = remember(themeColor, themeVariant) { dlsColorTokens(themeColor, themeVariant) }
    ProvideDlsTokens(colors, sizeTokens, textStyles, typography, content)
}

/**
 * Builds the colors of [baseColor] in [themeVariant], provides them with the given sizes and
 * text styles, and hands the app's assets to the components through LocalAssets.
 */
@Composable
fun DlsTheme(
    baseColor: DlsThemeColor,
    themeVariant: ThemeVariant,
    sizeTokens: SizeTokens,
    localAssetsBuilder: LocalAssetsBuilder,
    textStyles: TextStyles,
    content: @Composable () -> Unit,
) {
    val colors = remember(baseColor, themeVariant) { dlsColorTokens(baseColor, themeVariant) }
    val context = LocalContext.current
    val assets = remember(localAssetsBuilder, context) { localAssetsBuilder.build(context) }
    ProvideDlsTokens(colors, sizeTokens, textStyles, defaultTypography()) {
        CompositionLocalProvider(LocalAssets provides assets, content = content)
    }
}

@Composable
private fun ProvideDlsTokens(
    colors: DlsColorTokens,
    sizes: SizeTokens,
    textStyles: TextStyles,
    typography: Typography,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        getColorsState() provides colors,
        getSizesState() provides sizes,
        getTypographyState() provides textStyles,
        LocalPageIndicatorTokens provides pageIndicatorTheme(colors, sizes, textStyles),
        LocalCheckboxTokens provides buildProgressTheme(colors, sizes, textStyles),
    ) {
        MaterialTheme(typography = typography, content = content)
    }
}

/**
 * The app's default theme for screens that pass no theme of their own: blue in its light variant,
 * at the base size and text scale.
 */
@Composable
fun DlsTheme(content: @Composable () -> Unit) {
    DlsTheme(
        themeColor = DlsThemeColor.Blue,
        themeVariant = ThemeVariant.Light,
        sizeTokens = SizeTokens(ui.tokens.DimensionTokens(1.0)),
        typography = defaultTypography(),
        textStyles = TextStyles(1.0),
        content = content,
    )
}

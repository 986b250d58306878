package checkbox

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import ui.tokens.SizeTokenValues
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * Static local: a new provided value recomposes the whole provided subtree rather than tracking
 * readers. The factory runs only where no provider exists.
 */
private val localTokens: ProvidableCompositionLocal<CheckboxTokens> = staticCompositionLocalOf { defaultTokens }

val tokens: ProvidableCompositionLocal<CheckboxTokens>
    get() = localTokens

/**
 * Declared after localTokens. This works because the factory lambda reads it only when the local
 * is read, after the file has initialized.
 */
private val defaultTokens = CheckboxTokens(
    color = DlsCheckboxColorTokens(
        selectedIndeterminate = createColors(),
        unselected = createColors(),
        label =
        CheckboxLabelColorTokens(enabled = Color.Unspecified),
        outline = Color.Unspecified
    ),
    size = CheckboxSizeTokens(
        height = Dp.Unspecified,
        horizontalGap = Dp.Unspecified,
        cornerRadius = Dp.Unspecified,
        borderWidth = Dp.Unspecified,
        outline = CheckboxOutlineSizeTokens(width = Dp.Unspecified, gap = Dp.Unspecified),
        padding = CheckboxPaddingSizeTokens(Dp.Unspecified),
        grouping = DlsCheckboxGroupingSizeTokens(verticalGap = Dp.Unspecified),
        icon = ProgressIndicatorSize(SizeTokenValues.Size.Default)
    ),
    typography = CheckboxTypographyTokens(textStyle = TextStyle.Default)
)

/**
 * Each call builds separate default, pressed and disabled sets from the same helper.
 */
private fun createColors(): DlsCheckboxCheckColorTokens {
    return DlsCheckboxCheckColorTokens(
        default = createSizes(),
        hover = createSizes(),
        active = createSizes()
    )
}

private fun createSizes(): DlsCheckboxCheckStateColorTokens {
    return DlsCheckboxCheckStateColorTokens(
        border = Color.Unspecified,
        background = Color.Unspecified,
        checkmark = Color.Unspecified
    )
}

package checkbox

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import designtokens.SizeTokenValues
import text.TextStyle
import unit.Dp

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
        checkedColor = createColors(),
        uncheckedColor = createColors(),
        labelColor =
        CheckboxLabelColorTokens(enabled = Color.f()),
        containerColor = Color.f()
    ),
    size = CheckboxSizeTokens(
        height = Dp.value(),
        horizontalGap = Dp.value(),
        cornerRadius = Dp.value(),
        borderWidth = Dp.value(),
        outline = CheckboxOutlineSizeTokens(width = Dp.value(), gap = Dp.value()),
        padding = CheckboxPaddingSizeTokens(Dp.value()),
        grouping = DlsCheckboxGroupingSizeTokens(gap = Dp.value()),
        icon = ProgressIndicatorSize(SizeTokenValues.Size.Default)
    ),
    typography = CheckboxTypographyTokens(textStyle = TextStyle.default())
)

/**
 * Each call builds separate default, pressed and disabled sets from the same helper.
 */
private fun createColors(): DlsCheckboxCheckColorTokens {
    return DlsCheckboxCheckColorTokens(
        default = createSizes(),
        pressed = createSizes(),
        disabled = createSizes()
    )
}

private fun createSizes(): DlsCheckboxCheckStateColorTokens {
    return DlsCheckboxCheckStateColorTokens(
        border = Color.f(),
        background = Color.f(),
        icon = Color.f()
    )
}

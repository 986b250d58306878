package textfield

import h2.r2_2

internal data class DlsTextFieldTypographyTokens(
    val inputValue: r2_2,
    val label: r2_2,
    val helperText: r2_2
)

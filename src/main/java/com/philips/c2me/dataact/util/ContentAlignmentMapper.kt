/*
 * Converts the model's ContentAlignment into the Compose values for placing children horizontally
 * and for aligning text, so one setting can drive both.
 */
package com.philips.c2me.dataact.util

import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextAlign
import com.philips.c2me.dataact.model.ContentAlignment

internal fun toComposeAlignment(alignment: ContentAlignment): Alignment.Horizontal {
    return when (alignment) {
        ContentAlignment.START -> Alignment.Start
        ContentAlignment.END -> Alignment.End
        ContentAlignment.CENTER -> Alignment.CenterHorizontally
    }
}

/**
 * Both mappers use a when without an else branch, so a new ContentAlignment value will not compile
 * until it is handled here.
 */
internal fun toAlignmentGravity(alignment: ContentAlignment): TextAlign {
    return when (alignment) {
        ContentAlignment.START -> TextAlign.Start
        ContentAlignment.END -> TextAlign.End
        ContentAlignment.CENTER -> TextAlign.Center
    }
}

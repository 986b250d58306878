/*
 * Shows an HTML string in Compose through a wrapped TextView. Bullet spans are swapped for an
 * indent plus a restyled bullet. The factory then copies color, weight, size, spacing and line
 * height from the Compose TextStyle.
 */
package app.upgrade.ui

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import android.text.style.LeadingMarginSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.viewinterop.AndroidView

import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.core.widget.TextViewCompat

import app.theme.DlsTheme

import valritra.UpgradeStrings

@Composable
fun HtmlText(
    text: String,
    modifier: Modifier = Modifier,
    indent: Int = 20,
    bulletRadius: Int = 7,
    color: Color = DlsTheme.colors.semantic.text.primary,
    style: TextStyle = DlsTheme.typography.body,
) {
    val context = LocalContext.current
    // Compact mode separates block elements with single line breaks.
    val spanned = HtmlCompat.fromHtml(
        text,
        HtmlCompat.FROM_HTML_MODE_COMPACT,
    )
    val mutableText =
        SpannableStringBuilder(spanned)
    // Replace the default bullets with indented ones in the given color and radius
    mutableText.getSpans(
        0,
        mutableText.length,
        BulletSpan::class.java,
    ).forEach {
        val start = mutableText.getSpanStart(it)
        val end = mutableText.getSpanEnd(it)
        mutableText.removeSpan(it)
        // Indents every line of the item by indent pixels, and INCLUSIVE_EXCLUSIVE grows the span
        // for text inserted at its start.
        mutableText.setSpan(
            LeadingMarginSpan.Standard(indent),
            start,
            end,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
        )
        // indent also sets the bullet's gap, so the defaults draw a 7px-radius dot followed by a
        // 20px gap.
        mutableText.setSpan(
            BulletSpan(
                indent,
                color.toArgb(),
                bulletRadius,
            ),
            start,
            end,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
        )
    }
    AndroidView(
        factory = { context ->
            TextView(context).apply {
                // The lambda's context parameter shadows the composition's context.
                this.text = mutableText
                focusable = View.FOCUSABLE
                setTextColor(color.toArgb())
                // Weights of SemiBold or more map to bold and lighter ones to normal; a style with
                // no weight passes null.
                typeface =
                    style.fontWeight?.let {
                        Typeface.defaultFromStyle(
                            if (it >= FontWeight.SemiBold) Typeface.BOLD else Typeface.NORMAL,
                        )
                    }
                // The setter reads the number as sp, so 16.sp gives 16sp text.
                textSize = style.fontSize.value
                // Only the number is copied, and TextView reads it as ems whatever the TextUnit
                // type.
                letterSpacing = style.letterSpacing.value
                // Sets the line height from the sp value when one is given.
                if (style.lineHeight.isSp) {
                    // Converted to whole pixels, so 24sp at a scaled density of 2.0 gives 48.
                    TextViewCompat.setLineHeight(
                        this,
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP,
                            style.lineHeight.value,
                            resources.displayMetrics,
                        ).toInt(),
                    )
                }
            }
        },
        modifier = modifier.semantics {
            // The outer LocalContext supplies this fixed description.
            contentDescription = context.getString(
                UpgradeStrings.upgrade_info_desc_screen_html_view,
            )
        },
    )
}

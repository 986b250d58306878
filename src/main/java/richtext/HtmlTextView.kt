/*
 * Renders an HTML string into a TextView as styled text. List tags are renamed before parsing so
 * they reach the custom tag handler. The parsed spans are then copied into a mutable builder.
 * There, bullet spans become circle bullets, leading-text spans are rebuilt with dp sizes, and
 * links are rerouted to one listener. The result is set on the view.
 */
package richtext

import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.BulletSpan
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.elvivik.support.TextViewImageGetter
import com.philips.cdp.ohc.tuscany.utils.html_textview.TagHandler

/**
 * Extension function to set a Html Text to TextView.
 */
fun TextView.setHtmlText(htmlText: String, clickListener: ClickableSpan? = null) {
    val text: Spanned = Html.fromHtml(
        preprocessHtml(htmlText),
        Html.FROM_HTML_MODE_COMPACT,
        TextViewImageGetter(this), TagHandler()
    )
    // Spans cannot be removed from the parsed result, so it is copied first.
    val strBuilder = SpannableStringBuilder(text)
    strBuilder.getSpans(0, strBuilder.length, BulletSpan::class.java).forEach { bulletSpan ->
        val start = strBuilder.getSpanStart(bulletSpan)
        val end = strBuilder.getSpanEnd(bulletSpan)
        strBuilder.removeSpan(bulletSpan)

        // Sizes are in dp: at density 2 this gives radius 6, gap 50 and padding 32 pixels, so a 62
        // pixel indent.
        strBuilder.setSpan(
            CircleBulletSpan(dpToPx(3), dpToPx(25), dpToPx(16)),
            start,
            end,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    strBuilder.getSpans(0, strBuilder.length, LeadingTextSpan::class.java).forEach { leadingTextSpan ->
        val start = strBuilder.getSpanStart(leadingTextSpan)
        val end = strBuilder.getSpanEnd(leadingTextSpan)
        strBuilder.removeSpan(leadingTextSpan)
        // Keeps the label but fixes the indent at 30 dp and draws the label 12 dp from the left.
        strBuilder.setSpan(
            LeadingTextSpan(
                leadingText = leadingTextSpan.leadingText,
                width = dpToPx(30),
                bulletXPos = dpToPx(12).toFloat()
            ),
            start,
            end,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    // Every ClickableSpan is removed. When clickListener is non-null, that one listener handles
    // every former link range. When it is null, the links are dropped.
    strBuilder.getSpans(0, strBuilder.length, ClickableSpan::class.java).forEach { clickableSpan ->
        val start = strBuilder.getSpanStart(clickableSpan)
        val end = strBuilder.getSpanEnd(clickableSpan)
        strBuilder.removeSpan(clickableSpan)
        clickListener?.let {
            // A new wrapper is made for each range because setting the same span object again
            // would move it instead of adding a second one.
            strBuilder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = it.onClick(widget)
                override fun updateDrawState(ds: TextPaint) = it.updateDrawState(ds)
            }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }
    setText(strBuilder)
}

/**
 * Replaces the list tags with custom ones and double line breaks with <br>.
 */
private fun preprocessHtml(htmlText: String): String {
    var preprocessedHtml = htmlText
    // Matching "li>" renames both "<li>" and "</li>", giving "<lim>" and "</lim>".
    preprocessedHtml = preprocessedHtml.replace("li>", "lim>")
    preprocessedHtml = preprocessedHtml.replace("ol>", "olm>")
    preprocessedHtml = preprocessedHtml.replace("ul>", "ulm>")
    // HTML collapses newlines, so each pair becomes a break: four newlines give "<br><br>".
    preprocessedHtml = preprocessedHtml.replace("\\n\\n".toRegex(),"<br>")

    return preprocessedHtml
}

/**
 * Returns pix value equivalent for the given dp value
 */
private fun TextView.dpToPx(dp: Int): Int {
    val r = resources
    // applyDimension scales by density and toInt truncates: 3 dp at density 2.625 gives 7.875, so
    // 7.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        r.displayMetrics
    ).toInt()
}

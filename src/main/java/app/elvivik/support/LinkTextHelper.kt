/*
 * Turns a format string into text with a tappable phrase. The phrase is put into the base string,
 * found again in the result, and given an underline and a click span that runs a callback.
 * setLinkText builds the spannable through createLinkSpannable and applySpans and installs it on a
 * TextView with a link movement method so that taps reach the span.
 */
package app.elvivik.support

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView

import com.philips.cdp.ohc.utility.UtilityAppContext

import java.util.Locale

class LinkTextHelper {

    /**
     * baseString must contain a format placeholder for spanString, and String.format uses the
     * default locale. Only one phrase and span pair is passed to applySpans.
     */
    private fun createLinkSpannable(spanString: String, baseString: String, linkColor: Int, onInit: () -> Unit): Spannable {
        val spannableString = ArrayList<String>()
        val clickableSpans = ArrayList<ClickableSpan>()
        val formattedText = String.format(baseString, spanString)
        spannableString.add(spanString)
        clickableSpans.add(LinkClickSpan(onInit, linkColor))
        return applySpans(formattedText, spannableString, clickableSpans)
    }

    private fun invokeAction(action: () -> Unit) {
        action.invoke()
    }

    fun setLinkText(textView: TextView, baseString: String, spanString: String, linkColor: Int, onInit: () -> Unit) {
        // Without LinkMovementMethod the ClickableSpan never receives taps, and the transparent
        // highlight hides the pressed background.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = createLinkSpannable(spanString, baseString, linkColor) { invokeAction(onInit) }
        textView.highlightColor = Color.TRANSPARENT
    }

    /**
     * items[i] is paired with clickableSpans[i], so both lists need the same length. Matching
     * ignores case and takes the first occurrence, and each phrase must occur in message.
     */
    fun applySpans(message: String, items: ArrayList<String>, clickableSpans: ArrayList<ClickableSpan>): Spannable {
        var structuredLink: String?
        val spannable: Spannable = SpannableString(message)
        for (i in items.indices) {
            structuredLink = items[i]
            val position = message.lowercase(Locale.getDefault()).indexOf(structuredLink.lowercase(Locale.getDefault()))
            spannable.setSpan(UnderlineSpan(), position, position + structuredLink.length, 0)
            spannable.setSpan(clickableSpans[i], position, position + structuredLink.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    private class LinkClickSpan(private val onInit: () -> Unit, private val linkColor: Int) : ClickableSpan() {

        override fun onClick(p: View) {
            onInit.invoke()
        }

        /**
         * linkColor is a color resource id, resolved through the app context. The paint's own
         * underline is turned off because the UnderlineSpan from applySpans draws it.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = androidx.core.content.ContextCompat.getColor(UtilityAppContext.getAppContext(), linkColor)
            ds.isUnderlineText = false
        }
    }
}

/*
 * Attaches a ClickableSpan over the first or last occurrence of a word. The word's position is
 * found in fullText and applied to outputString, so both must hold the same text.
 */
package app.elvivik.support;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;

public class SpanUtils {

    private static void setSpanAt(SpannableString outputString, int startIndex, String matchingWord, ClickableSpan clickableSpan) {
        outputString.setSpan(clickableSpan, startIndex,
                startIndex + matchingWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void setSpanFirst(SpannableString outputString, String fullText, String matchingWord, ClickableSpan clickableSpan) {
        // When the word is absent, indexOf returns -1 and setSpan receives a negative start, which
        // SpannableString rejects with an exception.
        final int startIndex = fullText.indexOf(matchingWord);
        setSpanAt(outputString, startIndex, matchingWord, clickableSpan);
    }

    public static void setSpanLast(SpannableString outputString, String fullText, String matchingWord, ClickableSpan clickableSpan) {
        final int startIndex = fullText.lastIndexOf(matchingWord);
        setSpanAt(outputString, startIndex, matchingWord, clickableSpan);
    }
}

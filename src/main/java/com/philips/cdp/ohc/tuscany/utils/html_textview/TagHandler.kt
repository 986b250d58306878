/*
 * Turns the custom list tags lim, olm and ulm, met while Html parses markup, into bullet or
 * numbered paragraphs. handleTag tracks the current list kind through setListType. Each opening
 * lim leaves an empty marker span where the item begins. The matching closing lim ends the line
 * and swaps that marker for a BulletSpan or a numbered LeadingTextSpan covering the whole item.
 */
package com.philips.cdp.ohc.tuscany.utils.html_textview

import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.style.BulletSpan
import org.xml.sax.XMLReader
import richtext.LeadingTextSpan

class TagHandler : Html.TagHandler {
    /**
     * Holds a single list kind for the whole handler. Items read while it is TYPE_NONE go down the
     * ordered branches and get numbers.
     */
    private var listType = ListType.TYPE_NONE
    /**
     * Next number for an ordered item. It advances only after an item closes inside an olm list,
     * so three items read "1.", "2.", "3.".
     */
    private var listItemIndex = 1

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        when (tag) {
            OLM_TAG -> setListType(opening, ListType.TYPE_OL)
            ULM_TAG -> setListType(opening, ListType.TYPE_UL)
            LIM_TAG -> if (opening) openListItem(output) else closeListItem(output)
        }
    }

    private fun closeListItem(output: Editable) {

        val isUnOrderedList = listType === ListType.TYPE_UL
        val spanClass: Class<out Any>
        val span: Any

        if (isUnOrderedList) {
            spanClass = UnorderedMarker::class.java
            span = BulletSpan()
        } else {
            spanClass = OrderedMarker::class.java
            span = LeadingTextSpan("${listItemIndex}.")
        }

        output.append("\n")
        // Replace the marker left by openListItem with the real bullet or number span
        output
                .getSpans(0, output.length, spanClass)
                .firstOrNull()
                ?.run {
                    val start = output.getSpanStart(this)
                    output.removeSpan(this)
                    if (start != output.length) {
                        output.setSpan(
                                span, start, output.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        if (listType === ListType.TYPE_OL) {
                            listItemIndex++
                        }
                    }
                }
    }

    private fun openListItem(output: Editable) {
        var marker: Any
        if (listType === ListType.TYPE_UL) {
            marker = UnorderedMarker()
        } else {
            marker = OrderedMarker()
        }
        // The marker has zero length at the current end. With SPAN_INCLUSIVE_EXCLUSIVE it stays at
        // that start offset while the item's text is appended after it, so closeListItem can read
        // where the item began.
        output.setSpan(marker, output.length, output.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    private fun setListType(opening: Boolean, type: ListType) {
        // Opening and closing both restart numbering at 1, and closing any list returns the type
        // to TYPE_NONE.
        listType = if (opening.not()) ListType.TYPE_NONE else type
        listItemIndex = 1
    }

    class UnorderedMarker

    class OrderedMarker

    enum class ListType {
        TYPE_NONE,
        TYPE_OL,
        TYPE_UL
    }

    companion object {
        private const val LIM_TAG = "lim"
        private const val OLM_TAG = "olm"
        private const val ULM_TAG = "ulm"
    }
}

/*
 * Builds each row in code: a vertical LinearLayout as wide as the list and as tall as its content.
 * It holds the heading label at index 0 and the text label at index 1.
 */
package app.mec.adapters

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.philips.platform.uid.view.widget.Label

/**
 * A list row of two labels: a heading and its text.
 */
class TextRowHolder(val row: LinearLayout, val heading: Label, val text: Label) : RecyclerView.ViewHolder(row) {

    companion object {
        fun create(parent: ViewGroup): TextRowHolder {
            val context = parent.context
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                // RecyclerView.LayoutParams are used because the row is a direct child of the
                // list. The adapters that nest lists rely on the two labels being the first two
                // children.
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            val heading = Label(context)
            val text = Label(context)
            row.addView(heading)
            row.addView(text)
            return TextRowHolder(row, heading, text)
        }
    }
}

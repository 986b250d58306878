/*
 * Fills the common parts of a week-view card from one WeekViewItem: the title, a coloured message,
 * an icon and a donut progress view. Subclasses override bind and call super, then add their own
 * views. Optional fields that are null usually leave the view as it was; a null subtitle instead
 * hides the message.
 */
package app.weekview

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.elvivik.support.loadResourceImageCached
import app.elvivik.support.setGone
import app.elvivik.support.setVisible
import app.ui.DisplayFormatter
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.DonutType
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.WeekViewItem
import com.philips.cdp.ohc.tuscany.views.DonutProgressView
import com.philips.ohc.sonicpro.R

open class WeekItemBinder(val context: Context) {
    open fun bind(itemView: View, item: WeekViewItem) {

        // A null titleRes leaves the existing title text untouched.
        item.titleRes?.let {
            itemView.findViewById<TextView>(R.id.title).text = context.getText(it)
        }

        (itemView.findViewById<TextView>(R.id.message)).let { mv ->
            item.subtitle?.let {
                // The message is shown and tinted with the item's colour only when subtitle is
                // non-null; otherwise the elvis branch hides it.
                mv.setVisible()
                mv.setTextColor(context.getColor(item.color.color))
                it.let {
                    mv.text = it
                }
            } ?: mv.setGone()
        }

        itemView.findViewById<ImageView>(R.id.icon).loadResourceImageCached(context, item.iconRes)

        itemView.findViewById<DonutProgressView>(R.id.donut_progress).let { dp ->
            item.unitRes?.let {
                dp.setCenterText2(context.getString(it))
            }

            // With a null donutType, neither the target text nor the first centre text is set.
            item.donutType?.let {
                // For FREQUENCY, target and value are number-formatted and must be non-null, or !!
                // throws; for other types they are passed through as they are.
                if (it == DonutType.FREQUENCY) {
                    dp.setTargetText(DisplayFormatter.formatNumber(item.target!!))
                    dp.setCenterText1(DisplayFormatter.formatNumber(item.value!!))
                } else {
                    dp.setTargetText(item.target)
                    dp.setCenterText1(item.value)
                }
            }
            // The percentages, colour and description are set whatever the donutType is.
            dp.setTargetPercentage(item.defaultPercent)
            dp.setProgressPercentageAndColorInt(item.percent, context.getColor(item.color.color))
            // The description is the colour enum's name, not a resource string.
            dp.setContentDescriptionForAutomation(item.color.name)
        }
    }
}

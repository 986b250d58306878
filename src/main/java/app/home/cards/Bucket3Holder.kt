/*
 * Binds a card view to a Bucket3ContentModel when onItemClick is called. It sets a background
 * colour chosen from the model's rule category and the onboarding flag, loads the icon, and fills
 * the title, the description and a fixed last-session heading. Taps on the card are routed to
 * adapterOnClick with that category. Data of any other type leaves the view untouched.
 */
package app.home.cards

import android.content.Context
import android.view.View
import android.widget.TextView
import app.elvivik.support.loadUrlImage
import app.content.Bucket3ContentModel
import com.philips.cdp.ohc.tuscany.home.ItemClickListener2
import com.philips.cdp.ohc.tuscany.home.dynamic_streaming.ui.RuleCategory
import com.philips.ohc.sonicpro.R

class Bucket3Holder(
    private val data: Any,
    private val isXianOnboared: Boolean,
    private val adapterOnClick: (RuleCategory) -> Unit
) :
    ItemClickListener2 {
    override fun onItemClick(
        context: Context,
        itemView: View,
        adapterPosition: Int
    ) {
        // onItemClick serves as the bind step here, and the data is typed Any, so it is checked
        // before the cast and any other content is ignored.
        if (getData() is Bucket3ContentModel) {
            bindBucket3Card(itemView, context, getData() as Bucket3ContentModel)
        }
    }

    private fun bindBucket3Card(view: View, context: Context, data: Bucket3ContentModel) {
        // A null type or icon returns before any view is touched, so the card keeps whatever it
        // showed before.
        val type = data.type ?: return
        val icon = data.icon ?: return
        val ruleCategory: RuleCategory = RuleCategory.findByType(type)
        val circularEnclose: View = view.findViewById(R.id.bucket3_circular_card_enclose)
        circularEnclose.setBackgroundColor(
            context.getColor(
                ruleCategory.getBgColor(isXianOnboared)
            )
        )
        loadUrlImage(
            view.findViewById(R.id.bucket3_image),
            context,
            icon,
            R.drawable.ic_image_black_24dp,
            true
        )

        val title: TextView = view.findViewById(R.id.bucket3_title)
        title.text = data.title
        val description: TextView = view.findViewById(R.id.bucket3_description)
        description.text = data.description

        val titleLastSession: TextView = view.findViewById(R.id.bucket_card_title)
        titleLastSession.text = context.getString(R.string.BUCKET_FOUR_LAST_SESSION)

        // The listener captures ruleCategory, so a tap reports the category resolved at bind time.
        view.findViewById<View>(R.id.bucket3_card)
            .setOnClickListener { adapterOnClick(ruleCategory) }
    }

    fun getData(): Any {
        return data
    }
}

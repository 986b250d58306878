/*
 * Binds an oral-care content item into a clicked row's title, description and banner views, then
 * sets up a chevron that collapses or expands the description. The chevron appears only when the
 * description ends up with text, and only expanding sends an analytics event.
 */
package app.galdalio.panel

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import analytics7.EventTracker
import app.elvivik.support.setGone
import app.elvivik.support.setVisible
import app.insurance.ContentfulBinder
import com.philips.cdp.ohc.tuscany.home.ItemClickListener2
import com.philips.ohc.sonicpro.R
import com.philips.cdp.ohc.tuscany.contentful.models.OralCareContentItem

/**
 * The payload is typed Any, so every click must first check its real type.
 */
class OralCareBinder(val data: Any): ItemClickListener2 {

    override fun onItemClick(context: Context, itemView: View, adapterPosition: Int) {
        // Any other payload returns here, leaving the texts, image and chevron untouched.
        if (data !is OralCareContentItem) return

        // Bind texts and image
        ContentfulBinder.bindText(data.title, itemView.findViewById<TextView>(R.id.txtGaldaLioTitle))
        ContentfulBinder.bindText(data.description, itemView.findViewById<TextView>(R.id.txtGaldaLioDesc))
        ContentfulBinder.bindMedia(context, data.banner, itemView.findViewById<ImageView>(R.id.imgGaldaLioBanner))

        val imgCollapse = itemView.findViewById<ImageView>(R.id.imgCollapseExpand)
        val txtViewDesc = itemView.findViewById<TextView>(R.id.txtGaldaLioDesc)

        bindExpandToggle(imgCollapse, txtViewDesc)
    }

    private fun bindExpandToggle(imgCollapse: ImageView, txtViewDesc: TextView) {
        // This runs after bindText, so it checks the text actually bound; a null or empty
        // description hides the chevron and sets no listener.
        if (txtViewDesc.text.isNullOrEmpty()) { imgCollapse.setGone(); return }

        // Show toggle and handle click
        imgCollapse.setVisible()
        imgCollapse.setOnClickListener { view -> onExpandToggleClicked(txtViewDesc, imgCollapse, view) }
    }

    private fun onExpandToggleClicked(txtViewDesc: TextView, imgCollapse: ImageView, view: View) {
        // The state comes from the description's current visibility, not a stored flag; for
        // example, visible becomes gone with the expand-more icon.
        val isVisible = txtViewDesc.visibility == View.VISIBLE
        if (isVisible) {
            txtViewDesc.setGone()
            imgCollapse.setImageResource(R.drawable.ic_baseline_expand_more_24)
        } else {
            txtViewDesc.setVisible()
            imgCollapse.setImageResource(R.drawable.ic_baseline_expand_less_24)
            // Collapsing sends no event.
            EventTracker.trackContent("Acme Oral care Panel", "contentExpanded")
        }
    }
}

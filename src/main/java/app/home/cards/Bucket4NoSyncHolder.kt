/*
 * Binds a no-sync insight card with an optional image, a title, an optional short description and
 * a collapsible HTML body. After onItemClick shows the body in full, a posted callback measures
 * its line count once laid out. It collapses the body to 40 percent of those lines and wires the
 * chevron to switch between collapsed and full length. Expanding records a content-expanded event
 * for the model's uid when it has one.
 */
package app.home.cards

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.elvivik.support.loadUrlImage
import app.content.Bucket4ContentModel
import com.philips.cdp.ohc.tuscany.contentful.urlByCountry
import com.philips.cdp.ohc.tuscany.home.ContentTracker
import com.philips.ohc.sonicpro.R
import kotlin.math.roundToInt
import richtext.setHtmlText

/**
 * Share of the full body's lines kept when collapsed; for example, ten lines become four.
 */
private const val COLLAPSED_VIEW_FRACTION = 0.4

class Bucket4NoSyncHolder(
    private val bucket4ContentModel: Bucket4ContentModel,
    private val data: Any? = null
) : TipsCard() {

    /**
     * Both views are assigned in onItemClick, and every other method here relies on that having
     * run first.
     */
    private lateinit var noSyncBody: TextView
    private lateinit var noSyncChevron: ImageView


    private fun expandWhenLaidOut(itemView: View) {
        with(noSyncBody) {
            // lineCount is only meaningful after layout, so the measurement is deferred with post.
            post {
                setupCollapseToggle(itemView)
            }
        }
    }

    private fun setupCollapseToggle(itemView: View) {
        with(noSyncBody) {
            // For example, three lines give 1.2, which rounds to 1. One line gives 0.4, which
            // rounds to 0 and is raised to the minimum of 1.
            val collapsedLineCount =
                (lineCount * COLLAPSED_VIEW_FRACTION).roundToInt().coerceAtLeast(1)
            maxLines = collapsedLineCount
            noSyncChevron.setImageResource(R.drawable.ic_baseline_keyboard_arrow_down_24)
            noSyncChevron.setOnClickListener {
                toggleExpanded(itemView, collapsedLineCount)
            }
        }
    }

    private fun toggleExpanded(itemView: View, collapsedLineCount: Int) {
        // The current maxLines decides the direction: a value equal to the collapsed count means
        // collapsed, and any other value is treated as expanded.
        when (noSyncBody.maxLines) {
            collapsedLineCount ->
                applyMaxLines(
                    itemView,
                    Int.MAX_VALUE,
                    R.drawable.ic_baseline_keyboard_arrow_up_24
                ).also {
                    bucket4ContentModel.uid?.let {
                        ContentTracker.trackContentExpanded(it)
                    }
                }

            else ->
                applyMaxLines(
                    itemView,
                    collapsedLineCount,
                    R.drawable.ic_baseline_keyboard_arrow_down_24
                )
        }
    }

    private fun applyMaxLines(
        itemView: View,
        maxLines: Int,
        chevronImageResourceId: Int
    ) {
        with(noSyncBody) {
            setMaxLines(maxLines)
            noSyncChevron.setImageResource(chevronImageResourceId)
        }
    }

    override fun onItemClick(
        context: Context,
        itemView: View,
        adapterPosition: Int
    ) {
        super.onItemClick(context, itemView, adapterPosition)
        noSyncBody = itemView.findViewById(R.id.no_sync_body)
        noSyncChevron = itemView.findViewById(R.id.no_sync_chevron)
        bucket4ContentModel.media?.let { asset ->
            itemView.findViewById<ImageView>(R.id.no_sync_animation).apply {
                loadUrlImage(
                    context,
                    asset.urlByCountry,
                    R.drawable.product_placeholder,
                    true
                )
            }
        }
        itemView.findViewById<TextView>(R.id.no_sync_title).apply {
            text = bucket4ContentModel.title
        }
        bucket4ContentModel.description?.let {
            with(itemView.findViewById<TextView>(R.id.no_sync_short_description)) {
                text = it
                visibility = View.VISIBLE
            }
        }

        bucket4ContentModel.body?.let {
            noSyncBody.setHtmlText(it)
            // Showing every line lets the posted measurement count the full body rather than a
            // previously collapsed one.
            noSyncBody.maxLines = Int.MAX_VALUE

        }

        expandWhenLaidOut(itemView)
    }
}

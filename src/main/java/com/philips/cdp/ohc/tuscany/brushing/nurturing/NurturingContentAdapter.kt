/*
 * Turns a fixed list of nurturing items into pager pages, one inflated layout per item showing its
 * title, picture and info text. Each page's root view is also the key object the pager tracks, so
 * creating, matching and removing a page all work on that same view.
 */
package com.philips.cdp.ohc.tuscany.brushing.nurturing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.philips.ohc.sonicpro.R

/**
 * A pager adapter for displaying the nurturing contents.
 */
class NurturingContentAdapter(
    private val contentList: List<NurturingItem>
) : PagerAdapter() {

    override fun getCount(): Int = contentList.size

    /**
     * instantiateItem returns the page view itself as the key, so a plain equality check matches a
     * view to its key.
     */
    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The layout is inflated detached and then added explicitly, because the pager expects
        // instantiateItem to attach the page to the container.
        val layout = LayoutInflater.from(container.context)
            .inflate(R.layout.view_nurturing, container, false)
        val items = contentList[position]
        layout.findViewById<TextView>(R.id.titleText).text = items.title
        layout.findViewById<ImageView>(R.id.imageView).setImageResource(items.imageRes)
        layout.findViewById<TextView>(R.id.infoText).text = items.info
        container.addView(layout)
        return layout
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }
}

/*
 * Tab strip for three intensity levels (low, medium, high) whose tab custom views hold a text
 * label and a separator. Once the tabs exist, setup labels them and attaches a
 * SelectionColorListener. On each selection that listener recolours the labels, calls
 * setBoundsForSelected to show or hide separators, and then passes the position to
 * tabSelectedListener.
 */
package com.philips.cdp.ohc.tuscany.handle_controls.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.lifecycle.ContextColors
import com.philips.cdp.ohc.tuscany.views.Label
import com.philips.ohc.sonicpro.R

class IntensityTab(context: Context, attrs: AttributeSet?) :
    com.google.android.material.tabs.TabLayout(context, attrs) {

    /**
     * Told the selected position after colours and separators are updated; when null, selections
     * are not forwarded.
     */
    var tabSelectedListener: TabSelectedListener? = null

    /**
     * Each lookup is null-safe, so a missing tab, custom view or separator, or a position outside
     * 0 to 2, is skipped silently.
     */
    private fun setSeparatorVisibility(position: Int, visibility: Int) {
        getTabAt(position)?.customView?.findViewById<View>(R.id.sep)?.visibility =
            visibility
    }

    private fun setTabText(index: Int, resString: Int) {
        getTabAt(index)?.customView?.findViewById<Label>(R.id.tab_text)?.setText(resString)
    }

    private fun setTabLabels() {
        setTabText(0, R.string.HC_INTENSITY_LOW)
        setTabText(1, R.string.HC_INTENSITY_MEDIUM)
        setTabText(2, R.string.HC_INTENSITY_HIGH)
    }

    /**
     * Needs the three tabs and their custom views to exist already; otherwise the labels are
     * silently not set.
     */
    fun setup(context: Context) {
        setTabLabels()
        addOnTabSelectedListener(SelectionColorListener(context, this))
    }

    /**
     * Tracing the branches: 0 hides separator 0 and shows 1 and 2; 1 hides 0 and 1; any other
     * position hides position-1 and shows position-2, so 2 hides 1 and shows 0.
     */
    fun setBoundsForSelected(position: Int) {
        when (position) {
            0 -> {
                setSeparatorVisibility(position, View.GONE)
                setSeparatorVisibility(position + 1, View.VISIBLE)
                setSeparatorVisibility(position + 2, View.VISIBLE)
            }

            1 -> {
                setSeparatorVisibility(position, View.GONE)
                setSeparatorVisibility(position - 1, View.GONE)
            }

            else -> {
                setSeparatorVisibility(position - 1, View.GONE)
                setSeparatorVisibility(position - 2, View.VISIBLE)
            }
        }
    }

    class SelectionColorListener(private val context: Context, private val tab: IntensityTab) :
        OnTabSelectedListener {

        override fun onTabReselected(reselectedTab: Tab?) {}

        override fun onTabSelected(selectedTab: Tab?) {
            // Every tab's custom view must contain tab_text, or the non-null assertion throws.
            selectedTab?.customView?.findViewById<Label>(R.id.tab_text)!!.setTextColor(
                ContextColors.getColor(
                    context,
                    R.color.hc_tab_text_selected
                )
            )

            tab.setBoundsForSelected(selectedTab?.position!!)
            tab.tabSelectedListener?.onPositionSelected(selectedTab.position)
        }

        override fun onTabUnselected(unselectedTab: Tab?) {
            unselectedTab?.customView?.findViewById<Label>(R.id.tab_text)!!.setTextColor(
                ContextColors.getColor(
                    context,
                    R.color.hc_tab_text_unselected
                )
            )
        }
    }

    interface TabSelectedListener {
        fun onPositionSelected(position: Int)
    }
}

/*
 * Lets a caller intercept tab selection. A listener set through setTabSelectListener sees each tab
 * before TabLayout selects it and can block the selection.
 */
package com.philips.cdp.ohc.tuscany.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

class AuroraTabLayout : TabLayout {
    /**
     * Returning true stops the selection; while this is null, every tab is selected normally.
     */
    private var tabSelectListener: ((TabLayout.Tab?) -> Boolean)? = null

    constructor(ctx: Context) : super(ctx)

    constructor(
        ctx: Context,
        attrs: AttributeSet
    ) : super(ctx, attrs)

    constructor(
        ctx: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(ctx, attrs, defStyleAttr)

    fun setTabSelectListener(listener: (TabLayout.Tab?) -> Boolean) {
        this.tabSelectListener = listener
    }

    override fun selectTab(tab: TabLayout.Tab?) {
        // The listener may consume the selection by returning true
        if (tabSelectListener?.invoke(tab) == true) return
        super.selectTab(tab)
    }
}

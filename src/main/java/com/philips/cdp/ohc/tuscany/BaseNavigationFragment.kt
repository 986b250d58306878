/*
 * Base for screens with a toolbar. On view creation it sets the title text from getTitleResId when
 * that is not null, and sends the back button to the activity's back dispatcher. HomeNavigation is
 * looked up from the fragment's Koin scope once, on first use.
 */
package com.philips.cdp.ohc.tuscany

import android.view.View
import android.widget.TextView
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.ohc.sonicpro.R
import org.koin.android.ext.android.getKoinScope

abstract class BaseNavigationFragment : BaseFragment() {

    // Resolved lazily from the dependency injection scope of this fragment
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    private val homeNavigationLazy: Lazy<HomeNavigation> = kotlin.lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get(HomeNavigation::class, null, null)
    }
    abstract fun getTitleResId(): Int?

    fun getHomeNavigation(): HomeNavigation = homeNavigationLazy.value

    private fun initToolbar() {
        getTitleResId()?.let {
            // mTitle must exist whenever a title id is returned, while backBtn may be absent from
            // the layout.
            rootView.findViewById<TextView>(R.id.mTitle).text = requireContext().getString(it)
        }
        rootView.findViewById<View>(R.id.backBtn)?.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }

    }

    override fun initUiOnViewCreated() {
        initToolbar()
    }
}

/*
 * Menu screen that supplies a Koin-injected PayersHomeMenu view model through the menuViewModel
 * override.
 */
package com.philips.cdp.ohc.tuscany.payers.home

import menu.MenuJetPackFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class TeaserFragment : MenuJetPackFragment() {

    private val viewModel: PayersHomeMenu by viewModel()

    override val menuViewModel: PayersHomeMenu
        get() = viewModel

    companion object
}

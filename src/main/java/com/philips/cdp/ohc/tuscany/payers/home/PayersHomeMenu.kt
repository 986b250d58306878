/*
 * Adapts the base menu for payers. It takes the list built by MenuViewModel2 and removes every
 * entry whose icon is one of three drawables. It then retargets the guided brushing entry from
 * GuidedSettingsFragment to BrushingSettingsPage. Removal matches items by image resource alone,
 * while the swap matches on whole-item equality.
 */
package com.philips.cdp.ohc.tuscany.payers.home

import app.brushing.settings.BrushingSettingsPage
import com.philips.cdp.ohc.handlefeature.FeatureProvider
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.menu.guided_brushing_settings.GuidedSettingsFragment
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R
import app.elvivik.support.CountryChecker
import java.util.function.Predicate
import menu.MenuItems
import menu.MenuViewModel2

internal class PayersHomeMenu(
    sharedPreferencesHelper: SharedPreferencesHelper,
    featureProvider: FeatureProvider,
    productConfig: ProductConfig,
    applicationCache: ApplicationCache,
    countryHelper: CountryChecker
) : MenuViewModel2(
    sharedPreferencesHelper,
    featureProvider,
    productConfig,
    applicationCache,
    countryHelper
) {

    /**
     * Each of these three checks looks only at the icon, so any item that uses the same drawable
     * is removed, whatever its title or target.
     */
    private fun isFirstItem(item: MenuItems): Boolean {
        return item.imageRes == R.drawable.menu_colgate_logo_off
    }

    private fun isSecondItem(item: MenuItems): Boolean {
        return item.imageRes == R.drawable.survey_svg
    }

    private fun isThirdItem(item: MenuItems): Boolean {
        return item.imageRes == R.drawable.menu_calendar_off
    }

    /**
     * Relies on MenuItems's equals, so a match needs an item that compares equal to the one passed
     * in.
     */
    private fun containsItem(menuItemsList: ArrayList<MenuItems>, menuItem: MenuItems): Boolean {
        return menuItemsList.indexOf(menuItem) != -1
    }

    override val buildMenuItems: ArrayList<MenuItems> get() {
        // The list returned by the superclass getter is changed in place and then returned.
        val menuItemsList: ArrayList<MenuItems> = super.buildMenuItems

        menuItemsList.removeIf(Predicate { menuItem: MenuItems -> isFirstItem(menuItem) })
        menuItemsList.removeIf(Predicate { menuItem: MenuItems -> isSecondItem(menuItem) })
        menuItemsList.removeIf(Predicate { menuItem: MenuItems -> isThirdItem(menuItem) })

        val menuItemBeforeModification: MenuItems = MenuItems(
            R.drawable.menu_guided_off,
            R.string.GUIDED_BRUSHING,
            GuidedSettingsFragment::class.java.name
        )

        val menuItemAfterModification = MenuItems(
            R.drawable.menu_guided_off,
            R.string.GUIDED_BRUSHING,
            BrushingSettingsPage::class.java.name
        )

        // Route the guided brushing entry to the payers settings page
        if(containsItem(menuItemsList, menuItemBeforeModification)) {
            // indexOf finds only the first equal entry, so a later duplicate still points to
            // GuidedSettingsFragment.
            menuItemsList.set(menuItemsList.indexOf(menuItemBeforeModification), menuItemAfterModification)
        }

        return menuItemsList
    }
}

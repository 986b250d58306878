/*
 * Builds the ordered list of side-menu entries and publishes it through LiveData, rebuilding only
 * when the stored count of onboarded devices differs from the count seen at the last build. The
 * buildMenuItems getter picks one of two layouts from the product config, then appends entries
 * through private helpers whose call order sets the on-screen order. Several helpers add an entry
 * only when a handle feature, country or config check passes, so the list length varies. The init
 * block publishes the first list, and refreshIfOnboardingChanged rebuilds it later.
 */
package menu

import app.about.AboutFragment
import app.account.PreferredNameFragment
import androidx.lifecycle.MutableLiveData
import com.philips.cdp.ohc.handlefeature.FeatureProvider
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.bhm.SmartBhTrackerJetPackFragment
import com.philips.cdp.ohc.tuscany.brushing.live.advance.ToothbrushSettingsFragment
import com.philips.cdp.ohc.tuscany.coco.consumercare.DigitalCareHostFragment
import com.philips.cdp.ohc.tuscany.menu.dpvisit.DentalProfessionalFragment
import com.philips.cdp.ohc.tuscany.menu.guided_brushing_settings.GuidedSettingsFragment
import com.philips.cdp.ohc.tuscany.menu.privacy.AboutPrivacyRules
import com.philips.cdp.ohc.tuscany.menu.product_details.ProductDetailFragment
import com.philips.cdp.ohc.tuscany.menu.settings.SettingsFragment
import com.philips.cdp.ohc.tuscany.profile.ProfileDetailFragment
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R
import app.customercare.JapanCustomerCareFragment
import app.deviceinfo.DeviceInfoFragment
import ui.library.ContentLibraryFragment
import app.elvivik.support.CountryChecker
import app.elvivik.support.ProductSupportChecker

/**
 * Each collaborator is queried again on every rebuild, so a rebuild reflects their current answers
 * rather than those at construction.
 */
open class MenuViewModel(
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val featureProvider: FeatureProvider,
    private val productConfig: ProductConfig,
    private val applicationCache: ApplicationCache,
    private val countryHelper: CountryChecker
) : BaseViewModel() {

    /**
     * Snapshot of the stored onboarded-device count taken at the last rebuild; compared with the
     * live preference value to decide whether the menu is stale.
     */
    private var devicesOnboarded = 0

    /**
     * Starts holding an empty list and is replaced as a whole on each rebuild rather than edited
     * in place.
     */
    val menuItems: MutableLiveData<ArrayList<MenuItems>> = MutableLiveData<ArrayList<MenuItems>>(ArrayList())

    /**
     * Must stay below the menuItems declaration, because Kotlin runs initializers in source order
     * and an earlier init would call setValue on an unassigned field. Since this runs in the base
     * constructor, overrides of buildMenuItems or guidedBrushingClassName execute before a
     * subclass's own properties are set.
     */
    init {
        devicesOnboarded = sharedPreferencesHelper.onboardingPreference.devicesOnboarded
        updateMenuItems()
    }

    /**
     * Open so a subclass can change the guided brushing target; read only when the onboarded
     * handle reports IMU support.
     */
    open val guidedBrushingClassName: String
        get() = GuidedSettingsFragment::class.java.name

    /**
     * Builds a fresh list on every read, so no two rebuilds share a list instance.
     */
    open val buildMenuItems: ArrayList<MenuItems>
        get() {
            // The alternate layout opens profile on PreferredNameFragment and has no settings
            // entry; the default layout opens ProfileDetailFragment and puts settings after the
            // about group.
            if (usesAlternateMenu()) {
                val itemsList = ArrayList<MenuItems>()
                itemsList.add(
                    MenuItems(
                        R.drawable.ic_user,
                        R.string.PROFILE,
                        PreferredNameFragment::class.java.name,
                        false,
                        false
                    )
                )
                addProductItems(itemsList)
                addAboutItems(itemsList)
                addPrivacyItem(itemsList)
                addExtraItems(itemsList)
                return itemsList
            } else {
                val itemsList = ArrayList<MenuItems>()
                itemsList.add(
                    MenuItems(
                        R.drawable.ic_user,
                        R.string.PROFILE,
                        ProfileDetailFragment::class.java.name,
                        false,
                        false
                    )
                )
                addProductItems(itemsList)
                addReservedItems(itemsList)
                addAboutItems(itemsList)
                // Example: with handle control and IMU supported, help enabled and a country other
                // than China, the default layout yields eleven entries: profile, products,
                // HMBG_MY_BH, app controls, guided brushing, content library, dental professional,
                // about, help, device info, then settings.
                itemsList.add(
                    MenuItems(
                        com.philips.ohc.sonicpro.R.drawable.ic_menu_settings,
                        R.string.ONBG_FEATURE_TOUR_PG6,
                        SettingsFragment::class.java.name,
                        true,
                        false
                    )
                )
                addPrivacyItem(itemsList)
                addExtraItems(itemsList)
                return itemsList
            }
        }

    private fun addPrivacyItem(itemsList: ArrayList<MenuItems>) {
        // Only China gets the privacy rules entry, appended after the about group, and in the
        // default layout after settings too.
        if (countryHelper.isChina()) {
            itemsList.add(
                MenuItems(
                    R.drawable.note,
                    R.string.ABOUT_PRIVACY_RULES,
                    AboutPrivacyRules::class.java.name,
                    true,
                    false
                )
            )
        }
    }

    private fun addAboutItems(itemsList: ArrayList<MenuItems>) {
        itemsList.add(
            MenuItems(
                R.drawable.dental_profession_advisor_kb,
                R.string.DENTAL_PRF_TITLE,
                DentalProfessionalFragment::class.java.name,
                false,
                false
            )
        )
        val aboutItem = MenuItems(
            R.drawable.ic_menu_about,
            R.string.ABOUT,
            AboutFragment::class.java.name,
            true,
            false
        )
        itemsList.add(aboutItem)
        // Help appears only when the product config enables it; the country decides only which
        // fragment it opens, through helpClass.
        if (isSupportAvailable) {
            val item = MenuItems(
                R.drawable.ic_menu_help,
                R.string.HELP_AND_SUPPORT, helpClass.name, false, false
            )
            itemsList.add(item)
        }
        itemsList.add(
            MenuItems(
                R.drawable.ic_device_info,
                R.string.DEVICE_INFO,
                DeviceInfoFragment::class.java.name,
                false,
                false
            )
        )
    }

    private fun addProductItems(itemsList: ArrayList<MenuItems>) {
        itemsList.add(
            MenuItems(
                com.philips.ohc.sonicpro.R.drawable.irwa_product,
                R.string.MY_PRODUCTS,
                ProductDetailFragment::class.java.name,
                true,
                false
            )
        )
        itemsList.add(
            MenuItems(
                R.drawable.ic_tracker,
                R.string.HMBG_MY_BH,
                SmartBhTrackerJetPackFragment::class.java.name,
                true,
                false
            )
        )
        // App controls and guided brushing sit between the tracker and content library entries,
        // and each is skipped when the onboarded handle lacks that feature.
        addAppControlsItem(itemsList)
        addGuidedBrushingItem(itemsList)
        itemsList.add(
            MenuItems(
                R.drawable.ic_content_library,
                R.string.CONTENT_LIBRARY,
                ContentLibraryFragment::class.java.name,
                false,
                false
            )
        )
    }

    private fun addGuidedBrushingItem(itemsList: ArrayList<MenuItems>) {
        if (featureProvider.getOnBoardedHandleFeature().isIMUSupported) {
            itemsList.add(
                MenuItems(
                    R.drawable.guided_brushing,
                    R.string.GUIDED_BRUSHING,
                    guidedBrushingClassName,
                    false,
                    false
                )
            )
        }
    }

    private fun addReservedItems(itemsList: ArrayList<MenuItems>) {
    }

    private fun addAppControlsItem(itemsList: ArrayList<MenuItems>) {
        if (featureProvider.getOnBoardedHandleFeature().isHandleControlSupported) {
            val appItem = MenuItems(
                R.drawable.ic_app_control,
                R.string.APP_CONTROLS_HEADER,
                ToothbrushSettingsFragment::class.java.name,
                true,
                false
            )
            itemsList.add(appItem)
        }
    }

    private fun addExtraItems(itemsList: ArrayList<MenuItems>) {
    }

    private val helpClass: Class<*>
        get() {
            // Japan gets its own customer-care screen; every other country, China included, uses
            // DigitalCareHostFragment.
            if (countryHelper.isJapan()) {
                return JapanCustomerCareFragment::class.java
            } else {
                return DigitalCareHostFragment::class.java
            }
        }

    private val hasOnboardingChanged: Boolean
        /**
         * @return true if users on boarded devices changed since last onboardingPreference preferences are saved.
         */
        get() = devicesOnboarded != sharedPreferencesHelper.onboardingPreference.devicesOnboarded

    /**
     * Re-evaluated on each access, so a config change is picked up at the next rebuild.
     */
    private val isSupportAvailable: Boolean
        get() = ProductSupportChecker.isHelpAndSupportEnabled(productConfig)

    private fun usesAlternateMenu(): Boolean {
        // When the config marks the cloud as unsupported, the alternate layout is used.
        return ProductSupportChecker.isPhCloudUnsupported(productConfig)
    }

    private fun updateMenuItems() {
        val items = buildMenuItems
        // LiveData.setValue must be called on the main thread, so construction and
        // refreshIfOnboardingChanged must happen there; active observers receive the new list
        // immediately.
        menuItems.setValue(items)
    }

    /**
     * Example: if the snapshot is 1 and the preference now reads 2, the snapshot becomes 2 and the
     * menu is rebuilt; a second call with 2 does nothing. Config or country changes alone never
     * trigger a rebuild here while the count stays the same.
     */
    fun refreshIfOnboardingChanged() {
        if (hasOnboardingChanged) {
            logI(
                "MenuFragmentViewModel",
                "refreshMenuList... "
            )
            // Updating the snapshot keeps later calls from rebuilding again for the same count.
            devicesOnboarded = sharedPreferencesHelper.onboardingPreference.devicesOnboarded
            updateMenuItems()
        }
    }
}

/*
 * Adds nothing of its own. It forwards five dependencies to MenuViewModel, and the menuItems and
 * refresh behaviour the fragment uses are inherited from there.
 */
package menu

import com.philips.cdp.ohc.handlefeature.FeatureProvider
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import app.elvivik.support.CountryChecker

/**
 * Arguments are passed by name, so their order here does not need to match the parent's parameter
 * order.
 */
internal open class MenuViewModel2(
    sharedPreferencesHelper: SharedPreferencesHelper,
    featureProvider: FeatureProvider,
    productConfig: ProductConfig,
    applicationCache: ApplicationCache,
    countryHelper: CountryChecker
) : MenuViewModel(
    sharedPreferencesHelper = sharedPreferencesHelper,
    featureProvider = featureProvider,
    productConfig = productConfig,
    applicationCache = applicationCache,
    countryHelper = countryHelper
)

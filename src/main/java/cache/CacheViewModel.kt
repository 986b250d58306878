package cache

import androidx.lifecycle.ViewModel
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache

/**
 * Gives screens the application's shared cache (profile, device, sessions) through the view
 * model, so they need not reach for the application themselves. Registered in the app module;
 * no screen in the tree asks for it yet.
 */
class CacheViewModel(val applicationCache: ApplicationCache) : ViewModel() {

    val profile get() = applicationCache.profile

    val device get() = applicationCache.device
}

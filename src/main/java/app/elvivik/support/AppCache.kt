package app.elvivik.support

import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache

/**
 * The application's shared cache, or null while no application context is available.
 */
val cache: ApplicationCache?
    get() = AppCacheHelper.getCache()

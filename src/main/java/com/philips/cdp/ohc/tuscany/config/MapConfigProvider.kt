/*
 * Asks ConfigFactory for the configuration map within the given coroutine scope and passes that
 * map, as received, to the caller's callback.
 */
package com.philips.cdp.ohc.tuscany.config

import com.philips.cdp.ohc.tuscany.TuscanyLogHelper
import kotlinx.coroutines.CoroutineScope

internal class MapConfigProvider(private val configFactory: ConfigFactory) : TuscanyLogHelper() {
    private fun invokeCallback(
        onFetchComplete: (HashMap<String, Any>) -> Unit,
        map: HashMap<String, Any>,
    ) {
        onFetchComplete(map)
    }

    fun fetchConfigMap(
        scope: CoroutineScope,
        onFetchComplete: (HashMap<String, Any>) -> Unit,
    ) {
        // The caller's callback runs on whatever thread getConfiguration invokes its own callback.
        configFactory.getConfiguration(scope, onFetchComplete = { map -> invokeCallback(onFetchComplete, map) })
    }
}

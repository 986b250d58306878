/*
 * Callback that BaseContainerHelper.execute calls with a message's data map.
 */
package com.philips.cdp.ohc.utility.datamodel.model

@Suppress("Unused")
fun interface ContainerHelperCb {
    fun onResponse(obj: Any)
}

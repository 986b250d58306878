/*
 * Declares one way for an implementer to hand out a Storage instance.
 */
package app.storage2

import com.philips.c2me.core.storage.Storage

interface StorageProvider {

    fun getStorage(): Storage
}

/*
 * Runs Vault queries on a background dispatcher (IO by default) for the resource class given to
 * the constructor, either filtered by one field or unfiltered. The ContentFul instance comes from
 * Koin the first time it is used. Any exception is logged with the type and locale, and the caller
 * gets an empty list instead.
 */
package com.philips.cdp.ohc.tuscany.contentful

import com.contentful.vault.Resource
import com.philips.cdp.ohc.utility.log.TuscanyLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Base class for model containers that encapsulates basic fetching logic with filter and without.
 */
open class BaseModelContainer(
    val type: Class<out Resource>,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : KoinComponent {
    private val contentFul: ContentFul by inject()
    protected open suspend fun fetch(selection: String, selectionArgs: String, locale: String) =
        withContext(ioDispatcher) {
            try {
                // selectionArgs is the field name written into the where clause and selection is
                // the value bound to the placeholder, so ("home", "tag") queries tag = home.
                contentFul.fetch(type).where("$selectionArgs = ? ", selection)
                    .all(locale)
            } catch (e: Exception) {
                logError(locale, e.message)
                // An empty list looks the same as a query that matched no entries, so callers
                // cannot tell the two apart.
                listOf()
            }
        }

    protected open suspend fun fetch(locale: String) = withContext(ioDispatcher) {
        try {
            contentFul.fetch(type).all(locale)
        } catch (e: Exception) {
            logError(locale, e.message)
            listOf()
        }
    }

    private fun logError(locale: String, it: String?) {
        TuscanyLog.e(
            "BaseModelContainer",
            "Error fetching entries: $type; $locale; $it"
        )
    }
}

/*
 * Fetches plain-text content entries by content ID and locale on a background dispatcher, then
 * switches to the main dispatcher to deliver the first entry. The Job that is returned lets the
 * caller cancel the request.
 */
package com.philips.cdp.ohc.tuscany.home.presenters

import com.philips.cdp.ohc.tuscany.contentful.modelcontainers.PlainTextModelContainer
import com.philips.cdp.ohc.tuscany.contentful.models.PlainTextModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlainTextPresenter(private val dispatcher : CoroutineDispatcher,
                         private val mainDispatcher : CoroutineDispatcher) {
    fun fetchPlainTextBasedOnContentID(scope : CoroutineScope, contentID : String, locale : String, fetchCallback : (PlainTextModel?) -> Unit) : Job {

        return scope.launch(dispatcher) {
            val list = PlainTextModelContainer().fetchContentBasedOnContentId(contentID, locale)

            // Switching to the main dispatcher lets the callback touch UI state. If the list is
            // empty, the callback is not invoked at all, not even with null.
            withContext(mainDispatcher) {
                if(list.isNotEmpty()) {
                        fetchCallback(list[0])
                    }
            }
        }
    }
}

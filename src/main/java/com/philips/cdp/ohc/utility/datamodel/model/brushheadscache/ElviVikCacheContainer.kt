package com.philips.cdp.ohc.utility.datamodel.model.brushheadscache

import android.net.Uri

import com.philips.cdp.ohc.utility.datamodel.model.brushheads.ElviVikContainer
import com.philips.cdp.ohc.utility.datamodel.model.provider.DBConstants

/**
 * Reuses the brush head container logic, pointed at the cache table's content URI.
 */
class ElviVikCacheContainer : ElviVikContainer() {
    override fun getElviVikContentUri(): Uri {
        return DBConstants.BRUSH_HEAD_CACHE_CONTENT_URI
    }
}

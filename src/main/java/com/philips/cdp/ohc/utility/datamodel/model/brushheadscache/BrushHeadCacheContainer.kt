/*
 * A BrushHeadContainer that returns the brush head cache's content URI, so operations built on
 * getBrushHeadContentUri reach the cache table.
 */
package com.philips.cdp.ohc.utility.datamodel.model.brushheadscache

import android.net.Uri

import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHeadContainer
import com.philips.cdp.ohc.utility.datamodel.model.provider.DBConstants

class BrushHeadCacheContainer : BrushHeadContainer() {
    override fun getBrushHeadContentUri(): Uri {
        return DBConstants.BRUSH_HEAD_CACHE_CONTENT_URI
    }
}

package com.philips.cdp.ohc.tuscany.contentful

import com.contentful.vault.Asset

/**
 * Returns the url of the given Asset item.
 */
val Asset.urlByCountry: String
    get() {
        // No country is applied here, and the value is url() as it is.
        return url()
    }

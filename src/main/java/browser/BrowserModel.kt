/*
 * Holds one page's service ID, title string resource and load status.
 */
package browser

import androidx.annotation.StringRes

data class BrowserModel(val serviceID: String, @StringRes val titleId: Int, var pageLoadStatus: Boolean = false)

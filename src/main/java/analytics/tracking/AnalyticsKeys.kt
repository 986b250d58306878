/*
 * Holds the attribute-name strings used as map keys in the data AnalyticsTracker2 sends with each
 * event.
 */
package analytics.tracking

object AnalyticsKeys {
    val nameKey = "Name"
    val titleKey = "Title"
    val ctnKey = "Product CTN"
    val gridKey = "Grid"
    val listKey = "List"
    val currentScreenKey = "Current Screen"
    val urlKey = "Url"
    val categoryKey = "Category"
    val componentKey = "Component"
    val codeKey = "Code"
    val filtersKey = "Products Filters"
    val sortKey = "Products Sort"
    val exitReasonKey = "Exit Reason"
    /**
     * Unlike the other keys, trackProductsExit sends this string as the value stored under
     * domainKey, not as a key.
     */
    val brandKey = "Acme"
    val domainKey = "Domain"
    val averageRatingsKey = "Average Ratings"
    val stockStatusKey = "Stock Status"
    val retailerListKey = "Retailer List"
    val responseKey = "Response"
    val layoutKey = "Products Layout"
}

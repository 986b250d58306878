/*
 * Shared string constants used as attribute values in analytics events, plus two mutable fields.
 */
package analytics.tracking

object AnalyticsValues {
    val productListValue = "Shop: Product List"
    val productDetailsValue = "Shop: Product Details"
    val technicalValue = "Technical"
    val noProductFoundValue = "No Product found for the user"
    val mobileEcommerceValue = "Mobile Ecommerce"
    val productsFilterValue = "Products Filter"
    val privacyNoticeValue = "Privacy Notice"
    val infoValue = "Info"
    val bazaarVoiceInfoValue = "Bazaar Voice Info"
    val bazaarVoiceValue = "Bazaar Voice"
    val reviewsValue = "Shop: Product Details  - Reviews"
    val whereToBuyValue = "Where to Buy"
    val ratingValue = "Rating"
    val shopValue = "Shop"
    val specsValue = "Shop: Product Details  - Specs"
    val emptyValue = ""
    /**
     * exitReason is a var, unlike its neighbours, so any code can change it and every reader in
     * the process sees the change.
     */
    var exitReason = ""
    val inStockValue = "In Stock"
    val outOfStockValue = "Out of Stock"
    val lowStockValue = "Low Stock"
    val discountPriceHighToLowValue = "Discount Price(High to Low)"
    val discountPriceLowToHighValue = "Discount Price(Low to High)"
    val priceHighToLowValue = "Price (High to Low)"
    val priceLowToHighValue = "Price (Low to High)"
    val yesValue = "YES"
    val inAppValue = "In App"
    /**
     * Read by trackNotificationResponse each time it runs; until it is reassigned, notification
     * events report this literal as the current screen.
     */
    var currentScreenTitle = "Current Screen_Title"
    val featuresValue = "Shop: Product Details  - Features"
}

/*
 * Builds a string attribute map for each kind of user action and hands it, with an event name from
 * AnalyticsEvents, to the analyticsV2 instance of MECDataHolder's app infra. Keys come from
 * AnalyticsKeys and fixed values from AnalyticsValues, and caller data is added only when it is
 * non-null. Every call passes a fresh empty map as the third trackEvent argument. Because of the
 * safe call, nothing is sent when analyticsV2 is null. No state is kept between calls.
 */
package analytics.tracking

import com.philips.platform.mec.utils.MECDataHolder

object AnalyticsTracker2 {

    /**
     * Exit event from product details with a fixed review-provider name, domain and Info reason;
     * only the url varies.
     */
    fun trackExit(url: String) {
        val exitValues = hashMapOf<String, String>(
                AnalyticsKeys.nameKey to AnalyticsValues.bazaarVoiceInfoValue,
                AnalyticsKeys.currentScreenKey to AnalyticsValues.productDetailsValue,
                AnalyticsKeys.urlKey to url, AnalyticsKeys.exitReasonKey to AnalyticsValues.infoValue,
                AnalyticsKeys.domainKey to AnalyticsValues.bazaarVoiceValue)
        MECDataHolder.getAppInfra().analyticsV2?.trackEvent(
            AnalyticsEvents.exitEvent, exitValues, HashMap<String, String>()
        )
    }

    fun trackError(code: String?) {
        val errorValues = hashMapOf<String, String>(
                AnalyticsKeys.nameKey to AnalyticsValues.noProductFoundValue,
                AnalyticsKeys.categoryKey to AnalyticsValues.technicalValue,
                AnalyticsKeys.componentKey to AnalyticsValues.mobileEcommerceValue)
        // A null code is left out rather than sent, so the event then carries three attributes.
        if (code != null) {

            errorValues.put(AnalyticsKeys.codeKey, code)
        }
        MECDataHolder.getAppInfra().analyticsV2?.trackEvent(
            AnalyticsEvents.errorEvent, errorValues, HashMap<String, String>()
        )
    }

    fun trackScreen() {
        val screenValues = hashMapOf<String, String>(
                AnalyticsKeys.nameKey to  AnalyticsValues.productsFilterValue)
        MECDataHolder.getAppInfra().analyticsV2?.trackEvent(
            AnalyticsEvents.screenEvent, screenValues, HashMap<String, String>()
        )
    }

    fun trackFilterApplied(selectedFiler: String?, selectedSort: String?) {
        val data = HashMap<String, String>()
        // Either argument may be null; with both null the Filter Applied event is still sent, with
        // an empty attribute map.
        if (selectedFiler != null) {
            data.put(AnalyticsKeys.filtersKey, selectedFiler)
        }
        if (selectedSort != null) {
            data.put(AnalyticsKeys.sortKey, selectedSort)
        }
        MECDataHolder.getAppInfra().analyticsV2?.trackEvent(
            AnalyticsEvents.filterEvent, data, HashMap<String, String>()
        )
    }

    /**
     * Sent as a Screen event, like trackScreenView, with the product name; ctnKey is added only
     * for a non-null ctnNo.
     */
    fun trackProductView(name: String, ctnNo: String?) {
        val productValues = hashMapOf<String, String>(
            AnalyticsKeys.nameKey to name
        )
        if (ctnNo != null) {
            productValues.put(AnalyticsKeys.ctnKey, ctnNo)
        }
        MECDataHolder.getAppInfra().analyticsV2?.trackEvent(
            AnalyticsEvents.screenEvent, productValues, HashMap<String, String>()
        )
    }

    fun trackNotificationResponse(title: String, buttonTitle: String) {
        // currentScreenTitle is a var in AnalyticsValues and is read here at call time, so it must
        // hold the wanted title before this call.
        MECDataHolder.getAppInfra().analyticsV2?.trackEvent(
            AnalyticsEvents.notificationEvent, hashMapOf<String, String>(AnalyticsKeys.titleKey to title, AnalyticsKeys.categoryKey to AnalyticsValues.inAppValue, AnalyticsKeys.responseKey to buttonTitle,
                AnalyticsKeys.currentScreenKey to AnalyticsValues.currentScreenTitle), HashMap<String, String>()
        )
    }

    fun trackProductsExit(url: String?) {
        val exitValues = hashMapOf<String, String>(
            AnalyticsKeys.nameKey to AnalyticsValues.privacyNoticeValue,
            AnalyticsKeys.currentScreenKey to AnalyticsValues.productListValue,
            AnalyticsKeys.exitReasonKey to AnalyticsValues.infoValue,
            AnalyticsKeys.domainKey to AnalyticsKeys.brandKey)
        // Without a url the exit event keeps its four fixed attributes and has no urlKey entry.
        if (url != null) {
            exitValues.put(AnalyticsKeys.urlKey, url)
        }
        MECDataHolder.getAppInfra().analyticsV2?.trackEvent(
            AnalyticsEvents.exitEvent, exitValues, HashMap<String, String>()
        )
    }

    fun trackScreenView(screen: String) {
        val screenValues = hashMapOf<String, String>(AnalyticsKeys.nameKey to screen)
        MECDataHolder.getAppInfra().analyticsV2?.trackEvent(
            AnalyticsEvents.screenEvent, screenValues, HashMap<String, String>()
        )
    }

    /**
     * The layout string is sent as given, with the current screen always set to the product list.
     */
    fun trackLayoutChanged(view: String) {
        val screenValues = hashMapOf<String, String>(AnalyticsKeys.layoutKey to view,
            AnalyticsKeys.currentScreenKey to AnalyticsValues.productListValue)
        MECDataHolder.getAppInfra().analyticsV2?.trackEvent(
            AnalyticsEvents.layoutChangedEvent, screenValues, HashMap<String, String>()
        )
    }

}

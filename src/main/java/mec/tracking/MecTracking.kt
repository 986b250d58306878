package mec.tracking

import android.content.Context
import com.philips.platform.appinfra.tagging.AppTaggingInterface
import com.philips.platform.appinfra.tagging.ErrorCategory
import com.philips.platform.appinfra.tagging.TaggingError
import com.philips.platform.ecs.microService.model.payments.ECSOrderDetail
import com.philips.platform.ecs.microService.model.payments.Item
import com.philips.platform.mec.utils.MECDataHolder

/**
 * The shop's page, action and error tracking, sent through the tagging of the app infrastructure
 * the shop was set up with.
 */
object MecTracking {

    private const val SEND_DATA = "sendData"

    private fun tagging(): AppTaggingInterface = MECDataHolder.getAppInfra().tagging

    /**
     * The text an error code is tracked under: the code itself, e.g. "5999".
     */
    fun getErrorString(context: Context, errorCode: Int): String = errorCode.toString()

    fun trackPage(pageName: String) {
        tagging().trackPageWithInfo(pageName, HashMap())
    }

    /**
     * One key and value, sent as the shop's "sendData" action.
     */
    fun trackAction(key: String, value: String) {
        tagging().trackActionWithInfo(SEND_DATA, key, value)
    }

    /**
     * A placed order as the event: its id, payment method and the items' ids.
     */
    fun trackOrder(order: ECSOrderDetail, event: String) {
        val attributes = order.data?.attributes
        tagging().trackActionWithInfo(SEND_DATA, hashMapOf(
            "specialEvents" to event,
            "transactionID" to attributes?.orderId.orEmpty(),
            "paymentType" to attributes?.paymentMethod.orEmpty(),
            "mecProducts" to attributes?.items.orEmpty().joinToString(",") { it.id.orEmpty() }))
    }

    /**
     * The given keys and values, with the items' ids, sent as the shop's "sendData" action.
     */
    fun trackActionsWithItems(info: Map<String, String>, items: List<Item>?) {
        tagging().trackActionWithInfo(SEND_DATA, HashMap(info).apply {
            put("mecProducts", items.orEmpty().joinToString(",") { it.id.orEmpty() })
        })
    }

    fun trackUserError(errorCode: String) {
        tagging().trackErrorAction(ErrorCategory.USER_ERROR, TaggingError(errorCode))
    }

    fun trackInformational(errorCode: String) {
        tagging().trackErrorAction(ErrorCategory.INFORMATIONAL_ERROR, TaggingError(errorCode))
    }

    /**
     * A technical error with its type, the request that failed (as the server field) and its
     * description; extra info, when given, is sent along.
     */
    fun trackCategorizedError(errorCode: String, errorType: String, requestType: String, description: String,
                              extraInfo: Map<String, String>?) {
        tagging().trackErrorAction(ErrorCategory.TECHNICAL_ERROR, extraInfo ?: HashMap(),
            TaggingError(errorType, requestType, errorCode, description))
    }
}

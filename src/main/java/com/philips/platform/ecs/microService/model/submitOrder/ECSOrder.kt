package com.philips.platform.ecs.microService.model.submitOrder

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A submitted order: its id, and the payment step that follows, with the URL the payment service
 * returns to.
 */
@Parcelize
data class ECSOrder(var data: Data? = null) : Parcelable {

    @Parcelize
    data class Data(
        var id: String? = null,
        var type: String? = null,
        var attributes: Attributes? = null,
    ) : Parcelable

    @Parcelize
    data class Attributes(
        var orderId: String? = null,
        var paymentUrl: String? = null,
        var callbackUrl: String? = null,
    ) : Parcelable
}

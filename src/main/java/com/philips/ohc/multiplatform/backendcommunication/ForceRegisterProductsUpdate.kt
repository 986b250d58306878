/*
 * A callback for forced product registration. It logs the serial number of the updated user's
 * first product, then writes the user into the shared reference so the caller can read it
 * afterwards.
 */
package com.philips.ohc.multiplatform.backendcommunication

import logging.AppLogger
import app.model.User
import kotlin.jvm.internal.Ref

class ForceRegisterProductsUpdate(
    private val userUpdated: Ref.ObjectRef<User?>
) : (User) -> Unit {
    override fun invoke(update: User) {
        val productSerialNumber = update.products?.get(0)?.product?.serialNumber
        AppLogger.log("KMMDART","ProductRegistrationImpl forceDeRegisterProducts success: $productSerialNumber")
        userUpdated.element = update
    }
}

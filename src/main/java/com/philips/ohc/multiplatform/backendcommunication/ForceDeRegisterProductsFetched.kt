/*
 * A singleton no-argument callback whose only action is to log, under the KMMDART tag, that all
 * products were fetched.
 */
package com.philips.ohc.multiplatform.backendcommunication

import logging.AppLogger

object ForceDeRegisterProductsFetched : () -> Unit {
    override fun invoke() {
        AppLogger.log("KMMDART","ProductRegistrationImpl : fetched all products from the Connect Iot ")
    }
}

/*
 * A singleton no-argument callback whose only effect is to log a success message for forced
 * product deregistration.
 */
package com.philips.ohc.multiplatform.backendcommunication

import logging.AppLogger

object ForceDeRegisterSuccess : () -> Unit {
    override fun invoke() {
        AppLogger.log("KMMDART","ProductRegistrationImpl : forceDeRegisterProducts : success")
    }
}

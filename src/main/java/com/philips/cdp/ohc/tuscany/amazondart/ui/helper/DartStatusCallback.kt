/*
 * Callbacks through which DartProductStatusHelper reports the outcome of a status check.
 */
package com.philips.cdp.ohc.tuscany.amazondart.ui.helper

import app.model.User

interface DartStatusCallback {
    fun onSuccess(user: User)

    fun onFailure()

    fun onAccessTokenExpired()
}

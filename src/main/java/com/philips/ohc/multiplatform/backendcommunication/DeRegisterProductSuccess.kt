/*
 * Wraps a success callback and a captured user so that both can run later as a no-argument
 * function.
 */
package com.philips.ohc.multiplatform.backendcommunication

import app.model.User

class DeRegisterProductSuccess(
    private val onSuccess: (user: User?) -> Unit,
    private val user: User?
) : () -> Unit {
    override fun invoke() {
        onSuccess(user)
    }
}

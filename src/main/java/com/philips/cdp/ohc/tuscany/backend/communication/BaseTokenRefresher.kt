/*
 * Runs one token refresh through CoCoManager and reports the result to a TokenRefreshListener. On
 * either outcome a subclass hook runs first and the listener is told second, and a failure reaches
 * the listener as an AuthSatkException.
 */
package com.philips.cdp.ohc.tuscany.backend.communication

import auth.TokenRefreshListener
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.platform.authsatk.AuthSatkException

open class BaseTokenRefresher {

    companion object {
        private const val ERROR_CODE_1151 = "ERROR_CODE_1151"
    }

    /**
     * The base hooks throw, so a subclass must override both of them before this method is used.
     */
    fun refreshToken(coCoManager: CoCoManager, resultListener: TokenRefreshListener) {
        coCoManager.refreshPimAndSetJanrainToken({
            onExchangeTokenSuccess()
            resultListener.onSuccess()
        }) {
            onExchangeTokenFail()
            resultListener.onError(createAuthException())
        }
    }

    /**
     * Builds the same message and cause for every failure.
     */
    private fun createAuthException(): AuthSatkException {
        val authSatkException = AuthSatkException(
                "PlfPIM trackLogout User got logged out after receiving $ERROR_CODE_1151",
                Throwable("PIM token refresh failed with $ERROR_CODE_1151")
        )
        return authSatkException
    }

    protected open fun onExchangeTokenSuccess() {
        throw NullPointerException()
    }

    protected open fun onExchangeTokenFail() {
        throw NullPointerException()
    }
}

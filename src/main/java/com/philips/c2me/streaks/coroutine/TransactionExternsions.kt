/*
 * Runs a SQLDelight transaction with a result on the shared streaks dispatcher and turns any
 * thrown Exception into a logged null, so callers get R? instead of an exception.
 */
package com.philips.c2me.streaks.coroutine

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.TransactionWithReturn
import com.philips.c2me.streaks.database.storage.helpers.logError
import kotlinx.coroutines.withContext

suspend fun <R : Any?> Transacter.replyTransaction(noEnclosing: Boolean = false, bodyWithReturn: TransactionWithReturn<R>.() -> R): R? =
    withContext(StreaksDispatchers.getDispatcher()) {
        try {
            this@replyTransaction.transactionWithResult<R>(noEnclosing) { bodyWithReturn() }
        } catch (e: Exception) {
            logError(e)
            null
        }
    }

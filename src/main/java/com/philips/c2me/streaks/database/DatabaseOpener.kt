/*
 * Sets out how the streaks database is opened and reached: implementations supply open, the driver
 * and the database. The default openSafely wraps open so that failures go to the error monitor and
 * onError instead of being thrown, and requireDatabase rejects a missing database with a message
 * to call open first.
 */
package com.philips.c2me.streaks.database

import app.cash.sqldelight.db.SqlDriver
import com.philips.c2me.streaks.model.StreaksErrorCode
import streaks.model.StreaksError
import java.io.IOException
import monitoring.ErrorMonitorProvider

internal interface DatabaseOpener {
    @Throws(IOException::class)
    fun open(encryptionKey: String?)

    fun openAndGetDriver(encryptionKey: String?): SqlDriver

    val onError: ((StreaksError) -> Unit)?

    fun getDatabase(): StreaksDatabase

    fun openSafely(encryptionKey: String?) {
        try {
            this.open(encryptionKey)
        } catch (e: Exception) {
            // Any Exception from open is caught here, not only IOException.
            ErrorMonitorProvider.monitor?.onFailure()
            this.onError?.invoke(StreaksError(StreaksErrorCode.INACCESSIBLE_DATABASE, "Failed to create or access the database: ${e.message}"))
        }
    }

    fun requireDatabase(database: StreaksDatabase?): StreaksDatabase =
        database ?: throw NullPointerException("database is null, please call open() before this")
}

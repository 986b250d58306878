/*
 * Opens the streaks SQLDelight database on Android, encrypting it with SQLCipher when a key is
 * given and using the plain SQLite driver otherwise. open builds the driver once and creates a
 * StreaksDatabase over it. getDatabase and openAndGetDriver read that state back, so open or
 * openSafely must run first. Any failure while opening is reported to the error monitor and
 * rethrown as IOException.
 */
package com.philips.c2me.streaks.database

import android.content.Context
import androidx.sqlite.db.SupportSQLiteDatabase
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import streaks.model.StreaksError
import java.io.IOException
import monitoring.ErrorMonitorProvider
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

internal class EncryptedDatabaseOpener(
    private val context: Context,
    override val onError: ((StreaksError) -> Unit)?,
) : DatabaseOpener {
    /**
     * Null until open succeeds; it also gates driver creation, so the driver is built only while
     * this is null.
     */
    private var database: StreaksDatabase? = null
    /**
     * Assigned only in open; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var driver: SqlDriver
    private var databasePath: String? = null

    @Throws(IOException::class)
    override fun open(encryptionKey: String?) {
        try {
            if (database == null) {
                val schema = StreaksDatabase.Companion.schema
                val callback =
                    object : AndroidSqliteDriver.Callback(schema) {
                        override fun onOpen(db: SupportSQLiteDatabase) {
                            databasePath = db.path
                            // Enable FK by default.
                            db.execSQL("PRAGMA foreign_keys=ON;")
                        }

                        override fun onUpgrade(
                            db: SupportSQLiteDatabase,
                            oldVersion: Int,
                            newVersion: Int,
                        ) {
                            // Migrates from oldVersion to newVersion
                            schema.migrate(driver, oldVersion.toLong(), newVersion.toLong())
                        }
                    }
                driver =
                    if (encryptionKey != null) {
                        AndroidSqliteDriver(
                            schema = schema,
                            context = context,
                            name = "streaks.db",
                            factory = SupportOpenHelperFactory(encryptionKey.toByteArray(), null, true),
                            callback = callback,
                        )
                    } else {
                        AndroidSqliteDriver(
                            schema = schema,
                            context = context,
                            name = "streaks.db",
                            callback = callback,
                        )
                    }
            }
            // Runs on every call, even when database already exists, so a repeated open wraps the
            // existing driver in a new StreaksDatabase.
            database = StreaksDatabase.Companion.create(driver)
        } catch (e: Exception) {
            ErrorMonitorProvider.monitor?.onFailure()
            throw IOException("Failed to open encrypted database: ${e.message}")
        }
    }

    override fun openAndGetDriver(encryptionKey: String?): SqlDriver {
        openSafely(encryptionKey)
        return driver
    }

    override fun getDatabase(): StreaksDatabase = requireDatabase(database)

    companion object
}

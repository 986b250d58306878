/*
 * Exposes a process-wide Context through the companion property by keeping a reference to the
 * provider instance when the platform constructs it, while every data operation of the provider
 * does nothing and returns null or zero. The getter first tries the weakly held context and
 * otherwise falls back to the stored provider's own context.
 */
package com.philips.connectivity.android.common

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import java.lang.ref.WeakReference

/**
 * A content provider that provides access to the application context.
 */
class ContextProvider : ContentProvider() {
    /**
     * Runs during construction, so INSTANCE is set before onCreate and before any caller can read
     * the context.
     */
    init {
        INSTANCE = this
    }

    companion object {
        private lateinit var INSTANCE: ContextProvider
        private var contextReference: WeakReference<Context>? = null

        val context: Context
            get() {
                contextReference?.get()?.let { return it }

                // Throws if no provider has been constructed yet, or if the provider's context is
                // still null.
                return INSTANCE.context!!
            }
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun onCreate(): Boolean {
        return false
    }
}

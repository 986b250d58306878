/*
 * Checks that a ConnectivityBluetoothStorage built with null keeps values in a shared default
 * store. A value put through one instance is read, listed and removed through fresh instances.
 */
package com.philips.connectivity.bluetooth.internal.util

import com.philips.connectivity.android.common.ContextProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConnectivityBluetoothStorageTest {

    @Before
    fun setUp() {
        // Setting up the provider before each test gives ContextProvider the application context
        // before any storage is created.
        Robolectric.setupContentProvider(ContextProvider::class.java, "com.philips.ohc.sonicpro.contextprovider")
    }

    @Test
    fun withoutAProviderValuesPersistInTheDefaultStore() {
        ConnectivityBluetoothStorage(null).put("bonded", "yes")

        val reopened = ConnectivityBluetoothStorage(null)
        assertEquals("yes", reopened.get("bonded", null))
        assertEquals(listOf("bonded"), reopened.getKeys())

        reopened.remove("bonded")
        // The fallback comes back through yet another instance, so the key is gone from the store
        // itself.
        assertEquals("none", ConnectivityBluetoothStorage(null).get("bonded", "none"))
    }
}

/*
 * Registers ContextProvider under the authority the test names, as the manifest would. It then
 * checks that the context the provider exposes belongs to the same application that Robolectric
 * gives the test.
 */
package com.philips.connectivity.android.common

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContextProviderTest {

    @Test
    fun theProviderDeclaredInTheManifestHandsTheLibrariesTheAppContext() {
        Robolectric.setupContentProvider(ContextProvider::class.java, "com.philips.ohc.sonicpro.contextprovider")

        val app = ApplicationProvider.getApplicationContext<Context>()
        assertSame(app, ContextProvider.context.applicationContext)
    }
}

package com.philips.cdp.ohc.tuscany.data_extraction.moment

import android.os.Looper
import app.home.HomeStart
import app.model.MomentData
import app.start.AppStart
import app.start.AppStartRunner
import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DataExtractionType
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.util.Collections

/**
 * Job 16.3 in the started app, with the local backend as the cloud: moments the backend still
 * refuses after a session refresh are passed on empty.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MomentRefreshTest {

    @Test
    fun momentsTheBackendStillRefusesAfterARefreshAreSkipped() {
        HomeStart.returningUser()
        // A session whose token names no subject: the backend refuses its moments (403), while the
        // sign-in renews the session each time it is asked
        HomeStart.signedIn("uuid" to "")
        AppStart.launch()
        val koin = GlobalContext.get()
        val received = Collections.synchronizedList(mutableListOf<DataExtractionType>())
        val moments = MomentDataExtractionServiceHandlerContext(koin.get(), koin.get(), koin.get(), Dispatchers.IO)
        moments.setListener(object : MomentExtractionListener {
            override fun onDownloadComplete() {}
            override fun onDataReceived(dataExtractionType: DataExtractionType, moment: MomentData?) {
                received += dataExtractionType
            }
            override fun onServerError(type: DataExtractionType) = fail("server error for $type")
        })

        moments.start("${AppStart.backend.baseUrl}/datacore.configuration", listOf(DataExtractionType.BRUSHING_MOMENT))
        repeat(100) {
            if (received.isEmpty()) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }

        // One refresh and one more request, then the type is passed on with no moments
        assertEquals(listOf(DataExtractionType.BRUSHING_MOMENT), received)
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}

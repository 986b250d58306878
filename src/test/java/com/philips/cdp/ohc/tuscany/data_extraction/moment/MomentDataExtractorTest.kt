/*
 * Runs MomentDataExtractor against an in-process HTTP server on a free local port. Koin is started
 * on the multiplatform module to supply the extractor's first two dependencies, and a CoCoManager
 * stub supplies only a user id and access token. The server records each request's path and query
 * plus its Authorization and subjectId headers. It replies with whatever status and JSON `answer`
 * holds at that moment. The test downloads and filters brush head moments, checks the request and
 * the kept ring details, then checks which failing statuses report an expired token.
 */
package com.philips.cdp.ohc.tuscany.data_extraction.moment

import app.model.MomentData
import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DataExtractionType
import com.philips.cdp.ohc.tuscany.ActionCallback
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.coco.plf.PlfAuthSatkJanrain
import com.philips.cdp.ohc.tuscany.coco.plf.PlfPim
import com.philips.ohc.multiplatform.multiplatformModule
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import responsemodels.MomentResponse

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MomentDataExtractorTest {

    private val requests = mutableListOf<String>()
    /**
     * The status and body of the next reply. The test sets it before each call.
     */
    private var answer = 200 to ""
    /**
     * Port 0 lets the system pick a free port, which is read back through `server.address.port`. A
     * backlog of 0 means the system default. The server starts while the test instance is being
     * built.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            requests += "${exchange.requestURI} ${exchange.requestHeaders.getFirst("Authorization")} " +
                exchange.requestHeaders.getFirst("subjectId")
            val body = answer.second.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The length is the body's byte count, so the client reads exactly the body.
            exchange.sendResponseHeaders(answer.first, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    /**
     * startKoin sets up a global context, and starting it again while it runs fails. tearDown
     * stops it so the next test instance can start its own.
     */
    private val koin = startKoin { modules(multiplatformModule()) }.koin
    /**
     * The stub's plfPim and consentFetchCompleteListener throw, so any use of them fails the test.
     * The other methods do nothing.
     */
    private val signedIn = object : CoCoManager {
        override val plfAuthSatkJanrain = object : PlfAuthSatkJanrain {
            override val userId = "user-1"
            override val accessToken = "hsdp-token"
            override fun setJanrainInfo(accessToken: String?, uuid: String?) {}
            override fun initHSDP() {}
        }
        override val plfPim: PlfPim get() = throw UnsupportedOperationException()
        override val consentFetchCompleteListener: ActionCallback get() = throw UnsupportedOperationException()
        override fun initializeCoCos() {}
        override fun fetchConsent() {}
        override fun setJanrainInfo(onSuccess: () -> Unit) {}
        override fun refreshPimAndSetJanrainToken(onSuccess: () -> Unit, onFailure: () -> Unit) {}
        override fun reInitPimAndHsdp() {}
    }
    private val extractor = MomentDataExtractor(koin.get(), koin.get(), signedIn)

    @After
    fun tearDown() {
        stopKoin()
        // Stops the server at once, without waiting for open exchanges.
        server.stop(0)
    }

    @Test
    fun brushHeadMomentsAreDownloadedAndKeptAndAnExpiredTokenIsFlagged() = runBlocking<Unit> {
        // The data backend, whose URL the data extraction takes from service discovery.
        val baseUrl = "http://127.0.0.1:${server.address.port}/datacore"
        answer = 200 to """{"moments":[{"details":[{"type":"RingId","value":"R1"},{"type":"LifetimeUsage","value":"12"}]}]}"""
        var response: MomentResponse? = null
        var kept: MomentData? = null

        // `response` is read on the next line, so the success callback must have run by the time
        // downloadData returns.
        extractor.downloadData(DataExtractionType.BRUSH_HEAD_MOMENT, baseUrl, { response = it }, { _, e -> fail("$e") })
        extractor.filterData(DataExtractionType.BRUSH_HEAD_MOMENT, response!!) { kept = it }

        // Brush head moments are fetched from /api/users/moments under the base URL with
        // type=ElviVik. The token goes in as "bearer hsdp-token", and the user id as subjectId.
        assertEquals("/datacore/api/users/moments?type=ElviVik bearer hsdp-token user-1", requests.single())
        // Each kept moment becomes one JSON string of its details, written as name=value pairs
        // with the first letter lowered, for example RingId R1 → ringId=R1.
        val ring = (kept!!.moments as JsonArray).single().jsonPrimitive.content
        assertTrue(ring, ring.contains("ringId=R1") && ring.contains("lifetimeUsage=12"))

        // 401 and 403 ask for a token refresh; a server error does not.
        val failures = mutableListOf<Pair<Boolean, Int>>()
        // 403 comes first, then 500. Each failure callback records the expired flag together with
        // the error code.
        for (status in listOf(403, 500)) {
            answer = status to """{"error":"refused"}"""
            extractor.downloadData(DataExtractionType.BRUSHING_MOMENT, baseUrl, { fail("downloaded") }, { expired, e -> failures += expired to e.code })
        }
        // 403 is flagged as an expired token, and 500 is not.
        assertEquals(listOf(true to 403, false to 500), failures)
        // Index 1 is the first failing call, after the brush head request at index 0.
        // BRUSHING_MOMENT asks for type=Brushing.
        assertTrue(requests[1], requests[1].contains("type=Brushing"))
    }
}

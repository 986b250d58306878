/*
 * Runs ProductAssetsRequest against a local HTTP server that service discovery is pointed at
 * through a system property. The server's single context records the query and answers with three
 * assets, and the test waits for the callback by draining the main looper. tearDown stops the
 * server and clears both the registry's infrastructure and the property, so they do not leak into
 * other tests.
 */
package com.philips.platform.ecs.microService.request

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.error.EcsError
import callback.EcsCallback
import com.philips.platform.appinfra.servicediscovery.ServiceDiscoveryManager
import com.philips.platform.ecs.microService.model.product.ECSProduct
import com.sun.net.httpserver.HttpServer
import dependencies.AppDependencies
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import util.ECSServiceRegistry
import java.net.InetSocketAddress

/** A product's images and videos come from the catalogue service that service discovery names. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProductAssetsRequestTest {

    /**
     * Port 0 lets the system pick a free port, and the chosen port is read later from
     * server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun tearDown() {
        server.stop(0)
        ECSServiceRegistry.appInfra = null
        System.clearProperty(ServiceDiscoveryManager.BASE_URL_PROPERTY)
    }

    @Test
    fun fetchAssetsKeepsTheShownImagesAndVideosOfTheProduct() {
        var query: String? = null
        server.createContext("/prxclient.assets") { exchange ->
            query = exchange.requestURI.query
            val body = ("{\"success\":true,\"data\":{\"assets\":{\"asset\":[" +
                "{\"asset\":\"http://h/front.jpg\",\"type\":\"RTP\",\"extension\":\"jpg\"}," +
                "{\"asset\":\"http://h/manual.pdf\",\"type\":\"DFU\",\"extension\":\"pdf\"}," +
                "{\"asset\":\"http://h/demo.mp4\",\"type\":\"MOV\",\"extension\":\"MP4\"}]}}}").toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // This property sends the catalogue service's base URL to this server; tearDown removes it
        // again.
        System.setProperty(ServiceDiscoveryManager.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}")
        // What the shop launch hands the shop service: the app's infrastructure.
        AppDependencies.init(ApplicationProvider.getApplicationContext())
        ECSServiceRegistry.appInfra = AppDependencies.getAppInfra()

        val product = ECSProduct("HX6730/02")
        var delivered: ECSProduct? = null
        ProductAssetsRequest(product, object : EcsCallback<ECSProduct, EcsError> {
            override fun onResponse(result: ECSProduct) {
                delivered = result
            }
        }).fetchAssets()
        // The loop drains the main looper every 20 ms until the callback has run or 10_000 ms have
        // passed. On a timeout, delivered stays null and the assertions below fail.
        val deadline = System.currentTimeMillis() + 10_000
        while (delivered == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // The catalogue number goes into the query with its slash turned into an underscore, so
        // HX6730/02 becomes HX6730_02.
        assertEquals(true, query?.contains("ctn=HX6730_02"))
        // The manual is neither a known image type nor an mp4 video, so it is left out.
        assertEquals(listOf("RTP", "MOV"), delivered?.assets?.asset?.map { it.type })
        // The callback receives the very product that was passed in, with its assets filled in,
        // not a new object.
        assertSame(product, delivered)
    }
}

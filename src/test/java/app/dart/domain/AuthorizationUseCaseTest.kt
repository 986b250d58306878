/*
 * Runs AuthorizationUseCase from the multiplatform Koin module against an in-process HTTP server
 * on a free local port. Each request is recorded as its path, Authorization header and body, then
 * answered with the status and JSON body the test put in answer beforehand. config points the IAM
 * base URL at that server, so each test checks both what the use case sends and which of its two
 * callbacks it reaches.
 */
package app.dart.domain

import app.model.AuthConfig
import app.model.AuthError
import app.model.ClientConfig
import app.model.ClientCredentials
import app.model.ConsentEndpoint
import app.model.User
import com.philips.ohc.multiplatform.multiplatformModule
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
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

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AuthorizationUseCaseTest {

    private val requests = mutableListOf<String>()
    private var answer = 200 to ""
    /**
     * Port 0 lets the system pick a free port; config reads the port back from server.address, so
     * tests never clash on a fixed one.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            requests += "${exchange.requestURI} ${exchange.requestHeaders.getFirst("Authorization")} " +
                exchange.requestBody.readBytes().decodeToString()
            val body = answer.second.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(answer.first, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    /**
     * Koin starts when each test instance is built, and tearDown must stop it, because a second
     * startKoin while one is running throws.
     */
    private val useCase: AuthorizationUseCase = startKoin { modules(multiplatformModule()) }.koin.get()
    private val user = User("guid", "idp-token", "id-token", null, null, null, null, null, null)

    @After
    fun tearDown() {
        stopKoin()
        server.stop(0)
    }

    /** The IAM base URL, which the DART setup helpers take from service discovery, is the local server. */
    private fun config(): AuthConfig {
        val iamBaseUrl = "http://127.0.0.1:${server.address.port}/iam"
        val credentials = ClientCredentials(provider = "provider", authorizationHeader = "Basic abc", clientId = "client")
        return AuthConfig(ClientConfig(ConsentEndpoint(iamBaseUrl, "app://redirect"), credentials))
    }

    @Test
    fun signInGivesTheUserTheIamTokenOfTheExchange() = runBlocking<Unit> {
        answer = 200 to """{"access_token":"iam-token","token_type":"Bearer"}"""
        var signedIn: User? = null

        useCase.authorize(user, config(), { signedIn = it }, { fail("$it") })

        assertEquals(user.copy(iamAccessToken = "iam-token"), signedIn)
        val request = requests.single()
        // The Basic header comes from the ClientCredentials in config, and the opening brace shows
        // the body is JSON.
        assertTrue(request, request.startsWith("/iam/authorize/oidc/token_exchange Basic abc {"))
        assertTrue(request, request.contains("\"id_token\":\"idp-token\""))
    }

    @Test
    fun aRefusedExchangeAndAMissingBaseUrlReachOnError() = runBlocking<Unit> {
        answer = 401 to """{"error":"invalid_token"}"""
        val errors = mutableListOf<AuthError>()

        useCase.authorize(user, config(), { fail("signed in") }, { errors += it })
        // A bare AuthConfig has no client config, so the use case gives up before any request:
        // hence one recorded request and the default error second.
        useCase.authorize(user, AuthConfig(), { fail("signed in") }, { errors += it })

        assertEquals(401, errors[0].code)
        assertTrue("${errors[0]}", errors[0].message!!.contains("invalid_token"))
        // The refused exchange's error comes first, then the default, in call order.
        assertEquals(listOf(errors[0], AuthError.defaultError()), errors)
        assertEquals(1, requests.size)
    }
}

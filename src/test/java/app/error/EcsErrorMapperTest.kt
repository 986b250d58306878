package app.error

import com.android.volley.AuthFailureError
import com.android.volley.NetworkResponse
import com.android.volley.NoConnectionError
import com.android.volley.ServerError
import com.philips.platform.ecs.microService.error.ECSErrorType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** How the shop service's error answers become the errors the shop screens show. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EcsErrorMapperTest {

    private fun answer(status: Int, body: String) =
        NetworkResponse(status, body.toByteArray(), false, 0, emptyList())

    private fun error(code: String, parameter: String?): String {
        val source = if (parameter == null) "" else ",\"source\":{\"parameter\":\"$parameter\"}"
        return "{\"code\":\"$code\"$source}"
    }

    @Test
    fun serverErrorsMapToTheShopErrorOfTheirCodeAndParameter() {
        val mapper = EcsErrorMapper()
        // Brackets are dropped and the first of several parameters counts.
        val product = mapper.toEcsError(ServerError(answer(404,
            "{\"errors\":[${error("NOT_FOUND", "[productId,ctn]")}]}")))
        assertEquals(ECSErrorType.ECSPIL_NOT_FOUND_productId, product.errorType)
        assertEquals(ECSErrorType.ECSPIL_NOT_FOUND_productId.errorMessage, product.errorMessage)
        assertEquals(ECSErrorType.ECSPIL_NOT_FOUND_productId.errorCode, product.errorCode)
        // A dotted parameter is joined with underscores; without a parameter the code alone counts.
        val all = mapper.toEcsErrors(AuthFailureError(answer(401, "{\"errors\":[" +
            error("BAD_REQUEST", "Invalid.redirectionURL") + "," + error("invalid_request", null) + "," +
            error("UNHEARD_OF", "x") + "]}")))
        assertEquals(listOf(ECSErrorType.ECSPIL_BAD_REQUEST_Invalid_redirectionURL,
            ECSErrorType.ECSPIL_invalid_request, ECSErrorType.ECSsomethingWentWrong), all.map { it.errorType })
        // An answer that is not JSON, and no connection at all.
        assertEquals(ECSErrorType.ECSsomethingWentWrong,
            mapper.toEcsError(ServerError(answer(500, "<html>down</html>"))).errorType)
        assertEquals(ECSErrorType.ECSNoConnection, mapper.toEcsError(NoConnectionError()).errorType)
    }
}

/*
 * Turns Volley request failures into EcsError values, either one through toEcsError or a list
 * through toEcsErrors. Connection and timeout failures map to fixed ECSErrorType entries. For
 * AuthFailureError and ServerError, the response body is parsed into a HybrisError, and each of
 * its entries goes through mapHybrisError. That method starts from ECSsomethingWentWrong and
 * overwrites it with copyErrorType when a name built from the entry's code and parameter resolves
 * to an ECSErrorType.
 */
package app.error

import com.android.volley.AuthFailureError
import com.android.volley.NetworkError
import com.android.volley.NoConnectionError
import com.android.volley.ParseError
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.philips.platform.appinfra.logging.LoggingInterface
import com.philips.platform.ecs.microService.error.ECSErrorType
import com.philips.platform.ecs.microService.model.error.Error
import com.philips.platform.ecs.microService.model.error.HybrisError
import util.ECSServiceRegistry
import util.EcsJsonUtils

class EcsErrorMapper {
    /**
     * Appends one mapped EcsError per HybrisError entry. With no error JSON, or a null or empty
     * errors list, size ?: 0 counts as zero and nothing is added to the caller's list.
     */
    private fun addHybrisErrors(
        volleyError: VolleyError,
        listOfECSArray: ArrayList<EcsError>
    ) {

        val errorJson = EcsJsonUtils.getErrorJson(volleyError)
        var hybrisError: HybrisError? = null

        if (errorJson != null) {
            hybrisError = EcsJsonUtils.fromJson(errorJson,
                HybrisError::class.java)
        }
        val errors = hybrisError?.errors

        if (errors?.size ?: 0 > 0) {
           hybrisError?.errors?.let{ list->
               for (error in list) {
                   listOfECSArray.add(mapHybrisError(error))
               }
           }
        }
    }

    /**
     * Tries the code-and-parameter name first, then the code-only name, and otherwise keeps
     * ECSsomethingWentWrong. A null entry or null code skips the lookup and returns that default.
     */
    private fun mapHybrisError(errorObj: Error?): EcsError {
        val defaultError = ECSErrorType.ECSsomethingWentWrong
        val ecsError = EcsError(defaultError.errorMessage,
            defaultError.errorCode,
            defaultError)

        var errorCode: String? = null
        val parameter = errorObj?.source?.parameter
        errorCode = errorObj?.code
        // Example: parameter "[cart.entry,qty]" loses its brackets to become "cart.entry,qty", and
        // only the first comma-separated part, "cart.entry", is kept.
        val value = parameter?.replace("[", "")?.replace("]", "")
        val paramValue = value?.split(",")?.get(0)

        errorCode?.let {
            val key: String
            // Dots become underscores, so code X with "cart.entry" gives ECSPIL_X_cart_entry. A
            // null paramValue is concatenated as the text null, giving ECSPIL_X_null.
            if (paramValue?.contains(".") == true) {
                key = "ECSPIL_" + errorCode + "_" + paramValue.split(".").joinToString("_")
            } else {
                key = "ECSPIL_" + errorCode + "_" + paramValue
            }
            ECSServiceRegistry.logger()?.log(LoggingInterface.LogLevel.VERBOSE,
                "setPILECSError",
                key)
            // When the name doesn't resolve, valueOf throws and the code-only name is tried. If
            // that throws too, the exception is swallowed and ecsError keeps its default values.
            try {
                copyErrorType(ecsError,
                    ECSErrorType.valueOf(key))
            } catch (e: Exception) {
                try {
                    copyErrorType(ecsError,
                        ECSErrorType.valueOf("ECSPIL_$errorCode"))
                } catch (e1: Exception) {
                }
            }
        }
        return ecsError
    }

    /**
     * Maps only the first HybrisError entry, through mapPilError, and returns
     * ECSsomethingWentWrong when there is no body or the errors list is empty.
     */
    private fun buildFromServerError(volleyError: VolleyError): EcsError {
        val errorJson = EcsJsonUtils.getErrorJson(volleyError)
        var hybrisError: HybrisError? = null
        if (errorJson != null) {
            hybrisError = EcsJsonUtils.fromJson(errorJson,
                HybrisError::class.java)
        }
        return if (hybrisError?.errors?.size ?: 0 > 0) {
            mapPilError(hybrisError)
        } else {
            val defaultError = ECSErrorType.ECSsomethingWentWrong
            EcsError(defaultError.errorMessage,
                defaultError.errorCode,
                defaultError)
        }
    }

    private fun copyErrorType(
        ecsError: EcsError,
        ecsErrorType: ECSErrorType,
    ) {
        ecsError.errorMessage = ecsErrorType.errorMessage
        ecsError.errorCode = ecsErrorType.errorCode
        ecsError.errorType = ecsErrorType
    }

    /**
     * Returns exactly one EcsError. Null input, NetworkError, ParseError and any unlisted subclass
     * give ECSsomethingWentWrong, while auth and server failures are read from the response body.
     */
    fun toEcsError(volleyError: VolleyError?): EcsError {
        val error = ECSErrorType.ECSsomethingWentWrong
        val ecsError = EcsError(error.errorMessage,
            error.errorCode,
            error)
        if (volleyError == null) return ecsError
        // Volley's NoConnectionError extends NetworkError, so its branch must stay above the
        // NetworkError one; otherwise it would be reported as ECSsomethingWentWrong.
        return when (volleyError) {
            is NoConnectionError -> {
                val ecsErrorType = ECSErrorType.ECSNoConnection
                EcsError(ecsErrorType.errorMessage,
                    ecsErrorType.errorCode,
                    ecsErrorType)
            }

            is TimeoutError -> {
                val ecsErrorType = ECSErrorType.ECSTimeoutError
                EcsError(ecsErrorType.errorMessage,
                    ecsErrorType.errorCode,
                    ecsErrorType)
            }

            is AuthFailureError -> {
                buildFromServerError(volleyError)
            }

            is NetworkError -> {
                ecsError
            }

            is ParseError -> {
                ecsError
            }

            is ServerError -> {
                buildFromServerError(volleyError)
            }

            else -> {
                ecsError
            }
        }
    }

    /**
     * List form of toEcsError. Auth and server failures yield one entry per HybrisError in the
     * body, or an empty list when the body has none. An unlisted VolleyError subclass also yields
     * an empty list, unlike in toEcsError.
     */
    fun toEcsErrors(volleyError: VolleyError?): ArrayList<EcsError> {
        val arrayListOfECSErrors = ArrayList<EcsError>()
        val error = ECSErrorType.ECSsomethingWentWrong
        val ecsError = EcsError(error.errorMessage,
            error.errorCode,
            error)
        if (volleyError == null) {
            arrayListOfECSErrors.add(ecsError)
            return arrayListOfECSErrors
        }

        return when (volleyError) {
            is NoConnectionError -> {
                val ecsErrorType = ECSErrorType.ECSNoConnection
                arrayListOfECSErrors.add(
                    EcsError(ecsErrorType.errorMessage, ecsErrorType.errorCode,ecsErrorType)
                )
                arrayListOfECSErrors
            }

            is TimeoutError -> {
                val ecsErrorType = ECSErrorType.ECSTimeoutError
                arrayListOfECSErrors.add(
                    EcsError(ecsErrorType.errorMessage,
                        ecsErrorType.errorCode, ecsErrorType)
                )
                arrayListOfECSErrors
            }

            is AuthFailureError -> {
                addHybrisErrors(volleyError, arrayListOfECSErrors)
                arrayListOfECSErrors
            }

            is NetworkError -> {
                arrayListOfECSErrors.add(ecsError)
                arrayListOfECSErrors
            }

            is ParseError -> {
                arrayListOfECSErrors.add(ecsError)
                arrayListOfECSErrors
            }

            is ServerError -> {
                addHybrisErrors(volleyError, arrayListOfECSErrors)
                arrayListOfECSErrors
            }

            else -> {
                arrayListOfECSErrors
            }
        }
    }

    /**
     * get(0) throws on an empty errors list, so buildFromServerError calls this only after
     * checking the size. A null HybrisError or a null errors list yields the default error.
     */
    fun mapPilError(pilError: HybrisError?): EcsError {
        val pilError = pilError?.errors?.get(0)
        return mapHybrisError(pilError)
    }
}

package app.helper

/**
 * Names the service that shop errors are reported against.
 */
object MECErrorHelper {

    private const val SERVICE_NAME = "ECS"

    fun serviceName(): String = SERVICE_NAME
}

package app.ble2

/**
 * AndroidCentralWrapper reads the scan, connection and recoverability answers through lambdas that
 * run on each call, so an implementation's answers may change at runtime.
 */
interface CbtConfig {

    /**
     * Determine if scanning for CBT peripherals is enabled.
     *
     * @return boolean indicating if scanning is enabled
     */
    fun isScanEnabled(): Boolean

    /**
     * Called when CBT has been reset.
     */
    fun onStateReset()

    /**
     * Determine if connecting to CBT peripherals is enabled.
     *
     * @return boolean indicating if connecting is enabled
     */
    fun isConnectionAllowed(): Boolean

    /**
     * Determine if the specified [Throwable] can be recovered automatically.
     *
     * @param throwable the Throwable to check if it can be recovered
     * @return boolean indicating if the Throwable can be recovered
     */
    fun isRecoverable(throwable: Throwable): Boolean
}

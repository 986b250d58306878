package peripheral.setup

/**
 * Interface for verifying the Bluetooth peripheral setup.
 */
interface SetupVerifier {
    /**
     * Verifies if the peripheral is in the right state.
     *
     * @throws IllegalStateException if not all the steps are completed.
     */
    suspend fun verifySetup()
}

package peripheral.setup

import com.philips.connectivity.bluetooth.api.Peripheral

/**
 * Class to verify the setup for a peripheral.
 *
 * @constructor Creates a new [PeripheralSetupVerifier] instance.
 * @param peripheral The peripheral to verify the setup for.
 */
class PeripheralSetupVerifier(private val peripheral: Peripheral): SetupVerifier {

    override suspend fun verifySetup() {
        // Any state other than SetupComplete throws IllegalStateException. The message reads state
        // again, so it can show a newer value.
        check(this.peripheral.state == Peripheral.State.SetupComplete) {
            "Peripheral is not in SetupComplete state, actual: [${this.peripheral.state.name}]"
        }
    }
}

package bluetooth.gatt

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Build
import app.receiver.BuildInfo

/**
 * Chooses the GattClient subclass from the SDK level reported by BuildInfo.
 */
object GattClientFactory {

    /**
     * Return the right [GattClient] for the Android version we are running on.
     *
     * The [AndroidCentral.isAndroid12GattClientForced] conditions allows to force the [GattClient]
     * with Android Snow Cone implementation for Android Tiramisu.
     *
     * @param isAndroid12GattClientForced true if the [GattClient] for Android Snow Cone is forced
     * @see MarshmallowGattClient
     * @see SnowConeGattClient
     * @see TiramisuGattClient
     */
    fun create(
        bluetoothDevice: BluetoothDevice,
        context: Context,
        listener: GattClient.Listener,
        isAndroid12GattClientForced: Boolean
    ): GattClient {
        // M up to but not including S uses Marshmallow. S up to but not including Tiramisu uses
        // SnowCone. Tiramisu and above uses Tiramisu, unless the SnowCone client is forced.
        return if (Build.VERSION_CODES.M <= BuildInfo.getSdkVersion()
            && BuildInfo.getSdkVersion() < Build.VERSION_CODES.S) {
            MarshmallowGattClient(bluetoothDevice, context, listener)
        } else if (Build.VERSION_CODES.S <= BuildInfo.getSdkVersion()
            && BuildInfo.getSdkVersion() < Build.VERSION_CODES.TIRAMISU) {
            SnowConeGattClient(bluetoothDevice, context, listener)
        } else if (BuildInfo.getSdkVersion() < Build.VERSION_CODES.TIRAMISU) {
            // This branch is reached only below M, because the earlier branches cover M up to
            // Tiramisu. error throws IllegalStateException.
            error("No GATT client available for Android SDK level [${BuildInfo.getSdkVersion()}]")
        } else if (isAndroid12GattClientForced) {
            SnowConeGattClient(bluetoothDevice, context, listener)
        } else{
            TiramisuGattClient(bluetoothDevice, context, listener)
        }
    }
}

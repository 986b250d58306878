/*
 * Keeps one process-wide Bluetooth central together with its platform central and the dispatcher
 * for callbacks. initialize creates the holder once and publishes it through setInstance, and the
 * companion's accessors read it from there. Every accessor goes through getInstance, which throws
 * IllegalStateException until a holder exists. setInstance refuses a second holder, so initialize
 * must run exactly once before any use.
 */
package app.bluetooth

import com.philips.connectivity.bluetooth.api.Central
import com.philips.connectivity.bluetooth.api.KeyValueStore
import com.philips.connectivity.bluetooth.gatt.PlatformCentral
import com.philips.connectivity.bluetooth.internal.CentralImpl
import com.philips.connectivity.bluetooth.internal.util.ConnectivityBluetoothStorage
import com.philips.connectivity.bluetooth.internal.util.createSingleThreadDispatcher
import java.io.IOException
import java.security.GeneralSecurityException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import startup.StartupHook

internal class BluetoothHolder(
    private val internalPlatformCentral: PlatformCentral,
    private val internalCentral: Central,
    private val callbackDispatcher: CoroutineDispatcher,
) {

    companion object {
        /**
         * Written only by setInstance, which allows a single assignment while the value is still
         * null.
         */
        private var instance: BluetoothHolder? = null

        fun getCallbackDispatcher(): CoroutineDispatcher {
            return getInstance().callbackDispatcher
        }

        /**
         * Computed on each read, so this and platformCentral throw like getInstance before
         * initialization.
         */
        val central: Central
            get() = getInstance().internalCentral

        val platformCentral: PlatformCentral
            get() = getInstance().internalPlatformCentral

        fun getInstance(): BluetoothHolder {
            return instance
                ?: throw IllegalStateException("BluetoothSharedInstance is not initialized.")
        }

        @Throws(IOException::class, GeneralSecurityException::class)
        fun initialize(
            platformCentral: PlatformCentral,
            storageProvider: KeyValueStore? = null,
            callbackDispatcher: CoroutineDispatcher = Dispatchers.Main,
        ) {
            // The central does its internal work on this dedicated dispatcher and delivers results
            // on callbackDispatcher, which defaults to Main.
            val singleThreadDispatcher = createSingleThreadDispatcher()
            StartupHook.onStartup()

            // A null storageProvider is passed straight through to ConnectivityBluetoothStorage.
            val bleStorage = ConnectivityBluetoothStorage(storageProvider)
            // If a holder already exists, the check in setInstance throws IllegalStateException
            // here.
            setInstance(
                value =
                    BluetoothHolder(
                        internalPlatformCentral = platformCentral,
                        internalCentral =
                            CentralImpl(
                                platformCentral = platformCentral,
                                connectivityBluetoothStorage = bleStorage,
                                internalDispatcher = singleThreadDispatcher,
                                callbackDispatcher = callbackDispatcher,
                            ),
                        callbackDispatcher = callbackDispatcher,
                    ),
            )
        }

        fun setInstance(value: BluetoothHolder) {
            check(instance == null) { "BluetoothSharedInstance has already been initialized." }
            instance = value
        }
    }
}

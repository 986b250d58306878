/*
 * Exposes internet reachability as LiveData: it listens to the rest client only while observed and
 * emits the current reachability as soon as it becomes active.
 */
package connectivity

import androidx.lifecycle.LiveData
import com.philips.platform.appinfra.rest.RestInterface
import dependencies.AppDependencies

class NetworkConnectivityLiveData : LiveData<Boolean>(),
    RestInterface.NetworkConnectivityChangeListener {
    /**
     * Fetched from the dependency holder on each access, not stored.
     */
    private val restClient: RestInterface
        get() = AppDependencies.getInstance().restClient
    public override fun onActive() {
        restClient.registerNetworkChangeListener(this)
        onConnectivityStateChange(restClient.isInternetReachable)
    }

    public override fun onInactive() {
        restClient.unregisterNetworkChangeListener(this)
    }

    override fun onConnectivityStateChange(hasChanged: Boolean) {
        // publishes the current reachability to observers
        setValue(hasChanged)
    }
}

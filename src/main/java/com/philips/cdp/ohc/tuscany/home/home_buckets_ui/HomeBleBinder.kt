/*
 * Connects the BLE view model and the home view model to the home card list. bind first attaches
 * observers for battery, handle state, connection, device search and tracking data, each of which
 * forwards to HomeFragmentViewModel. It then observes the notification list and requests it. A
 * loaded list becomes a notifications card, and tapping an entry routes it through
 * NotificationRouter and opens the resulting fragment either full screen or normally. When the
 * handle connects, a firmware upgrade notice is shown and the view model is told whether an update
 * is ready.
 */
package com.philips.cdp.ohc.tuscany.home.home_buckets_ui

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.cloud.NotificationMessage
import notification2.Notification2
import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState
import com.philips.cdp.ohc.tuscany.blehome.BleActivityViewModel
import com.philips.cdp.ohc.tuscany.home.HomeCard
import com.philips.cdp.ohc.tuscany.home.HomeFragmentViewModel
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import home.bucket.HomeCardAdapter
import home.bucket.notificationsCard
import notification.NotificationCard
import notification.NotificationList
import notification.NotificationRouter
import app.elvivik.support.FirmwareUpgradeNotifier

class HomeBleBinder(
    private val viewModel: HomeFragmentViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val recyclerAdapter: HomeCardAdapter,
    private val navigation: HomeNavigation,
    private val bleViewModel: BleActivityViewModel){

    private fun observeBleState(context: Context) {

        // BatteryPowerLevel
        bleViewModel.batteryPowerLiveData.observe(lifecycleOwner,{
            onPairChanged(it)
        })

        bleViewModel.handleStateLiveData.observe(lifecycleOwner,{
            onHandleStateChanged(it)
        })

        bleViewModel.handleConnected.observe(lifecycleOwner,{
            onScanFlagChanged(context, it)
        })

        bleViewModel.deviceSearchTrigger.observe(lifecycleOwner,{
            onPowerFlagChanged(it)
        })

        viewModel.trackingData.observe(lifecycleOwner, ::onFlagChanged)
    }

    private fun onFlagChanged(flag: Boolean) {
        viewModel.onNetworkStatusChanged(flag)
    }

    private fun onPairChanged(it: Pair<Int, com.philips.cdp.ohc.tuscany.views.session.Battery.Power>) {
        viewModel.onBatteryLevelChanged(it)
    }

    private fun onHandleStateChanged(state: HandleState) {
        viewModel.onHandleStateChanged(state)
    }

    private fun onScanFlagChanged(context: Context, flag: Boolean) {
        // The greeting is refreshed on every connection change, while setup runs only when the
        // flag is true.
        viewModel.updateGreeting()

        if (flag) {
            startBleSetup(context)
        }
    }

    private fun onPowerFlagChanged(flag: Boolean) {
        // Search status is forwarded only while the adapter holds no card equal to a new
        // HomeCard.DeviceStatus().
        if (!recyclerAdapter.types.contains(HomeCard.DeviceStatus()))
            viewModel.onSearchingStatusChanged(flag)
    }

    private fun startBleSetup(context: Context) {

        FirmwareUpgradeNotifier.showFirmwareUpgradeNotification2(context)
        // isBleReady reads handleConnected again at this point, so it uses the value current at
        // this call.
        viewModel.showFirmwareUpdateNotification(isBleReady(context))
    }

    fun bind(context: Context, homeCardType: HomeCard) {
        observeBleState(context)

        viewModel.insightsLiveData.observe(lifecycleOwner, {
            onBucketItemsLoaded(homeCardType, context, it)
        })

        viewModel.fetchNotifications()
    }

    private fun onBucketItemsLoaded(homeCardType: HomeCard, context: Context, data: List<Notification2<*>>?) {
        // A null list is ignored, which leaves any earlier notifications card in place.
        data?.let {
            val model = NotificationCard(NotificationList(data)) {
                onItemSelected(context, it)
            }

            recyclerAdapter.putCard(homeCardType, model.notificationsCard())
        }
    }

    private fun onItemSelected(context: Context, message: NotificationMessage) {
        NotificationRouter
            .open(context, message) { fragment -> openItem(message, fragment) }
    }

    private fun openItem(message: NotificationMessage, fragment: Fragment) {
        if (message.data.openInFullScreen)
            navigation.openFullScreen(fragment)
        else
            navigation.openFragment(fragment)
    }

    private fun isBleReady(context: Context): Boolean {
        // A connection value that was never set counts as not connected, so the result is true
        // only when the handle is connected and the firmware info reports an available update.
        val bleReady = bleViewModel.handleConnected.value ?: false
        return bleReady && FirmwareUpgradeNotifier.getFirmwareInfo(context).isUpdateAvailable
    }
}

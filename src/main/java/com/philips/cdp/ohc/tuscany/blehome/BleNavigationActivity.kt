/*
 * Picks the screen to show from the device state held in bleViewModel. With no active device, a
 * confirmation dialog offers device-switching onboarding. With a device, a removed Cairo pairing
 * triggers a product details check. Otherwise a connected handle gets the device brushing
 * fragment, and a disconnected one gets a brushing fragment built from the first-brushing flag.
 * Every push goes through fragmentNavigator.
 */
package com.philips.cdp.ohc.tuscany.blehome

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import androidx.fragment.app.Fragment
import com.philips.cdp.ohc.tuscany.brushing.live.BrushingFragmentFactory
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.tuscany.onboarding.navigation.OnBoardingPath
import com.philips.cdp.ohc.tuscany.onboarding.startOnBoarding

abstract class BleNavigationActivity: BleActivity() {
    fun updateNavigation() {
        if (!bleViewModel.hasActiveDevice()) {
            DeviceAssociationDialog(this, supportFragmentManager).showAssociationDialog {
                openDeviceSwitchingOnboarding()
            }
        } else {
            // A null result counts as not removed, because only true enters this branch.
            if(bleViewModel.checkCairoPairingRemoved(this) == true) {
                requestProductDetailsCheck()
            } else if (bleViewModel.handleConnected.value!!) {
                showDeviceFragment()
            } else {
                val fragmentClazz = BrushingFragmentFactory.createBrushingFragment(bleViewModel.isFirstBrushing())
                fragmentNavigator.pushFragment(fragmentClazz)
                // After pushing the brushing screen, this asks to enable Bluetooth when searching
                // isn't possible but direct connection is on and a handle is available.
                if (!bleViewModel.canPerformDeviceSearching()
                    && bleViewModel.isBleDirectConnectionEnabled()
                    && bleViewModel.isHandleAvailable()
                ) {
                    startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                }
            }
        }
    }

    protected fun showDeviceFragment() {
        val fragmentClazz = BrushingFragmentFactory.getBrushingFragmentClass(
            bleViewModel.isTongueCleanMode() || bleViewModel.isTongueCleanBrushHead(),
            bleViewModel.isFirstBrushing()
        )
        // This return keeps repeated calls from stacking duplicate copies of the same fragment
        // class.
        if (fragmentNavigator.isFragmentShown(fragmentClazz)) return
        // Reflection here requires every class the factory can return to have a no-argument
        // constructor.
        val tongueBrushFragment = fragmentClazz.getDeclaredConstructor().newInstance() as Fragment
        fragmentNavigator.pushFragment(tongueBrushFragment)
    }

    fun openDeviceSwitchingOnboarding() {
        bleViewModel.setSyncExecuting(true)
        fragmentNavigator.getCurrentFragment()?.let { fragment ->
            fragment.startOnBoarding(
                onBoardingPath = OnBoardingPath.DEVICE_SWITCHING
            )
        }
    }
}

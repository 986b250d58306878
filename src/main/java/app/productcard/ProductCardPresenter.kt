/*
 * Binds a device's state to one product-card view and routes taps on the card to navigation.
 * onItemClick stores the card view and binds the state taken from data. Until then every update
 * method does nothing, since each one works through the stored view. bindDeviceState sets
 * animations, name, progress, icons and the click handler from one DeviceState.
 * updateDeviceProgress refreshes only progress, sync text and icons. Several state getters return
 * -1 to hide or skip a part.
 */
package app.productcard

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.elvivik.support.LocaleHelper
import app.elvivik.support.setGone
import app.elvivik.support.setVisible
import app.devicestate.DeviceState
import com.philips.cdp.ohc.tuscany.home.ItemClickListener2
import com.philips.cdp.ohc.tuscany.home.product_card.NavigationType
import com.philips.cdp.ohc.tuscany.main.BottomNavItems
import com.philips.cdp.ohc.tuscany.main.BottomNavViewModel
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.tuscany.onboarding.navigation.OnBoardingPath
import com.philips.cdp.ohc.tuscany.onboarding.startOnBoarding
import com.philips.cdp.ohc.tuscany.views.DonutProgressView
import com.philips.cdp.ohc.tuscany.views.Label
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R

class ProductCardPresenter(
    val data: Any,
    private val homeNavigation: HomeNavigation,
    private val activityViewModel: BottomNavViewModel,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
) : ItemClickListener2 {
    /**
     * The one card view this presenter writes to; a later onItemClick with another view sends all
     * further updates there.
     */
    private var itemView: View? = null
    /**
     * Created on first bind, so each presenter has one animation holder and one set of animation
     * objects.
     */
    private val productCardAnimation by lazy { ProductCardAnimation() }

    /**
     * Prefers the model name saved during onboarding. Only when that is empty does it fall back to
     * the string resource whose id is passed as deviceName.
     */
    private fun resolveDeviceName(context: Context, deviceName: Int) =
        sharedPreferencesHelper.onboardingPreference.deviceModelName.ifEmpty {
            context.getString(deviceName)
        }

    private fun setupClickListener(deviceState: DeviceState) {
        itemView?.let {
            // Replaces any earlier listener, so a tap always acts on the state from the latest
            // bind; navigation runs before onAction.
            it.findViewById<ConstraintLayout>(R.id.bottomLayout).setOnClickListener {
                navigate(deviceState.getDestination())
                deviceState.onAction()
            }
        }
    }

    private fun navigate(navigationInfo: NavigationInfo?) {
        // A null destination means the tap triggers only onAction.
        navigationInfo?.let {
            when (navigationInfo.navigationType) {
                NavigationType.ACTIVITY -> {
                    // Requires a host fragment: the !! throws NullPointerException if
                    // getHostFragment returns null.
                    homeNavigation.getHostFragment()!!.startOnBoarding(
                        OnBoardingPath.DEVICE_SWITCHING
                    )
                }

                NavigationType.TAB -> {
                    // className must match a BottomNavItems constant name exactly, or valueOf
                    // throws IllegalArgumentException; setValue must also run on the main thread.
                    activityViewModel.selectedItemLiveData.setValue(
                        BottomNavItems.valueOf(
                            navigationInfo.className
                        )
                    )
                }

                NavigationType.FRAGMENT -> {
                    homeNavigation.navigateToFragment(navigationInfo.className)
                }
            }
        }
    }

    private fun updateNavigationIcon(deviceState: DeviceState) {

        itemView?.let {
            val imageView = it.findViewById<AppCompatImageView>(R.id.navigationIcon)
            updateNavigationRotation(deviceState, imageView)

            // -1 means the state has no navigation icon; the view is hidden, but its rotation was
            // still updated above.
            if (deviceState.getImageRes() == -1) {
                imageView.setGone()
            } else {
                imageView.setVisible()
                imageView.setImageResource(deviceState.getImageRes())
            }
        }
    }

    private fun updateNavigationRotation(
        deviceState: DeviceState,
        navigationIconView: View
    ) {
        // Only right-to-left locales touch rotationY: a visible button mirrors the icon with 180°
        // about Y, otherwise it is reset to 0. In left-to-right locales rotationY keeps whatever
        // value it had.
        if (LocaleHelper.isRtlLocale()) {
            if (deviceState.isButtonVisible().not()) {
                navigationIconView.rotationY = 0f
            } else {
                navigationIconView.rotationY = 180f
            }
        }
    }

    private fun updateBatteryAndDeviceIcons(deviceState: DeviceState) {
        itemView?.let {
            val imageView = it.findViewById<AppCompatImageView>(R.id.batteryStatusIcon)
            val deviceIconView = it.findViewById<AppCompatImageView>(R.id.deviceStatusIcon)

            // Exactly one of the two icons is shown: -1 means no battery indicator, so the device
            // action icon takes its place.
            if (deviceState.getIndicatorRes() == -1) {
                imageView.setGone()
                deviceIconView.setVisible()
                deviceIconView.setImageResource(deviceState.getActionIconRes())
            } else {
                deviceIconView.setGone()
                imageView.setVisible()
                imageView.setImageResource(deviceState.getIndicatorRes())
                // The countdown seconds become the image level, which a level-aware drawable such
                // as a level list uses to choose its content.
                imageView.setImageLevel(deviceState.getCountdownSeconds())
            }
        }
    }

    private fun updateSyncStatus(deviceState: DeviceState, context: Context) {
        itemView?.let {
            val container =
                it.findViewById<ConstraintLayout>(R.id.syncStatusContainer)
            val textView = it.findViewById<Label>(R.id.syncStatusText)

            // getSyncedLabel returns a pair. Its second is a string resource, and -1 hides the
            // text and its container. Its first is a number to format into that text, and values
            // of -1 or less skip formatting.
            if (deviceState.getSyncedLabel().second == -1) {
                textView.setGone()
                container.setGone()
            } else {
                textView.setVisible()
                container.setVisible()

                it.findViewById<AppCompatImageView>(R.id.syncStatusBadge)
                    .setImageResource(deviceState.getAnimationImageRes())
                textView.text = context.getString(deviceState.getSyncedLabel().second)
                if (deviceState.getSyncedLabel().first > -1) {
                    // With a resource that holds one integer placeholder, a first of 5 is written
                    // in its place; formatting uses the default locale.
                    textView.text = String.format(textView.text as String, deviceState.getSyncedLabel().first)
                }
            }
        }
    }

    override fun onItemClick(context: Context, itemView: View, adapterPosition: Int) {
        this.itemView = itemView
        // data must be a DeviceStateManager, or the cast throws ClassCastException. The view is
        // stored before binding because every update reads it.
        bindDeviceState((data as DeviceStateManager).getDeviceState())
    }

    fun bindDeviceState(deviceState: DeviceState) {
        itemView?.let { itemView ->
            productCardAnimation.updateProgressAnimation(itemView, deviceState)

            itemView.findViewById<Label>(R.id.deviceName)
                .text = resolveDeviceName(itemView.context, deviceState.getTitleRes())

            updateDeviceProgress(deviceState)

            updateNavigationIcon(deviceState)
            // This check reads the visibility that updateDeviceProgress just set, so it must stay
            // after that call. While the container is hidden, the sync icon's animation is neither
            // started nor cleared.
            if (itemView.findViewById<View>(R.id.syncStatusContainer).isVisible) {
                productCardAnimation.updateSyncIconAnimation(itemView, deviceState)
            }
            setupClickListener(deviceState)
        }
    }

    /**
     * Can be called alone to refresh progress without restarting animations or the click listener;
     * it does nothing before onItemClick.
     */
    fun updateDeviceProgress(deviceState: DeviceState) {
        itemView?.let { itemView ->
            updateSyncStatus(deviceState, itemView.context)
            updateBatteryAndDeviceIcons(deviceState)
            val deviceView =
                itemView.findViewById<DonutProgressView>(R.id.syncProgress)
            deviceView.setProgressPercentageAndColor(
                deviceState.getProgress(),
                deviceState.getProgressRes()
            )
            deviceView.setBackgroundProgressColor(deviceState.getBackgroundRes())

            // A subtitle of -1 leaves the earlier status text in place instead of clearing it.
            if (deviceState.getSubtitleRes() != -1) {
                itemView.findViewById<Label>(R.id.deviceStatusText)
                    .text = itemView.context.getString(deviceState.getSubtitleRes())
            }
        }
    }

}

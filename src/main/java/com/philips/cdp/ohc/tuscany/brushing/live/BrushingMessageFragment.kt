/*
 * Serves as an open base fragment for the brushing connection modal. It picks a full or lite
 * layout by whether the activity-scoped BLE view model reports IMU support, wires the cancel
 * button to back navigation and creates the in-app notification helper for subclasses.
 * HomeNavigation and BrushingOverviewLimiter are resolved from Koin lazily on first use. The
 * helper exists only between initUiOnViewCreated and onDestroyView.
 */
package com.philips.cdp.ohc.tuscany.brushing.live

import android.view.View
import androidx.fragment.app.activityViewModels
import app.brushing.BrushingOverviewLimiter
import app.systembar.SystemBarStyle
import notification.InAppNotificationHelper
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.cdp.ohc.tuscany.blehome.BleActivityViewModel
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.ohc.sonicpro.R
import org.koin.android.ext.android.get
import kotlin.LazyThreadSafetyMode

open class BrushingMessageFragment : BaseFragment() {

    /**
     * Resolved once, on first access, under a lock, so concurrent first reads get the same
     * instance.
     */
    private val homeNavigationLazy =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<HomeNavigation>() }

    protected val bleViewModel: BleActivityViewModel by activityViewModels()

    private val sharedStateLazy =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<BrushingOverviewLimiter>() }

    protected val sharedState: BrushingOverviewLimiter get() = sharedStateLazy.value

    private var brushingView: InAppNotificationHelper? = null

    /**
     * isAdded is checked first, so the activity-scoped view model is not read while the fragment
     * is detached.
     */
    protected open fun isBleReady(): Boolean = isAdded && bleViewModel.isImuSupported

    protected fun getBrushingView() = brushingView

    /**
     * Called from initUiOnViewCreated. getBrushingView returns null before that and after
     * onDestroyView.
     */
    protected fun createBrushingView() {
        brushingView = InAppNotificationHelper(activity, R.id.brushingView)
    }

    protected val homeNavigation get() = homeNavigationLazy.value

    override fun getLayoutId() =
        if (bleViewModel.isImuSupported) R.layout.brush_modal_view
        else R.layout.brush_modal_view_lite

    override fun getPageName() = "ConnectToBrush"

    override fun getSystemBarStyle() = SystemBarStyle(
        statusBarColor = R.color.device_searching_bg,
        isStatusBarColorLight = false,
        navigationBarColor = R.color.device_searching_bg,
        isNavigationBarColorLight = false,
    )

    override fun initUiOnViewCreated() {
        // The ?. skips wiring when the inflated layout has no cancel button.
        rootView.findViewById<View>(R.id.brushtab_cancel)?.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        createBrushingView()
    }

    override fun bindView(rootView: View) {}

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped with the view so the helper built from the activity is not kept after the view
        // is gone.
        brushingView = null
    }

    override fun unbindView() {}
}

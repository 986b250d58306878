/*
 * Shows the user's brush heads in a Compose screen and lets the user delete some or open a head's
 * shop page. Heads are split into the one matching the connected head and all the others. A reload
 * starts when the view is created, when a local broadcast arrives and after a successful delete.
 * Every reload goes through refreshBrushHeads, which asks the dashboard view model to load and
 * then waits for onBrushHeadsChanged. The receiver is registered in onViewCreated and unregistered
 * in onDestroyView.
 */
package com.philips.cdp.ohc.tuscany.bhm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import bhm.composables.DrawMyBrushHeadsSetting
import elvivik.BrushHeadDashboardViewModel
import elvivik.BrushHeadUpdateListener
import elvivik.ui.BrushHeadActions
import app.elvivik.support.AppCacheHelper
import app.elvivik.support.BrushHeadUtils
import app.elvivik.support.TuscanyUtils
import app.systembar.SystemBarStyle
import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead
import com.philips.cdp.ohc.utility.helper.TuscanyConstants
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyBrushHeadsJetPackFragment : BaseBhJetPackFragment(), BrushHeadUpdateListener {
    private val viewModel: BrushHeadDashboardViewModel by viewModel()

    /**
     * processing stays true from a reload request until onBrushHeadsChanged delivers the result;
     * pendingRefresh records that another request came in meanwhile.
     */
    private var processing = false
    private var pendingRefresh = false
    private val tag = "MyBrushHeadsJetPackFragment"

    /**
     * Handlers given to the composable: back pops this fragment, shop opens the chosen head's
     * page, and delete receives the current selection.
     */
    private val callbacks: BrushHeadActions = BrushHeadActions(
        onBackClick = { onBackPressed() },
        onShopClick = { brushHead ->
            openBrushHead(brushHead = brushHead)
        },
        onDeleteClicked = { selectedBrushHeads ->
            deleteBrushHeads(selectedBrushHeads)
        }
    )

    // A result of 1 means the delete succeeded: update wear data and reload the list
    private val deleteCallback: CallerDataCallback = CallerDataCallback { _, data ->
        if (data != null && data as Int == 1 && activity != null) {
            // The view lifecycle scope cancels this work if the view is destroyed first; wear is
            // updated before the reload so the new list includes it.
            val scope = viewLifecycleOwner.lifecycleScope
            scope.launch {
                BrushHeadUtils.updateBrushWear(context)
                refreshBrushHeads()
            }
            // This runs at once and does not wait for the launched coroutine.
            smartBhmViewModel.onBrushHeadDeleted()
        }
    }

    /**
     * Every broadcast matching the filter asks for a reload, subject to the one-at-a-time guard.
     */
    private val brushHeadChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            TuscanyLog.d(tag, "OnReceive Brush Head change invoked")
            refreshBrushHeads()
        }
    }

    @Composable
    override fun BodyScaffoldComposable() {
        DrawMyBrushHeadsSetting(
            viewModel,
            smartBhmViewModel,
            callbacks
        )
    }

    override fun onBackPressed(): Boolean {
        requireActivity().supportFragmentManager.popBackStack()
        return true
    }

    /**
     * An empty selection does nothing; null entries are dropped before the cache helper deletes
     * the rest, and the result arrives in deleteCallback.
     */
    private fun deleteBrushHeads(bhList: SnapshotStateList<BrushHead?>) {
        if (bhList.isNotEmpty()) {
            TuscanyLog.d(tag, "Deleting ${bhList.size} brush heads")
            val bhArr: ArrayList<BrushHead> = ArrayList(bhList.filterNotNull())
            AppCacheHelper.getTaskHandlerFor(requireContext()).brushHeadContainerHelper.deleteBrushHead(
                bhArr,
                deleteCallback,
                context?.contentResolver
            )
        }
    }

    /**
     * With a network, the service name is looked up from the head's model and ring ids and passed
     * to openUrlViewModel; without one, the smart view model is told instead.
     */
    private fun openBrushHead(brushHead: BrushHead) {
        if (TuscanyUtils.isNetworkAvailable(requireContext())) {
            val url: String? = TuscanyConstants.BRUSH_HEAD_TYPES.getServiceName(
                brushHead.modelId,
                brushHead.ringId
            )
            openUrlViewModel.fetchUrl(
                url!!
            )
        } else {
            smartBhmViewModel.onNetworkUnavailable()
        }
    }

    override fun shouldShowToolbar(): Boolean = false

    override fun getPageName(): String
        = "my brush heads"
    override fun getToolbarTitleResId(): Int? = null

    override fun getSystemBarStyle(): SystemBarStyle
        = SystemBarStyle(
            R.color.white, true,
            navigationBarColor = R.color.white
        )

    /**
     * Splits by serial number: with heads A, B, C and connected serial B, current is [B] and past
     * is [A, C]; with no match, current is empty and all heads go to past.
     */
    override fun onBrushHeadsChanged(brushHeads: ArrayList<BrushHead>) {
        val connectedBh = this.smartBhmViewModel.brushHeadFlow.value
        TuscanyLog.d(tag, "current bh: $connectedBh")

        val currentBh: List<BrushHead> =
            brushHeads.find { it.serialNumber == connectedBh?.serialNumber }?.let { listOf(it) } ?: emptyList()
        val pastBh = brushHeads.filter { it.serialNumber != connectedBh?.serialNumber }

        viewModel.brushHeadsState.value = currentBh
        (viewModel.pendingBrushHeadsState as MutableState<List<BrushHead>>).value = pastBh
        // The guard is cleared only here, so a reload that never delivers blocks every later one.
        processing = false
        // Runs the single follow-up reload for requests that were coalesced while this one was
        // running.
        if (pendingRefresh) refreshBrushHeads()
    }

    // Only one reload runs at a time; requests arriving meanwhile cause one more reload afterwards
    fun refreshBrushHeads() {
        if (processing) {
            pendingRefresh = true
            TuscanyLog.d(tag, " >>>>> Under process, request discarded")
            return
        }
        TuscanyLog.d(tag, " >>> getUpdatedBhList")
        // Cleared before starting so that requests arriving during this reload are recorded again.
        pendingRefresh = false
        processing = true
        // The fragment passes itself as the listener, so the result comes back through
        // onBrushHeadsChanged.
        viewModel.observeBrushHeads(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        TuscanyLog.d(tag, "UnRegistering Brush head change receiver in My brush head")
        // Pairs with the registration in onViewCreated.
        requireContext().unregisterReceiver(brushHeadChangeReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val intentFilter = IntentFilter("com.philips.cdp.ohc.drs.elvivik.change.action")
        // With RECEIVER_NOT_EXPORTED, only broadcasts sent from within this app are delivered.
        ContextCompat.registerReceiver(
            requireContext(),
            brushHeadChangeReceiver,
            intentFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        observeShopClickUrlData()
        // Initial load of the list once the view exists.
        refreshBrushHeads()
    }
}

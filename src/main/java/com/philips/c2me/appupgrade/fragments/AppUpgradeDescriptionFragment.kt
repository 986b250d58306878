/*
 * Shows the upgrade details screen for the upgrade type named in the fragment arguments. Bottom
 * sheet callbacks are turned into navigation, app exit, an app store launch and analytics events.
 * Two remembered states drive this: whether the sheet is expanded, updated through onStateChanged,
 * and whether an update was requested. While the sheet is expanded, dismiss and update only
 * partially expand it, and "may be later" and exit do nothing. An update request sets a flag that
 * the next composition uses to launch the app store action exactly once.
 */
package com.philips.c2me.appupgrade.fragments

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.fragment.findNavController
import com.philips.c2me.appupgrade.AppUpgradeConfig
import com.philips.c2me.appupgrade.composeviews.BottomSheetDismissCallback
import com.philips.c2me.appupgrade.composeviews.UpgradeDetailsScreen
import com.philips.c2me.appupgrade.composeviews.trackEvent
import com.philips.c2me.appupgrade.navgraph.UpgradeInfoType
import com.philips.c2me.appupgrade.navgraph.exitApplication
import com.philips.c2me.appupgrade.navgraph.LaunchAppStoreAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import valritra.UpgradeNavIds

@OptIn(ExperimentalMaterial3Api::class)
internal class AppUpgradeDescriptionFragment: AppUpgradeBaseFragment() {


  @Composable
  override fun GetComposable(){

    // This mirrors the sheet's expanded state as reported by onStateChanged. Each handler reads it
    // to decide whether to act or only collapse the sheet.
    var isBottomSheetExpanded = remember { mutableStateOf(false) }
    // This is a one-shot flag set by an update request and consumed further down in the same
    // composable.
    var isBottomSheetOpened = remember { mutableStateOf(false) }

    val bottomSheetState = rememberBottomSheetScaffoldState()
    val bottomSheetCoroutineScope = rememberCoroutineScope()

    // A missing argument gives null, and then nothing is shown. A value that is not an
    // UpgradeInfoType name makes valueOf throw IllegalArgumentException.
    val upgradeInfoType: UpgradeInfoType? =  arguments?.getString("app_upgrade_type_key")?.let { UpgradeInfoType.valueOf(it) }
    val screenName:String? = arguments?.getString("currentPageName")


    // The launcher is registered during composition and handed to LaunchAppStoreAction.
    val launcher = rememberLauncherForActivityResult(
      contract = ActivityResultContracts.StartActivityForResult()
    ) {
      /* The result is not used */
    }

    // If upgradeStateFor returns null, no screen is drawn, but the pending app store check below
    // still runs.
    upgradeInfoType?.let {
      getViewModel().upgradeStateFor(it)
        ?.let { state ->
          UpgradeDetailsScreen(getViewModel(),
            state, callbacks = object : BottomSheetDismissCallback {
            override fun onDismissed() {
              handleBackPressClickEvent(isBottomSheetExpanded.value, bottomSheetState, bottomSheetCoroutineScope)
            }

            override fun onExpanded() {
              // For example, tapping update while the sheet is collapsed sets the flag and tracks
              // "update". Tapping it while the sheet is expanded only partially expands the sheet.
              if(!isBottomSheetExpanded.value) {
                isBottomSheetOpened.value = true

                /*
                * Track User Update
                * */
                screenName?.let { key ->
                  AppUpgradeConfig.configuration.iAnalytics.trackEvent(key, "update")
                }
              } else {
                bottomSheetCoroutineScope.launch {
                  bottomSheetState.bottomSheetState.partialExpand()
                }
              }
            }

            override fun onCollapsed() {
              handleMayBeLaterClickEvent(isBottomSheetExpanded.value, screenName)
            }

            override fun onHidden() {
              handleExitAppClickEvent(isBottomSheetExpanded.value, screenName)
            }

            override fun onStateChanged(expanded: Boolean) {
              isBottomSheetExpanded.value = expanded
            }
          },
            bottomSheetState,
            bottomSheetCoroutineScope)
        }

      /*
      * Launches the app store action once the update was clicked
      * */
      if(isBottomSheetOpened.value) {
        // The flag is reset before the launch so a later recomposition does not start the action
        // again.
        isBottomSheetOpened.value = false
        LaunchAppStoreAction(AppUpgradeConfig.configuration.enableForChina,
          launcher, bottomSheetState,
          bottomSheetCoroutineScope)
      }
    }
  }

  private fun handleBackPressClickEvent(isBottomSheetExpanded: Boolean, bottomSheetState: BottomSheetScaffoldState, bottomSheetCoroutineScope: CoroutineScope) {
    // When the sheet is collapsed, back pops only this destination. When it is expanded, back
    // partially expands the sheet instead.
    if (!isBottomSheetExpanded) findNavController().popBackStack(); else {
      bottomSheetCoroutineScope.launch {
        bottomSheetState.bottomSheetState.partialExpand()
      }
    }
  }

  private fun handleExitAppClickEvent(isBottomSheetExpanded: Boolean, screenName: String?) {
    if (!isBottomSheetExpanded) {
      // The "exit_app" event is tracked after exitApplication is called, and only when the sheet
      // was collapsed.
      exitApplication(requireActivity())
      screenName?.let { key ->
        AppUpgradeConfig.configuration.iAnalytics.trackEvent(key, "exit_app")
      }
    }
  }

  private fun handleMayBeLaterClickEvent(isBottomSheetExpanded: Boolean, screenName: String?) {
    if (!isBottomSheetExpanded) {
      // The inclusive pop removes the whole upgrade graph, including its start destination,
      // whereas back removes only one entry.
      findNavController().popBackStack(UpgradeNavIds.app_upgrade_nav_graph, true)
      screenName?.let { key ->
        AppUpgradeConfig.configuration.iAnalytics.trackEvent(key, "may_be_later")
      }
    }
  }
}

/*
 * Shows a promotion screen described by a Notifications entry and handles its two buttons.
 * newInstance copies the content id, feature, end date and service id into the fragment before it
 * is shown. Creating the view resumes the view model session, hides the toolbar and cancels the
 * promotion's notifications, and onDestroy pauses the session. onResume closes the screen when no
 * content id was set or the end date has passed. Both buttons mark the dialog seen, record an
 * event and invoke the dismissal callback, and the positive one also requests the product URL for
 * the service id.
 */
package com.philips.cdp.ohc.tuscany.content_ful_expanded_view

import android.os.Handler
import android.os.Looper
import com.philips.cdp.ohc.tuscany.content_ful_expanded_view.extendedCardModel.DetailContentTypes
import com.philips.cdp.ohc.tuscany.contentful.models.DetailContentModel
import com.philips.cdp.ohc.tuscany.local_notifications.Notify
import com.philips.cdp.ohc.tuscany.local_notifications.NotifyChannel
import com.philips.cdp.ohc.tuscany.productconfigutil.Notifications
import com.philips.cdp.ohc.tuscany.productconfigutil.ProductConfigUtils
import com.philips.ohc.sonicpro.R
import app.elvivik.support.TimeUtils
import app.elvivik.support.setGone
import app.elvivik.support.OnboardingNavUtils.showMessage
import app.systembar.SystemBarStyle

class PromotionExpandedFragment : ContentFulExpandedFragment() {
  /**
   * Set by newInstance; onResume parses it whenever a content id exists, so it must be assigned
   * along with contentId.
   */
  private lateinit var promotionEndDate: String
  private lateinit var bannerServiceID: String

  private fun openShopUrl() {
    // The lambda runs when the URL is supplied, and openUrl then leaves the screen.
    ProductConfigUtils.getProductUrl(bannerServiceID, { url -> openUrl(url!!) }, "https://www.shop.example")
  }

  /**
   * A content id such as "promoEnd" counts as the end promotion, and any other id counts as the
   * early one.
   */
  private fun isEndPromotion() = contentId.endsWith("End")

  private fun openUrl(url: String) {
    showMessage(requireActivity(), url)
    navigateBack()
  }

  private fun navigateBack() {
    getHomeNavigation().goBack()
  }

  private fun cancelPromotionNotifications() {
    // Only the channel matching this promotion's phase is cancelled, both its single and its
    // repeating notifications.
    val channel = when {
      isEndPromotion() -> NotifyChannel.Type.BLACK_FRIDAY_SALE_PROMOTION_END
      else -> NotifyChannel.Type.BLACK_FRIDAY_SALE_PROMOTION_EARLY
    }
    Notify.cancelNotification(context, channel)
    Notify.cancelRepeatingNotification(context, channel)
  }

  override fun openVideoPlayer(detailContentModel: DetailContentModel) {
    // Button rows are matched by their DetailContentTypes string, and every other type goes to the
    // base handling.
    when (detailContentModel.type) {
      DetailContentTypes.BUTTON_POSITIVE.value -> {
        openShopUrl()
        viewModel.markDialogSeen(featureName)
        viewModel.trackSpecialEvent(contentId, "shopForSmartBrushHeads")
        // Unlike the negative branch, this one does not navigate back here, because openUrl does
        // that once the URL arrives.
        onBlockingFragmentDismissed.invoke()
      }

      DetailContentTypes.BUTTON_NEGATIVE.value -> {
        viewModel.markDialogSeen(featureName)
        viewModel.trackSpecialEvent(contentId, "contentDismissed")
        onBlockingFragmentDismissed.invoke()
        navigateBack()
      }

      else -> super.openVideoPlayer(detailContentModel)
    }
  }

  override fun getPageName(): String {
    if (isContentIdInitialized()) {
      return contentId
    }
    return ""
  }

  override fun getSystemBarStyle() = SystemBarStyle(R.color.white, true)

  override fun initUiOnViewCreated() {
    if (isContentIdInitialized()) {
      super.initUiOnViewCreated()
      viewModel.resumeSession()
      getBinding().toolbar.root.setGone()
      cancelPromotionNotifications()
    }
  }

  override fun onBackPressed() = true

  override fun onDestroy() {
    viewModel.pauseSession()
    super.onDestroy()
  }

  override fun onResume() {
    super.onResume()
    // The parsed end date is compared in milliseconds, so a date of 10:00 closes the screen at any
    // resume after 10:00.
    if (!isContentIdInitialized() || TimeUtils.currentTime() > TimeUtils.parseDate(promotionEndDate).time) {
      // Posting defers the back navigation to a later main-thread message instead of running it
      // inside onResume.
      Handler(Looper.getMainLooper()).post {
        navigateBack()
      }
    }
  }

  companion object {
    fun newInstance(
      notifications: Notifications,
      onBlockingFragmentDismissed: () -> Unit
    ) = PromotionExpandedFragment().apply {
      contentId = notifications.contentID
      featureName = notifications.feature
      promotionEndDate = notifications.endDate
      bannerServiceID = notifications.serviceID
      this.onBlockingFragmentDismissed = onBlockingFragmentDismissed
    }
  }
}

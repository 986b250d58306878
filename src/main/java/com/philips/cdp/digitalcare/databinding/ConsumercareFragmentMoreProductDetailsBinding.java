/*
 * Holds typed references to the views of the consumercare_fragment_more_product_details layout,
 * whose root is a LinearLayout. A caller gets an instance in one of two ways. inflate builds the
 * view tree from that layout and hands its root to bind, or a caller uses bind directly on a root
 * that is already inflated. bind looks up thirty-four child ids one after another and passes what
 * it finds to the private constructor, which stores each result in a final field. The cc_progress
 * child is stored as a nested ConsumercreProgressBarBinding rather than as a View. If any lookup
 * returns null, bind throws instead of returning, so no instance is built with a missing view.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.philips.cdp.digitalcare.R;
import com.philips.platform.uid.view.widget.Button;
import com.philips.platform.uid.view.widget.DotNavigationIndicator;
import com.philips.platform.uid.view.widget.Label;
import com.philips.platform.uid.view.widget.RatingBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every public field is final and is assigned once in the constructor, so the references stay
 * fixed for the life of the instance; a newly inflated copy of the layout needs a new binding.
 */
public final class ConsumercareFragmentMoreProductDetailsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout ccCtnLabel;

  @NonNull
  public final RatingBar ccDetailRating;

  /**
   * Typed as plain View because bind stores the lookup result without a cast; code that needs a
   * narrower type must cast it itself.
   */
  @NonNull
  public final View ccInfoNotificationView;

  @NonNull
  public final LinearLayout ccLlNotifyMe;

  @NonNull
  public final LinearLayout ccNotificationLiniearLayout;

  @NonNull
  public final Label ccProductDetailsEmptyTextLabel;

  /**
   * Holds the nested binding that bind builds from the cc_progress view, not the view itself, so
   * the progress views are reached through that object's own members.
   */
  @NonNull
  public final ConsumercreProgressBarBinding ccProgress;

  @NonNull
  public final Label ccRatingLabel;

  @NonNull
  public final Label ccRetailerItemCtnLabel;

  @NonNull
  public final Label ccRetailerItemProductNameLabel;

  @NonNull
  public final Label ccReviewLabel;

  @NonNull
  public final Label ccVisitProductSite;

  @NonNull
  public final RelativeLayout detailLayout;

  @NonNull
  public final RelativeLayout detailsParentLayout;

  @NonNull
  public final FrameLayout framelayout;

  @NonNull
  public final Label iapSuggestedRetailerPrice;

  @NonNull
  public final DotNavigationIndicator indicator;

  @NonNull
  public final LinearLayout llButton;

  @NonNull
  public final Button mecAddToCartButton;

  @NonNull
  public final Button mecBtnNotifyMeBottomSheet;

  @NonNull
  public final Button mecFindRetailerButtonPrimary;

  @NonNull
  public final Button mecFindRetailerButtonSecondary;

  @NonNull
  public final Label mecPriceDetailIcon;

  @NonNull
  public final Label mecPriceDetailId;

  @NonNull
  public final Label mecPriceDiscount;

  @NonNull
  public final Label mecPriceDiscountIcon;

  @NonNull
  public final LinearLayout mecRetailerItemProductLayout;

  @NonNull
  public final View mecSeparator;

  @NonNull
  public final Label mecTvNotifyMeText;

  /**
   * pager and viewpagerMain come from two different ids, pager and viewpager_main, so they are
   * different ViewPager instances and must not be used interchangeably.
   */
  @NonNull
  public final ViewPager pager;

  @NonNull
  public final RelativeLayout rlParentContent;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TabLayout tabsMain;

  @NonNull
  public final ViewPager viewpagerMain;

  /**
   * Kept private and exposed only through getRoot, which returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Private, so instances come only from bind. Many parameters share a type, such as the Label
   * ones, so a swapped pair in the call at the end of bind would still compile but wire the wrong
   * views; the order here must match that call.
   */
  private ConsumercareFragmentMoreProductDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ccCtnLabel, @NonNull RatingBar ccDetailRating,
      @NonNull View ccInfoNotificationView, @NonNull LinearLayout ccLlNotifyMe,
      @NonNull LinearLayout ccNotificationLiniearLayout,
      @NonNull Label ccProductDetailsEmptyTextLabel,
      @NonNull ConsumercreProgressBarBinding ccProgress, @NonNull Label ccRatingLabel,
      @NonNull Label ccRetailerItemCtnLabel, @NonNull Label ccRetailerItemProductNameLabel,
      @NonNull Label ccReviewLabel, @NonNull Label ccVisitProductSite,
      @NonNull RelativeLayout detailLayout, @NonNull RelativeLayout detailsParentLayout,
      @NonNull FrameLayout framelayout, @NonNull Label iapSuggestedRetailerPrice,
      @NonNull DotNavigationIndicator indicator, @NonNull LinearLayout llButton,
      @NonNull Button mecAddToCartButton, @NonNull Button mecBtnNotifyMeBottomSheet,
      @NonNull Button mecFindRetailerButtonPrimary, @NonNull Button mecFindRetailerButtonSecondary,
      @NonNull Label mecPriceDetailIcon, @NonNull Label mecPriceDetailId,
      @NonNull Label mecPriceDiscount, @NonNull Label mecPriceDiscountIcon,
      @NonNull LinearLayout mecRetailerItemProductLayout, @NonNull View mecSeparator,
      @NonNull Label mecTvNotifyMeText, @NonNull ViewPager pager,
      @NonNull RelativeLayout rlParentContent, @NonNull ScrollView scrollView,
      @NonNull TabLayout tabsMain, @NonNull ViewPager viewpagerMain) {
    this.rootView = rootView;
    this.ccCtnLabel = ccCtnLabel;
    this.ccDetailRating = ccDetailRating;
    this.ccInfoNotificationView = ccInfoNotificationView;
    this.ccLlNotifyMe = ccLlNotifyMe;
    this.ccNotificationLiniearLayout = ccNotificationLiniearLayout;
    this.ccProductDetailsEmptyTextLabel = ccProductDetailsEmptyTextLabel;
    this.ccProgress = ccProgress;
    this.ccRatingLabel = ccRatingLabel;
    this.ccRetailerItemCtnLabel = ccRetailerItemCtnLabel;
    this.ccRetailerItemProductNameLabel = ccRetailerItemProductNameLabel;
    this.ccReviewLabel = ccReviewLabel;
    this.ccVisitProductSite = ccVisitProductSite;
    this.detailLayout = detailLayout;
    this.detailsParentLayout = detailsParentLayout;
    this.framelayout = framelayout;
    this.iapSuggestedRetailerPrice = iapSuggestedRetailerPrice;
    this.indicator = indicator;
    this.llButton = llButton;
    this.mecAddToCartButton = mecAddToCartButton;
    this.mecBtnNotifyMeBottomSheet = mecBtnNotifyMeBottomSheet;
    this.mecFindRetailerButtonPrimary = mecFindRetailerButtonPrimary;
    this.mecFindRetailerButtonSecondary = mecFindRetailerButtonSecondary;
    this.mecPriceDetailIcon = mecPriceDetailIcon;
    this.mecPriceDetailId = mecPriceDetailId;
    this.mecPriceDiscount = mecPriceDiscount;
    this.mecPriceDiscountIcon = mecPriceDiscountIcon;
    this.mecRetailerItemProductLayout = mecRetailerItemProductLayout;
    this.mecSeparator = mecSeparator;
    this.mecTvNotifyMeText = mecTvNotifyMeText;
    this.pager = pager;
    this.rlParentContent = rlParentContent;
    this.scrollView = scrollView;
    this.tabsMain = tabsMain;
    this.viewpagerMain = viewpagerMain;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to LinearLayout, the type bind casts the
   * root to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, LayoutInflater builds no layout params
   * for the root, so the root's layout_ attributes from the XML are ignored.
   */
  @NonNull
  public static ConsumercareFragmentMoreProductDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Returns a binding whose root is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static ConsumercareFragmentMoreProductDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params; attaching, when
    // asked, is done on the next lines with addView.
    View root = inflater.inflate(R.layout.consumercare_fragment_more_product_details, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each id in a fixed order and stops at the first missing one. A view that exists under
   * an id but has another class fails with ClassCastException at its cast rather than with the
   * missing-view error, and so does a root that is not a LinearLayout.
   */
  @NonNull
  public static ConsumercareFragmentMoreProductDetailsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup returned null, which the code after the block names in the error.
    int id;
    // Any break jumps past the return to the error path; the return inside is reached only when
    // all lookups succeed.
    missingId: {
      id = R.id.cc_ctn_label;
      LinearLayout ccCtnLabel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (ccCtnLabel == null) {
        break missingId;
      }

      id = R.id.cc_detail_rating;
      // The cast targets the imported uid widget RatingBar, not android.widget.RatingBar, so a
      // view of that stock class under this id fails the cast.
      RatingBar ccDetailRating = (RatingBar) ViewBindings.findChildViewById(rootView, id);
      if (ccDetailRating == null) {
        break missingId;
      }

      id = R.id.cc_info_notification_view;
      // No cast is applied, so a view of any class with this id is accepted.
      View ccInfoNotificationView = ViewBindings.findChildViewById(rootView, id);
      if (ccInfoNotificationView == null) {
        break missingId;
      }

      id = R.id.cc_ll_notify_me;
      LinearLayout ccLlNotifyMe = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (ccLlNotifyMe == null) {
        break missingId;
      }

      id = R.id.cc_notification_liniear_layout;
      LinearLayout ccNotificationLiniearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (ccNotificationLiniearLayout == null) {
        break missingId;
      }

      id = R.id.cc_productDetails_emptyText_label;
      Label ccProductDetailsEmptyTextLabel = (Label) ViewBindings.findChildViewById(rootView, id);
      if (ccProductDetailsEmptyTextLabel == null) {
        break missingId;
      }

      id = R.id.cc_progress;
      View ccProgress = ViewBindings.findChildViewById(rootView, id);
      if (ccProgress == null) {
        break missingId;
      }
      // The found view is handed to ConsumercreProgressBarBinding.bind and only the resulting
      // binding is kept; a failure inside that call is not caught here and propagates out of this
      // bind.
      ConsumercreProgressBarBinding binding_ccProgress = ConsumercreProgressBarBinding.bind(ccProgress);

      id = R.id.cc_rating_label;
      Label ccRatingLabel = (Label) ViewBindings.findChildViewById(rootView, id);
      if (ccRatingLabel == null) {
        break missingId;
      }

      id = R.id.cc_retailerItem_ctn_label;
      Label ccRetailerItemCtnLabel = (Label) ViewBindings.findChildViewById(rootView, id);
      if (ccRetailerItemCtnLabel == null) {
        break missingId;
      }

      id = R.id.cc_retailerItem_productName_label;
      Label ccRetailerItemProductNameLabel = (Label) ViewBindings.findChildViewById(rootView, id);
      if (ccRetailerItemProductNameLabel == null) {
        break missingId;
      }

      id = R.id.cc_review_label;
      Label ccReviewLabel = (Label) ViewBindings.findChildViewById(rootView, id);
      if (ccReviewLabel == null) {
        break missingId;
      }

      id = R.id.cc_visit_product_site;
      Label ccVisitProductSite = (Label) ViewBindings.findChildViewById(rootView, id);
      if (ccVisitProductSite == null) {
        break missingId;
      }

      id = R.id.detail_layout;
      RelativeLayout detailLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.details_parent_layout;
      RelativeLayout detailsParentLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (detailsParentLayout == null) {
        break missingId;
      }

      id = R.id.framelayout;
      FrameLayout framelayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (framelayout == null) {
        break missingId;
      }

      id = R.id.iap_suggested_retailer_price;
      Label iapSuggestedRetailerPrice = (Label) ViewBindings.findChildViewById(rootView, id);
      if (iapSuggestedRetailerPrice == null) {
        break missingId;
      }

      id = R.id.indicator;
      DotNavigationIndicator indicator = (DotNavigationIndicator) ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.ll_button;
      LinearLayout llButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llButton == null) {
        break missingId;
      }

      id = R.id.mec_add_to_cart_button;
      Button mecAddToCartButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (mecAddToCartButton == null) {
        break missingId;
      }

      id = R.id.mec_btn_notify_me_bottom_sheet;
      Button mecBtnNotifyMeBottomSheet = (Button) ViewBindings.findChildViewById(rootView, id);
      if (mecBtnNotifyMeBottomSheet == null) {
        break missingId;
      }

      id = R.id.mec_find_retailer_button_primary;
      Button mecFindRetailerButtonPrimary = (Button) ViewBindings.findChildViewById(rootView, id);
      if (mecFindRetailerButtonPrimary == null) {
        break missingId;
      }

      id = R.id.mec_find_retailer_button_secondary;
      Button mecFindRetailerButtonSecondary = (Button) ViewBindings.findChildViewById(rootView, id);
      if (mecFindRetailerButtonSecondary == null) {
        break missingId;
      }

      id = R.id.mec_priceDetailIcon;
      Label mecPriceDetailIcon = (Label) ViewBindings.findChildViewById(rootView, id);
      if (mecPriceDetailIcon == null) {
        break missingId;
      }

      id = R.id.mecPriceDetailId;
      Label mecPriceDetailId = (Label) ViewBindings.findChildViewById(rootView, id);
      if (mecPriceDetailId == null) {
        break missingId;
      }

      id = R.id.mec_priceDiscount;
      Label mecPriceDiscount = (Label) ViewBindings.findChildViewById(rootView, id);
      if (mecPriceDiscount == null) {
        break missingId;
      }

      id = R.id.mec_priceDiscountIcon;
      Label mecPriceDiscountIcon = (Label) ViewBindings.findChildViewById(rootView, id);
      if (mecPriceDiscountIcon == null) {
        break missingId;
      }

      id = R.id.mec_retailerItem_product_layout;
      LinearLayout mecRetailerItemProductLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mecRetailerItemProductLayout == null) {
        break missingId;
      }

      id = R.id.mec_separator;
      View mecSeparator = ViewBindings.findChildViewById(rootView, id);
      if (mecSeparator == null) {
        break missingId;
      }

      id = R.id.mec_tv_notify_me_text;
      Label mecTvNotifyMeText = (Label) ViewBindings.findChildViewById(rootView, id);
      if (mecTvNotifyMeText == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.rl_parent_content;
      RelativeLayout rlParentContent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlParentContent == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tabs_main;
      TabLayout tabsMain = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabsMain == null) {
        break missingId;
      }

      id = R.id.viewpager_main;
      ViewPager viewpagerMain = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewpagerMain == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all children are found, and
      // binding_ccProgress fills the slot of the ccProgress field.
      return new ConsumercareFragmentMoreProductDetailsBinding((LinearLayout) rootView, ccCtnLabel,
          ccDetailRating, ccInfoNotificationView, ccLlNotifyMe, ccNotificationLiniearLayout,
          ccProductDetailsEmptyTextLabel, binding_ccProgress, ccRatingLabel, ccRetailerItemCtnLabel,
          ccRetailerItemProductNameLabel, ccReviewLabel, ccVisitProductSite, detailLayout,
          detailsParentLayout, framelayout, iapSuggestedRetailerPrice, indicator, llButton,
          mecAddToCartButton, mecBtnNotifyMeBottomSheet, mecFindRetailerButtonPrimary,
          mecFindRetailerButtonSecondary, mecPriceDetailIcon, mecPriceDetailId, mecPriceDiscount,
          mecPriceDiscountIcon, mecRetailerItemProductLayout, mecSeparator, mecTvNotifyMeText, pager,
          rlParentContent, scrollView, tabsMain, viewpagerMain);
    }
    // Reached only through a break. getResourceName turns the id into its full name, so if
    // cc_rating_label were missing the message would read Missing required view with ID: followed
    // by the resource package name and :id/cc_rating_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

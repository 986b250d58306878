/*
 * Binds the consumercare_fragment_faq_details layout: a RelativeLayout root holding a frame
 * layout, a dot indicator, three labels, a title row and a ViewPager, each exposed as a public
 * final field. Either inflate overload inflates the layout and hands the root to bind. bind looks
 * up every child by resource id in a fixed order and builds the instance through the private
 * constructor. A missing child ends binding with a NullPointerException naming the first absent
 * id, so a returned binding always has all seven fields set.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.philips.cdp.digitalcare.R;
import com.philips.platform.uid.view.widget.DotNavigationIndicator;
import com.philips.platform.uid.view.widget.Label;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConsumercareFragmentFaqDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final DotNavigationIndicator indicator;

  @NonNull
  public final Label lblDetailAnswer;

  @NonNull
  public final Label lblDetailSelectionlist;

  @NonNull
  public final Label lblTitle;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final ViewPager pager;

  /**
   * Reached only from bind, after every lookup succeeded, so no argument here is null.
   */
  private ConsumercareFragmentFaqDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull DotNavigationIndicator indicator,
      @NonNull Label lblDetailAnswer, @NonNull Label lblDetailSelectionlist,
      @NonNull Label lblTitle, @NonNull LinearLayout llTitle, @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.indicator = indicator;
    this.lblDetailAnswer = lblDetailAnswer;
    this.lblDetailSelectionlist = lblDetailSelectionlist;
    this.lblTitle = lblTitle;
    this.llTitle = llTitle;
    this.pager = pager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumercareFragmentFaqDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumercareFragmentFaqDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root from the parent's layout params
    // without attaching it; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.consumercare_fragment_faq_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumercareFragmentFaqDetailsBinding bind(@NonNull View rootView) {
    // Any missing child view jumps out of the block to report its resource name.
    int id;
    // id is rewritten before each lookup, so when a break leaves the block it still holds the id
    // that was not found. For example, with frame_layout present and indicator absent, the report
    // names R.id.indicator and the later lookups never run.
    missingId: {
      id = R.id.frame_layout;
      FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.indicator;
      DotNavigationIndicator indicator = (DotNavigationIndicator) ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.lbl_detail_answer;
      Label lblDetailAnswer = (Label) ViewBindings.findChildViewById(rootView, id);
      if (lblDetailAnswer == null) {
        break missingId;
      }

      id = R.id.lbl_detail_selectionlist;
      Label lblDetailSelectionlist = (Label) ViewBindings.findChildViewById(rootView, id);
      if (lblDetailSelectionlist == null) {
        break missingId;
      }

      id = R.id.lbl_title;
      Label lblTitle = (Label) ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's root is not a RelativeLayout.
      return new ConsumercareFragmentFaqDetailsBinding((RelativeLayout) rootView, frameLayout,
          indicator, lblDetailAnswer, lblDetailSelectionlist, lblTitle, llTitle, pager);
    }
    // getResourceName gives the full package:type/entry name of the id, which is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

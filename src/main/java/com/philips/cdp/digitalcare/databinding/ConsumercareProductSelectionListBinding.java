/*
 * Gives typed access to the product selection list screen, a RelativeLayout root holding a
 * FrameLayout, a ViewPager and a DotNavigationIndicator. Both inflate overloads inflate the list
 * layout and finish in bind. bind searches for the three children in a fixed order and throws a
 * NullPointerException naming the first one missing. The binding only holds references and does
 * not connect the indicator to the pager.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.philips.cdp.digitalcare.R;
import com.philips.platform.uid.view.widget.DotNavigationIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConsumercareProductSelectionListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final DotNavigationIndicator indicator;

  @NonNull
  public final ViewPager pager;

  /**
   * Private so that instances come only from bind, which has checked that all three views exist.
   */
  private ConsumercareProductSelectionListBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull DotNavigationIndicator indicator,
      @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.indicator = indicator;
    this.pager = pager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumercareProductSelectionListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned root carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumercareProductSelectionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater takes parent only for layout params; attachment is decided by the flag below,
    // so bind sees the same root either way.
    View root = inflater.inflate(R.layout.consumercare_product_selection_list, parent, false);
    // A true flag with a null parent throws in addView; pass the container whenever attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumercareProductSelectionListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first records its id. A null result breaks out of the labeled block with id
    // naming that view, so if frame_layout and pager are both missing, only frame_layout is
    // reported.
    missingId: {
      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.indicator;
      DotNavigationIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Casting a non-RelativeLayout root throws ClassCastException here.
      return new ConsumercareProductSelectionListBinding((RelativeLayout) rootView, frameLayout,
          indicator, pager);
    }
    // The numeric id is converted to its resource name so the message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

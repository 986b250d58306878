/*
 * Binds the consumercare_fragment_faq_group layout, a LinearLayout root with a header container, a
 * show-more/less text, a title label and a RecyclerView. The inflate overloads feed bind, which
 * resolves the four children by id in order. bind throws a NullPointerException naming the first
 * child that is missing. ConsumercareFragmentFaqListBinding in this package also calls bind
 * directly on an included view.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.cdp.digitalcare.R;
import com.philips.platform.uid.view.widget.Label;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConsumercareFragmentFaqGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout faqListItemHeaderContainer;

  @NonNull
  public final TextView faqListItemHeaderShowMoreLess;

  @NonNull
  public final Label faqListItemHeaderTitle;

  @NonNull
  public final RecyclerView faqListItemRecycleView;

  /**
   * Only bind calls this, once all four lookups have returned non-null views.
   */
  private ConsumercareFragmentFaqGroupBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout faqListItemHeaderContainer,
      @NonNull TextView faqListItemHeaderShowMoreLess, @NonNull Label faqListItemHeaderTitle,
      @NonNull RecyclerView faqListItemRecycleView) {
    this.rootView = rootView;
    this.faqListItemHeaderContainer = faqListItemHeaderContainer;
    this.faqListItemHeaderShowMoreLess = faqListItemHeaderShowMoreLess;
    this.faqListItemHeaderTitle = faqListItemHeaderTitle;
    this.faqListItemRecycleView = faqListItemRecycleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumercareFragmentFaqGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumercareFragmentFaqGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root; when attachToParent is true, it is added to parent
    // explicitly, so parent must not be null then.
    View root = inflater.inflate(R.layout.consumercare_fragment_faq_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumercareFragmentFaqGroupBinding bind(@NonNull View rootView) {
    // Any missing child view jumps out of the block to report its resource name.
    int id;
    // Each id assignment comes before its lookup, so on break id names the view that was missing.
    // If the header container is absent, the message reports faq_list_item_header_container and
    // the three remaining lookups are skipped.
    missingId: {
      id = R.id.faq_list_item_header_container;
      RelativeLayout faqListItemHeaderContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (faqListItemHeaderContainer == null) {
        break missingId;
      }

      id = R.id.faq_list_item_header_show_more_less;
      TextView faqListItemHeaderShowMoreLess = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (faqListItemHeaderShowMoreLess == null) {
        break missingId;
      }

      id = R.id.faq_list_item_header_title;
      Label faqListItemHeaderTitle = (Label) ViewBindings.findChildViewById(rootView, id);
      if (faqListItemHeaderTitle == null) {
        break missingId;
      }

      id = R.id.faq_list_item_recycle_view;
      RecyclerView faqListItemRecycleView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (faqListItemRecycleView == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout, including when bind receives a view included
      // in another layout.
      return new ConsumercareFragmentFaqGroupBinding((LinearLayout) rootView,
          faqListItemHeaderContainer, faqListItemHeaderShowMoreLess, faqListItemHeaderTitle,
          faqListItemRecycleView);
    }
    // Runs only after a break, turning the stored id into its full resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a screen rooted at a LinearLayout to its two radio buttons and their group, a button, a
 * divider, three RecyclerViews, a container, a privacy link label and a nested toolbar. bind
 * resolves eleven ids in order and throws a NullPointerException for the first absent child. When
 * all are present, it wraps the toolbar view in a ToolbarBinding and passes the cast root and
 * every reference to the private constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.ohc.tuscany.views.Button;
import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.ohc.sonicpro.R;
import com.philips.platform.uid.view.widget.RadioButton;
import com.philips.platform.uid.view.widget.RadioGroup;

public final class LikingScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton answerNo;

  @NonNull
  public final RadioButton answerYes;

  @NonNull
  public final Button button;

  /**
   * Typed as plain View, so bind accepts any view carrying this id without a narrower type check.
   */
  @NonNull
  public final View dividerLineHorizontal;

  @NonNull
  public final RecyclerView expandedRecyclerView;

  @NonNull
  public final RecyclerView footerRecyclerView;

  @NonNull
  public final RecyclerView headerRecycler;

  /**
   * Looked up by id, unlike rootView, which is the view passed to bind.
   */
  @NonNull
  public final LinearLayout likingContainer;

  @NonNull
  public final Label privacyNoticeLink;

  /**
   * RadioButton and RadioGroup are the imported widget classes rather than the platform ones.
   * Views with these ids must be of those types, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final RadioGroup radioGroup1;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Three RecyclerViews and two RadioButtons share types, so swapped arguments still compile but
   * bind fields to the wrong views; the call in bind must keep this order.
   */
  private LikingScreenBinding(@NonNull final LinearLayout rootView, @NonNull final RadioButton answerNo,
      @NonNull final RadioButton answerYes, @NonNull final Button button,
      @NonNull final View dividerLineHorizontal, @NonNull final RecyclerView expandedRecyclerView,
      @NonNull final RecyclerView footerRecyclerView, @NonNull final RecyclerView headerRecycler,
      @NonNull final LinearLayout likingContainer, @NonNull final Label privacyNoticeLink,
      @NonNull final RadioGroup radioGroup1, @NonNull final ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.answerNo = answerNo;
    this.answerYes = answerYes;
    this.button = button;
    this.dividerLineHorizontal = dividerLineHorizontal;
    this.expandedRecyclerView = expandedRecyclerView;
    this.footerRecyclerView = footerRecyclerView;
    this.headerRecycler = headerRecycler;
    this.likingContainer = likingContainer;
    this.privacyNoticeLink = privacyNoticeLink;
    this.radioGroup1 = radioGroup1;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LikingScreenBinding bind(@NonNull final View rootView) {
    // id holds the view looked up last; it is named in the exception when that view is missing.
    int id;
    missingId: {
      // Lookup order decides which id is reported when more than one child is missing.
      id = R.id.answer_no;
      final RadioButton answerNo = ViewBindings.findChildViewById(rootView, id);
      if (answerNo == null) {
        break missingId;
      }

      id = R.id.answer_yes;
      final RadioButton answerYes = ViewBindings.findChildViewById(rootView, id);
      if (answerYes == null) {
        break missingId;
      }

      id = R.id.button;
      final Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.divider_line_horizontal;
      final View dividerLineHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (dividerLineHorizontal == null) {
        break missingId;
      }

      id = R.id.expandedRecyclerView;
      final RecyclerView expandedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (expandedRecyclerView == null) {
        break missingId;
      }

      id = R.id.footerRecyclerView;
      final RecyclerView footerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (footerRecyclerView == null) {
        break missingId;
      }

      id = R.id.headerRecycler;
      final RecyclerView headerRecycler = ViewBindings.findChildViewById(rootView, id);
      if (headerRecycler == null) {
        break missingId;
      }

      id = R.id.likingContainer;
      final LinearLayout likingContainer = ViewBindings.findChildViewById(rootView, id);
      if (likingContainer == null) {
        break missingId;
      }

      id = R.id.privacyNoticeLink;
      final Label privacyNoticeLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyNoticeLink == null) {
        break missingId;
      }

      id = R.id.radio_group_1;
      final RadioGroup radioGroup1 = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup1 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Only the nested binding is stored; the raw toolbar view goes to ToolbarBinding.bind, which
      // resolves the toolbar's own children.
      final View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      final ToolbarBinding binding__toolbar = ToolbarBinding.bind(toolbar);

      return new LikingScreenBinding((LinearLayout) rootView, answerNo, answerYes, button, dividerLineHorizontal, expandedRecyclerView, footerRecyclerView, headerRecycler, likingContainer, privacyNoticeLink, radioGroup1, binding__toolbar);
    }
    // Reached only by break; the message names the id whose lookup failed, for example
    // radio_group_1 if every view before it was found.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the accept-terms screen's view tree into typed fields. bind() looks up five child views by
 * ID under a RelativeLayout root and hands them to the private constructor. Callers then read each
 * view through a final field and get the root through getRoot().
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.cdp.ohc.tuscany.views.XButton;
import com.philips.ohc.sonicpro.R;

public final class AcceptTermsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final XButton acceptButton;

  @NonNull
  public final Label labelHeader;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Label detailsText;

  @NonNull
  public final Toolbar toolbar;

  private AcceptTermsBinding(@NonNull RelativeLayout rootView, @NonNull XButton acceptButton,
      @NonNull Label labelHeader, @NonNull ScrollView scrollView, @NonNull Label detailsText,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.labelHeader = labelHeader;
    this.scrollView = scrollView;
    this.detailsText = detailsText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcceptTermsBinding bind(@NonNull View rootView) {
    // Always holds the ID of the lookup in progress, so after any break it names the view that was
    // not found.
    int id;
    // The labeled block runs the lookups in a fixed order, and the first null jumps past the
    // return to the throw below. Example: if accept_continue_btn is present but labelheader is
    // missing, id equals R.id.labelheader when the break happens, and the later IDs are never
    // checked.
    missingId: {
      id = R.id.accept_continue_btn;
      XButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.labelheader;
      Label labelHeader = ViewBindings.findChildViewById(rootView, id);
      if (labelHeader == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.text_details;
      Label detailsText = ViewBindings.findChildViewById(rootView, id);
      if (detailsText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root that is not a RelativeLayout
      // fails here with ClassCastException.
      return new AcceptTermsBinding((RelativeLayout) rootView, acceptButton, labelHeader,
          scrollView, detailsText, toolbar);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

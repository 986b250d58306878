/*
 * Binds a RelativeLayout root, four direct views and a nested ToolbarBinding into final fields.
 * bind casts the root, then checks each ID in order. For the toolbar it hands the found view to
 * ToolbarBinding.bind and stores the result. The first missing ID breaks to the code that throws
 * with its resource name.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.philips.ohc.sonicpro.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CustomerCareBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final Button okButton;

  @NonNull
  public final Button callButton;

  @NonNull
  public final TextView operatingHours;

  /**
   * toolbar holds the ToolbarBinding built from the toolbar view, not the view itself.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView weekendHolidaysExclude;

  private CustomerCareBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull Button okButton, @NonNull Button callButton,
      @NonNull TextView operatingHours, @NonNull ToolbarBinding toolbar,
      @NonNull TextView weekendHolidaysExclude) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.okButton = okButton;
    this.callButton = callButton;
    this.operatingHours = operatingHours;
    this.toolbar = toolbar;
    this.weekendHolidaysExclude = weekendHolidaysExclude;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomerCareBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the exception below.
    int id;
    missingId: {
      // contentLayout is the root itself, cast before any lookup, so a root of another class fails
      // with ClassCastException before any missing ID can be reported.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.ok_button;
      // Button here is android.widget.Button, so ok_button and zalvoria_call_button must be that
      // class or a subclass.
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.zalvoria_call_button;
      Button callButton = ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) {
        break missingId;
      }

      id = R.id.zalvoria_cust_care_operating_hours;
      TextView operatingHours = ViewBindings.findChildViewById(rootView, id);
      if (operatingHours == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is fetched as a plain View because only its null check happens here;
      // ToolbarBinding.bind decides what that view must contain.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Anything ToolbarBinding.bind throws is not caught here and leaves this method. It runs
      // before weekend_holidays_exclude is checked, so a toolbar failure hides a later missing
      // view.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.weekend_holidays_exclude;
      TextView weekendHolidaysExclude = ViewBindings.findChildViewById(rootView, id);
      if (weekendHolidaysExclude == null) {
        break missingId;
      }

      return new CustomerCareBinding((RelativeLayout) rootView, contentLayout, okButton, callButton,
          operatingHours, binding_toolbar, weekendHolidaysExclude);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

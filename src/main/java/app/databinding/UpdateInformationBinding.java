/*
 * Binds an already inflated view with a LinearLayout root: a nested ToolbarTitleBinding and two
 * Labels, found by id. The root itself is also exposed as contentLayout. bind throws an exception
 * naming the first missing id.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.ohc.sonicpro.R;

public final class UpdateInformationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView, so getRoot and this field return one view.
     */
    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ToolbarTitleBinding toolbar;

    @NonNull
    public final Label updateInformationOne;

    @NonNull
    public final Label updateInformationTitle;

    private UpdateInformationBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout contentLayout, @NonNull ToolbarTitleBinding toolbar,
            @NonNull Label updateInformationOne, @NonNull Label updateInformationTitle) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.toolbar = toolbar;
        this.updateInformationOne = updateInformationOne;
        this.updateInformationTitle = updateInformationTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UpdateInformationBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so a missing view can be named in the exception.
        int id;
        missingId: {
          // Cast before any id is assigned, so a root that is not a LinearLayout fails with
          // ClassCastException before any lookup runs; the throw below still gets a defined id
          // because every break follows an assignment to id.
          LinearLayout contentLayout = (LinearLayout) rootView;

        id = R.id.toolbar;
          View toolbar = ViewBindings.findChildViewById(rootView, id);
          if (toolbar == null) {
            break missingId;
          }
          // Built before the two Labels are searched; any exception from it propagates unchanged.
          ToolbarTitleBinding binding_toolbar = ToolbarTitleBinding.bind(toolbar);

        // If toolbar is present but update_information_one is absent, the exception names
        // update_information_one and update_information_title is never searched.
        id = R.id.update_information_one;
          Label updateInformationOne = ViewBindings.findChildViewById(rootView, id);
          if (updateInformationOne == null) {
            break missingId;
          }

        id = R.id.update_information_title;
          Label updateInformationTitle = ViewBindings.findChildViewById(rootView, id);
          if (updateInformationTitle == null) {
            break missingId;
          }

          return new UpdateInformationBinding((LinearLayout) rootView, contentLayout, binding_toolbar,
              updateInformationOne, updateInformationTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds an already inflated toolbar whose ConstraintLayout root holds an ImageView and a TextView.
 * The root itself is also exposed as contentLayout. bind finds the two children by id and throws
 * an exception naming the first one missing.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.ohc.sonicpro.R;

public final class ToolbarBackTitleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found under R.id.backBtn; the field name differs from the id.
     */
    @NonNull
    public final ImageView backButton;

    /**
     * Found under R.id.mTitle.
     */
    @NonNull
    public final TextView title;

    @NonNull
    public final ConstraintLayout contentLayout;

    private ToolbarBackTitleBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView backButton, @NonNull TextView title,
            @NonNull ConstraintLayout contentLayout) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.title = title;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarBackTitleBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so a missing view can be named in the exception.
        int id;
        missingId: {
        id = R.id.backBtn;
          ImageView backButton = ViewBindings.findChildViewById(rootView, id);
          if (backButton == null) {
            break missingId;
          }

        id = R.id.mTitle;
          TextView title = ViewBindings.findChildViewById(rootView, id);
          if (title == null) {
            break missingId;
          }

          // Same object as rootView; this cast runs after both lookups, so a wrong root type fails
          // here with ClassCastException rather than as a missing view.
          ConstraintLayout contentLayout = (ConstraintLayout) rootView;

          return new ToolbarBackTitleBinding((ConstraintLayout) rootView, backButton, title,
              contentLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

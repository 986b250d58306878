/*
 * Holds typed references to a header block under a LinearLayout root: a heading, an image, a
 * subheading and an included close toolbar. bind finds the four children by id in order and wraps
 * the toolbar view with CloseToolbarBinding.bind before building the holder. An absent child
 * raises a NullPointerException naming its id.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.ohc.sonicpro.R;

public final class HeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView heading;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView subheading;

  /**
   * Holds a nested binding; the toolbar's own children are reached through it.
   */
  @NonNull
  public final CloseToolbarBinding toolbar;

  private HeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView heading,
      @NonNull ImageView imageView, @NonNull TextView subheading,
      @NonNull CloseToolbarBinding toolbar) {
    this.rootView = rootView;
    this.heading = heading;
    this.imageView = imageView;
    this.subheading = subheading;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with its id when the view is missing.
    int id;
    missingId: {
      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.subheading;
      TextView subheading = ViewBindings.findChildViewById(rootView, id);
      if (subheading == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      CloseToolbarBinding binding_toolbar = CloseToolbarBinding.bind(toolbar);

      // The cast requires a LinearLayout root, and it runs last, after every lookup has succeeded.
      return new HeaderBinding((LinearLayout) rootView, heading, imageView, subheading,
          binding_toolbar);
    }
    // id holds the lookup that failed. For example, when only the subheading is absent, heading
    // and imageView pass first and R.id.subheading is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Connects a ConstraintLayout-rooted explanation screen to its description and title labels, a
 * custom image view and an included back-title toolbar. bind looks up desc, img_how_it_works,
 * title and toolbar in that order, stops at the first missing one and throws with its resource
 * name. The toolbar child is handed to ToolbarBackTitleBinding.bind, so the toolbar field holds
 * that nested binding rather than the raw view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.ohc.tuscany.handle_controls.ui.HowItWorksImage;
import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.ohc.sonicpro.R;

public final class HowItWorksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Label desc;

  /**
   * The field name differs from its resource ID: bind finds this view under R.id.img_how_it_works.
   */
  @NonNull
  public final HowItWorksImage howItWorksImage;

  @NonNull
  public final Label title;

  @NonNull
  public final ToolbarBackTitleBinding toolbar;

  private HowItWorksBinding(@NonNull ConstraintLayout rootView, @NonNull Label desc,
      @NonNull HowItWorksImage howItWorksImage, @NonNull Label title,
      @NonNull ToolbarBackTitleBinding toolbar) {
    this.rootView = rootView;
    this.desc = desc;
    this.howItWorksImage = howItWorksImage;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HowItWorksBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.desc;
      Label desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.img_how_it_works;
      HowItWorksImage howItWorksImage = ViewBindings.findChildViewById(rootView, id);
      if (howItWorksImage == null) {
        break missingId;
      }

      id = R.id.title;
      Label title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested binding is built from the view found under R.id.toolbar, and only after desc,
      // the image and title have all been found.
      ToolbarBackTitleBinding binding_toolbar = ToolbarBackTitleBinding.bind(toolbar);

      return new HowItWorksBinding((ConstraintLayout) rootView, desc, howItWorksImage, title,
          binding_toolbar);
    }
    // Reached only through a break, with id still naming the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

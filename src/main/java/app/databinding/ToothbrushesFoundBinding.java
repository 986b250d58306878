/*
 * Binds a LinearLayout-rooted result screen to an image, two text views, a try-again button and an
 * included close toolbar. bind looks up imageView, subheading, toolbar,
 * toothbrushes_found_textview and try_again_button in that order. The toolbar view is handed to
 * CloseToolbarBinding.bind, which checks the toolbar's own close button and title. A missing ID at
 * either level ends binding with a NullPointerException naming that ID.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.ohc.tuscany.views.Button;
import com.philips.ohc.sonicpro.R;

public final class ToothbrushesFoundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView subheading;

  /**
   * Nested binding over the toolbar child; its closeBtn and title fields reach into the included
   * layout.
   */
  @NonNull
  public final CloseToolbarBinding toolbar;

  @NonNull
  public final TextView toothbrushesFoundTextView;

  /**
   * Button here is the imported custom Button class, not android.widget.Button.
   */
  @NonNull
  public final Button tryAgainButton;

  private ToothbrushesFoundBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView subheading, @NonNull CloseToolbarBinding toolbar,
      @NonNull TextView toothbrushesFoundTextView, @NonNull Button tryAgainButton) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.subheading = subheading;
    this.toolbar = toolbar;
    this.toothbrushesFoundTextView = toothbrushesFoundTextView;
    this.tryAgainButton = tryAgainButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToothbrushesFoundBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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
      // If the toolbar lacks its close button or title, CloseToolbarBinding.bind throws here,
      // before toothbrushes_found_textview is checked; if the toolbar root is not a
      // ConstraintLayout, its cast fails after those lookups.
      CloseToolbarBinding binding_toolbar = CloseToolbarBinding.bind(toolbar);

      id = R.id.toothbrushes_found_textview;
      TextView toothbrushesFoundTextView = ViewBindings.findChildViewById(rootView, id);
      if (toothbrushesFoundTextView == null) {
        break missingId;
      }

      id = R.id.try_again_button;
      Button tryAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainButton == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and runs only after all five lookups succeed.
      return new ToothbrushesFoundBinding((LinearLayout) rootView, imageView, subheading,
          binding_toolbar, toothbrushesFoundTextView, tryAgainButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

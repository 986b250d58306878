/*
 * Holds typed references to a retry screen under a LinearLayout root: a try-again button, a
 * heading, an image, many text views and an included close toolbar. bind checks fourteen children
 * by id in a fixed order, wraps the toolbar view with CloseToolbarBinding.bind, and passes them
 * all to the private constructor. The first absent child ends binding with a NullPointerException
 * naming its id.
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

public final class TryAgainScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the UI views library's Button, not android.widget.Button. A different class at
   * R.id.btnTryAgain fails at assignment with ClassCastException.
   */
  @NonNull
  public final Button btnTryAgain;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView content11;

  @NonNull
  public final TextView content12;

  @NonNull
  public final TextView content13;

  @NonNull
  public final TextView content14;

  @NonNull
  public final TextView heading;

  @NonNull
  public final ImageView imageView;

  /**
   * The numbered text fields take their ids' names as they stand. The numbers skip values (10, 13,
   * 15, 16, 17), so each is its own lookup and there is no index to loop over.
   */
  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView17;

  /**
   * Holds a nested binding over the included toolbar view.
   */
  @NonNull
  public final CloseToolbarBinding toolbar;

  /**
   * The parameters follow the lookup order in bind. Swapping two TextView arguments would still
   * compile but would bind the wrong views.
   */
  private TryAgainScreenBinding(@NonNull LinearLayout rootView, @NonNull Button btnTryAgain,
      @NonNull TextView content, @NonNull TextView content11, @NonNull TextView content12,
      @NonNull TextView content13, @NonNull TextView content14, @NonNull TextView heading,
      @NonNull ImageView imageView, @NonNull TextView textView10, @NonNull TextView textView13,
      @NonNull TextView textView15, @NonNull TextView textView16, @NonNull TextView textView17,
      @NonNull CloseToolbarBinding toolbar) {
    this.rootView = rootView;
    this.btnTryAgain = btnTryAgain;
    this.content = content;
    this.content11 = content11;
    this.content12 = content12;
    this.content13 = content13;
    this.content14 = content14;
    this.heading = heading;
    this.imageView = imageView;
    this.textView10 = textView10;
    this.textView13 = textView13;
    this.textView15 = textView15;
    this.textView16 = textView16;
    this.textView17 = textView17;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TryAgainScreenBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with its id when the view is missing.
    int id;
    missingId: {
      id = R.id.btnTryAgain;
      Button btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content11;
      TextView content11 = ViewBindings.findChildViewById(rootView, id);
      if (content11 == null) {
        break missingId;
      }

      id = R.id.content12;
      TextView content12 = ViewBindings.findChildViewById(rootView, id);
      if (content12 == null) {
        break missingId;
      }

      id = R.id.content13;
      TextView content13 = ViewBindings.findChildViewById(rootView, id);
      if (content13 == null) {
        break missingId;
      }

      id = R.id.content14;
      TextView content14 = ViewBindings.findChildViewById(rootView, id);
      if (content14 == null) {
        break missingId;
      }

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

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      // Checked last, so CloseToolbarBinding.bind is reached only after the thirteen earlier views
      // are all found.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      CloseToolbarBinding binding_toolbar = CloseToolbarBinding.bind(toolbar);

      // The LinearLayout cast is the final check: a root of another type passes every lookup and
      // then throws ClassCastException.
      return new TryAgainScreenBinding((LinearLayout) rootView, btnTryAgain, content, content11,
          content12, content13, content14, heading, imageView, textView10, textView13, textView15,
          textView16, textView17, binding_toolbar);
    }
    // For example, if only textView15 is absent, ten lookups pass first (btnTryAgain through
    // textView13), and the message names R.id.textView15.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

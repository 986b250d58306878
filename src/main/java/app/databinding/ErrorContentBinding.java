/*
 * Binds an error layout rooted at a LinearLayout to typed references for its heading, subheading,
 * several text views, an image, a retry button and a nested action bar. bind checks each id in
 * turn and aborts with a NullPointerException at the first missing child. When all thirteen are
 * found, it wraps the toolbar view in an ActionBarBinding and passes the root and all references
 * to the private constructor.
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

public final class ErrorContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView content11;

  @NonNull
  public final TextView content12;

  @NonNull
  public final TextView content13;

  @NonNull
  public final TextView heading;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView subheading;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView16;

  /**
   * Button here is the imported views Button class, not android.widget.Button; a view with this id
   * of another type fails in bind with ClassCastException.
   */
  @NonNull
  public final Button btnTryAgain;

  /**
   * Holds an ActionBarBinding over the view with id toolbar, not that view itself.
   */
  @NonNull
  public final ActionBarBinding toolbar;

  /**
   * Parameters are positional and ten of them are TextViews, so reordering arguments compiles yet
   * binds fields to the wrong views. btnTryAgain sits near the end here, although bind looks it up
   * first.
   */
  private ErrorContentBinding(@NonNull final LinearLayout rootView, @NonNull final TextView content,
      @NonNull final TextView content11, @NonNull final TextView content12,
      @NonNull final TextView content13, @NonNull final TextView heading,
      @NonNull final ImageView imageView, @NonNull final TextView subheading,
      @NonNull final TextView textView10, @NonNull final TextView textView13,
      @NonNull final TextView textView15, @NonNull final TextView textView16,
      @NonNull final Button btnTryAgain, @NonNull final ActionBarBinding toolbar) {
    this.rootView = rootView;
    this.content = content;
    this.content11 = content11;
    this.content12 = content12;
    this.content13 = content13;
    this.heading = heading;
    this.imageView = imageView;
    this.subheading = subheading;
    this.textView10 = textView10;
    this.textView13 = textView13;
    this.textView15 = textView15;
    this.textView16 = textView16;
    this.btnTryAgain = btnTryAgain;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorContentBinding bind(@NonNull final View rootView) {
    // id holds the view looked up last; it is named in the exception when that view is missing.
    int id;
    missingId: {
      // btnTryAgain is checked first, so if it and any text view are both missing, the message
      // names btnTryAgain.
      id = R.id.btnTryAgain;
      final Button btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.content;
      final TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content11;
      final TextView content11 = ViewBindings.findChildViewById(rootView, id);
      if (content11 == null) {
        break missingId;
      }

      id = R.id.content12;
      final TextView content12 = ViewBindings.findChildViewById(rootView, id);
      if (content12 == null) {
        break missingId;
      }

      id = R.id.content13;
      final TextView content13 = ViewBindings.findChildViewById(rootView, id);
      if (content13 == null) {
        break missingId;
      }

      id = R.id.heading;
      final TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.imageView;
      final ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.subheading;
      final TextView subheading = ViewBindings.findChildViewById(rootView, id);
      if (subheading == null) {
        break missingId;
      }

      id = R.id.textView10;
      final TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView13;
      final TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView15;
      final TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textView16;
      final TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      final View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested binding is built only after the toolbar id resolves; the toolbar's own inner
      // lookups happen inside ActionBarBinding.bind.
      final ActionBarBinding binding_toolbar = ActionBarBinding.bind(toolbar);

      // Arguments follow the constructor's order, not the lookup order above, and the root is cast
      // to LinearLayout only at this point.
      return new ErrorContentBinding((LinearLayout) rootView, content, content11, content12, content13, heading, imageView, subheading, textView10, textView13, textView15, textView16, btnTryAgain, binding_toolbar);
    }
    // Reached only via break; the message carries the resource name of whichever id failed first.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

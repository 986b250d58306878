/*
 * Wraps a ConstraintLayout-rooted toolbar that has a close ImageView and a title TextView. bind
 * finds closeBtn first, then title, and throws a NullPointerException naming the first ID that is
 * absent; ToothbrushesFoundBinding calls it for its included toolbar.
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

public final class CloseToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView title;

  private CloseToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeBtn,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloseToolbarBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup, break leaves id set to that lookup's ID, which the code after the block
    // turns into the error message.
    missingId: {
      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout and runs only after both children were
      // found.
      return new CloseToolbarBinding((ConstraintLayout) rootView, closeBtn, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

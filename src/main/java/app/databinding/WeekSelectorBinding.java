/*
 * Binds a ConstraintLayout-rooted week picker to its close image, week RecyclerView, header text
 * and divider view. bind looks up imgClose, recyclerWeek, txtHeader and viewDivider in that order
 * and throws a NullPointerException naming the first absent ID. Otherwise the private constructor
 * stores all four children plus the root.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.ohc.sonicpro.R;

public final class WeekSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgClose;

  /**
   * The binding stores the RecyclerView reference only; it sets no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView recyclerWeek;

  @NonNull
  public final TextView txtHeader;

  /**
   * Typed as a plain View, so any view class under R.id.viewDivider satisfies the lookup.
   */
  @NonNull
  public final View viewDivider;

  private WeekSelectorBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgClose,
      @NonNull RecyclerView recyclerWeek, @NonNull TextView txtHeader, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.recyclerWeek = recyclerWeek;
    this.txtHeader = txtHeader;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeekSelectorBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to its ID, and the code after the block
    // builds the error message from that ID.
    missingId: {
      id = R.id.imgClose;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.recyclerWeek;
      RecyclerView recyclerWeek = ViewBindings.findChildViewById(rootView, id);
      if (recyclerWeek == null) {
        break missingId;
      }

      id = R.id.txtHeader;
      TextView txtHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtHeader == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout and runs only after all four children
      // were found.
      return new WeekSelectorBinding((ConstraintLayout) rootView, imgClose, recyclerWeek, txtHeader,
          viewDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a FrameLayout root holding a RecyclerView and a ProgressBar, and exposes both as fields
 * once bind has found them. bind checks the RecyclerView first, then the ProgressBar, and throws
 * with the name of the first one it cannot find.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.ohc.sonicpro.R;
import com.philips.platform.uid.view.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DayListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView dayRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  private DayListBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView dayRecyclerView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.dayRecyclerView = dayRecyclerView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Needs a root that is a FrameLayout. Any other type fails with ClassCastException at the
   * constructor call, after both lookups, rather than with the missing-view message.
   */
  @NonNull
  public static DayListBinding bind(@NonNull View rootView) {
    // A missing view leaves the block; its id is then reported.
    int id;
    missingId: {
      id = R.id.dayRecyclerView;
      RecyclerView dayRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (dayRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new DayListBinding((FrameLayout) rootView, dayRecyclerView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

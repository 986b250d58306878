/*
 * Binds a LinearLayout root to its single RecyclerView, failing with a NullPointerException that
 * names the id when that child is absent.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.ohc.sonicpro.R;

public final class WeeklyRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView weeklyRecyclerView;

  private WeeklyRecyclerBinding(@NonNull final LinearLayout rootView,
      @NonNull final RecyclerView weeklyRecyclerView) {
    this.rootView = rootView;
    this.weeklyRecyclerView = weeklyRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeeklyRecyclerBinding bind(@NonNull final View rootView) {
    // With only one lookup there is no labeled block, and id can be final because it never
    // changes.
    final int id = R.id.weeklyRecyclerView;
    final RecyclerView weeklyRecyclerView = ViewBindings.findChildViewById(rootView, id);
    if (weeklyRecyclerView == null) {
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast only after the RecyclerView is found, so a root of another type throws
    // ClassCastException here.
    return new WeeklyRecyclerBinding((LinearLayout) rootView, weeklyRecyclerView);
  }
}

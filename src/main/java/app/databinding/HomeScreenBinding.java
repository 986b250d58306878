/*
 * Binds a home layout rooted at a FrameLayout to its Compose host view, its RecyclerView and a
 * loader. bind looks up the three children by id in that order and throws a NullPointerException
 * naming the first one absent. Otherwise it casts the root and builds the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.ohc.sonicpro.R;
import com.philips.platform.uid.view.widget.ProgressBar;

public final class HomeScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final RecyclerView homeRecyclerView;

  /**
   * ProgressBar is the imported widget class, not android.widget.ProgressBar, so a view with id
   * loader of another type fails in bind with ClassCastException.
   */
  @NonNull
  public final ProgressBar loader;

  private HomeScreenBinding(@NonNull final FrameLayout rootView,
      @NonNull final ComposeView composeView, @NonNull final RecyclerView homeRecyclerView,
      @NonNull final ProgressBar loader) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.homeRecyclerView = homeRecyclerView;
    this.loader = loader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeScreenBinding bind(@NonNull final View rootView) {
    // id holds the view looked up last; it is named in the exception when that view is missing.
    int id;
    missingId: {
      id = R.id.composeView;
      final ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.homeRecyclerView;
      final RecyclerView homeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (homeRecyclerView == null) {
        break missingId;
      }

      id = R.id.loader;
      final ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; a root that is not a FrameLayout fails here
      // with ClassCastException.
      return new HomeScreenBinding((FrameLayout) rootView, composeView, homeRecyclerView, loader);
    }
    // Reached only by break; id still holds whichever of composeView, homeRecyclerView or loader
    // returned null.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

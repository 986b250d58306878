/*
 * Binds a screen made of a title bar and a RecyclerView under a LinearLayout root. bind looks each
 * up by id, wraps the title bar in a nested ToolbarBinding and throws a NullPointerException
 * naming the first missing id.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.ohc.sonicpro.R;

public final class PagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView pagerList;

  @NonNull
  public final ToolbarBinding titleBar;

  private PagerBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView pagerList,
      @NonNull ToolbarBinding titleBar) {
    this.rootView = rootView;
    this.pagerList = pagerList;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvPager;
      RecyclerView pagerList = ViewBindings.findChildViewById(rootView, id);
      if (pagerList == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // Fetched as a plain View because ToolbarBinding.bind, not this class, resolves its
      // contents.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      ToolbarBinding binding_titleBar = ToolbarBinding.bind(titleBar);

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new PagerBinding((LinearLayout) rootView, pagerList, binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

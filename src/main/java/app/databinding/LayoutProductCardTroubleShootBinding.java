/*
 * Binds a FrameLayout root to one FrameLayout child whose id is container. bind throws
 * NullPointerException naming that id when no view under the root carries it.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.philips.ohc.sonicpro.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutProductCardTroubleShootBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private LayoutProductCardTroubleShootBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProductCardTroubleShootBinding bind(@NonNull View rootView) {
    // A missing view leaves the block; its id is then reported.
    int id;
    // With a single lookup, the only id this block can report is container.
    missingId: {
      id = R.id.container;
      FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Root and child are separate views here, because the child comes from a search below the
      // root; RootFrameBinding instead reuses its root as the container.
      return new LayoutProductCardTroubleShootBinding((FrameLayout) rootView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

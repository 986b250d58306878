/*
 * Binds a progress screen with a RelativeLayout root into typed fields. bind() looks up a message
 * TextView and a ProgressBar, then wraps the view at R.id.title_bar in a nested
 * ToolbarTitleBinding. It passes all three to the private constructor, and the first missing view
 * is reported by resource name.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.ohc.sonicpro.R;
import com.philips.platform.uid.view.widget.ProgressBar;

public final class ProgressMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Holds a nested binding for the title bar rather than the view itself.
   */
  @NonNull
  public final ToolbarTitleBinding titleBar;

  private ProgressMessageBinding(@NonNull RelativeLayout rootView, @NonNull TextView messageText,
      @NonNull ProgressBar progressBar, @NonNull ToolbarTitleBinding titleBar) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.progressBar = progressBar;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressMessageBinding bind(@NonNull View rootView) {
    // Always holds the ID of the lookup in progress, so after a break it names the missing view.
    int id;
    // The first null lookup breaks out of this block to the throw, skipping the return.
    missingId: {
      id = R.id.messageTv;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.progressBarDart;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // titleBar1 is the binding built from the titleBar view. It runs only after the null check,
      // so it always receives a non-null view.
      ToolbarTitleBinding titleBar1 = ToolbarTitleBinding.bind(titleBar);

      // The root is cast only after every lookup succeeds, so a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new ProgressMessageBinding((RelativeLayout) rootView, messageText, progressBar,
          titleBar1);
    }
    // Reached only through a break. For example, if messageTv exists but progressBarDart does not,
    // id is R.id.progressBarDart.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

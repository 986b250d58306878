/*
 * Binds a dialog layout rooted at a LinearLayout to typed references for its progress bar, web
 * view and web view container. bind looks up each child by id in a fixed order and throws at the
 * first one it cannot find. Otherwise it casts the root and passes every reference to the private
 * constructor. The fields are final and set once, so a binding keeps pointing at the views it was
 * made from.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.ohc.sonicpro.R;

public final class BrowserWebviewDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  @NonNull
  public final RelativeLayout webViewContainer;

  private BrowserWebviewDialogFragmentBinding(@NonNull final LinearLayout rootView,
      @NonNull final ProgressBar progressBar, @NonNull final WebView webView,
      @NonNull final RelativeLayout webViewContainer) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.webView = webView;
    this.webViewContainer = webViewContainer;
  }

  /**
   * Returns the view passed to bind, typed as LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrowserWebviewDialogFragmentBinding bind(@NonNull final View rootView) {
    // id holds the view looked up last; it is named in the exception when that view is missing.
    int id;
    // A break out of this labeled block skips the return and falls through to the throw below. For
    // example, if progressBar is found but webView is not, id is still R.id.webView when the
    // message is built.
    missingId: {
      id = R.id.progressBar;
      final ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webView;
      final WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.webViewContainer;
      final RelativeLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root that is not a LinearLayout
      // fails here with ClassCastException rather than with the missing-view error.
      return new BrowserWebviewDialogFragmentBinding((LinearLayout) rootView, progressBar, webView, webViewContainer);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

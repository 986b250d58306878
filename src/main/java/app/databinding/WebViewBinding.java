/*
 * Binds a RelativeLayout root with seven child views, including a WebView and a ConstraintLayout
 * found under toolbar_bhm_share. bind looks up backButton, progressBar, title, toolbar_bhm_share,
 * toolbarShare, webView and webViewContainer in that order, casting the root partway through. It
 * throws with the resource name of the first ID that comes back null.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.ohc.sonicpro.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final Label title;

  /**
   * toolbar is a ConstraintLayout; the binding only requires the view under toolbar_bhm_share to
   * be that class or a subclass.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final WebView webView;

  /**
   * webViewContainer and container are both RelativeLayout but distinct: container is the root,
   * and webViewContainer is a child found by ID.
   */
  @NonNull
  public final RelativeLayout webViewContainer;

  private WebViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backButton,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout container, @NonNull Label title,
      @NonNull ConstraintLayout toolbar, @NonNull ImageView shareButton, @NonNull WebView webView,
      @NonNull RelativeLayout webViewContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.progressBar = progressBar;
    this.container = container;
    this.title = title;
    this.toolbar = toolbar;
    this.shareButton = shareButton;
    this.webView = webView;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the exception below.
    int id;
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root cast runs after backButton and progressBar are found, so those two are reported
      // missing before a wrong root class surfaces as ClassCastException.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.title;
      Label title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar_bhm_share;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarShare;
      // Each lookup starts from the root, so the code does not require toolbarShare to sit inside
      // toolbar_bhm_share for bind to succeed.
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.webViewContainer;
      RelativeLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      return new WebViewBinding((RelativeLayout) rootView, backButton, progressBar, container,
          title, toolbar, shareButton, webView, webViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With webView and webViewContainer both absent, id stops at webView, so the message names
    // only that resource.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

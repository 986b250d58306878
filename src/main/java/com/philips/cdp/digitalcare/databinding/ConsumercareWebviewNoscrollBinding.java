/*
 * Binds a RelativeLayout layout holding a ProgressBar and a WebView. inflate creates the tree and
 * can add it to a parent before passing its root to bind. bind finds common_webview_progress and
 * then webView by id, throwing a NullPointerException naming the first missing one, and reuses the
 * root itself as webViewParent.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.digitalcare.R;

public final class ConsumercareWebviewNoscrollBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar commonWebviewProgress;

  @NonNull
  public final WebView webView;

  /**
   * Same object as the root returned by getRoot, not a separate child.
   */
  @NonNull
  public final RelativeLayout webViewParent;

  private ConsumercareWebviewNoscrollBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar commonWebviewProgress, @NonNull WebView webView,
      @NonNull RelativeLayout webViewParent) {
    this.rootView = rootView;
    this.commonWebviewProgress = commonWebviewProgress;
    this.webView = webView;
    this.webViewParent = webViewParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumercareWebviewNoscrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumercareWebviewNoscrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so root is the layout itself, which bind casts. The addView
    // afterwards throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.consumercare_webview_noscroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumercareWebviewNoscrollBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.common_webview_progress;
      ProgressBar commonWebviewProgress = ViewBindings.findChildViewById(rootView, id);
      if (commonWebviewProgress == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root itself serves as webViewParent, so no lookup is made and this step cannot raise
      // the missing-view error. A root that is not a RelativeLayout fails this cast with
      // ClassCastException.
      RelativeLayout webViewParent = (RelativeLayout) rootView;

      return new ConsumercareWebviewNoscrollBinding((RelativeLayout) rootView,
          commonWebviewProgress, webView, webViewParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

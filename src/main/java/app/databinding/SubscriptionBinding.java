/*
 * Gives a subscription screen typed access to a WebView and a ToolbarTitleBinding under a
 * LinearLayout root that also serves as the container field. bind casts the root first, then finds
 * the WebView and the toolbar, throwing with the name of the first absent view.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.ohc.sonicpro.R;

public final class SubscriptionBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LinearLayout container;

    public final WebView subscriptionView;

    public final ToolbarTitleBinding toolbar;

    private SubscriptionBinding(LinearLayout rootView, LinearLayout container,
            WebView subscriptionView, ToolbarTitleBinding toolbar) {
        this.rootView = rootView;
        this.container = container;
        this.subscriptionView = subscriptionView;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SubscriptionBinding bind(View rootView) {
        // Cast before any lookup, so a root that is not a LinearLayout throws ClassCastException
        // before id is used.
        LinearLayout container = (LinearLayout) rootView;
        int id = R.id.subscription_view;
        WebView subscriptionView = (WebView) ViewBindings.findChildViewById(rootView, R.id.subscription_view);
        if (subscriptionView != null) {
            id = R.id.toolbar;
            View toolbarView = ViewBindings.findChildViewById(rootView, R.id.toolbar);
            if (toolbarView != null) {
                ToolbarTitleBinding toolbar = ToolbarTitleBinding.bind(toolbarView);
                // container fills both rootView and container, so getRoot() and container are the
                // same object.
                return new SubscriptionBinding(container, container, subscriptionView, toolbar);
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

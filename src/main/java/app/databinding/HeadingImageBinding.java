/*
 * Gives a screen with a heading, a subheading, a further text under R.id.content13, an image and a
 * continue button typed access to those views, under a LinearLayout root. bind looks up six views
 * in order and wraps the toolbar region in a CloseToolbarBinding. It either builds the binding or
 * throws naming the first absent view.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.ohc.tuscany.views.Button;
import com.philips.ohc.sonicpro.R;

public final class HeadingImageBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Typed as the Button class imported from the views package, not android.widget.Button, so the
     * cast in bind needs that class in the layout.
     */
    public final Button btnContinue;

    public final TextView content13;

    public final TextView heading;

    public final ImageView imageView;

    public final TextView subheading;

    /**
     * A nested CloseToolbarBinding built from the view found under R.id.toolbar, not a View
     * itself.
     */
    public final CloseToolbarBinding toolbar;

    private HeadingImageBinding(LinearLayout rootView, Button btnContinue, TextView content13,
            TextView heading, ImageView imageView, TextView subheading, CloseToolbarBinding toolbar
    ) {
        this.rootView = rootView;
        this.btnContinue = btnContinue;
        this.content13 = content13;
        this.heading = heading;
        this.imageView = imageView;
        this.subheading = subheading;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static HeadingImageBinding bind(View rootView) {
        int id = R.id.btnContinue;
        Button btnContinue = (Button) ViewBindings.findChildViewById(rootView, R.id.btnContinue);
        if (btnContinue != null) {
            id = R.id.content13;
            TextView content13 = (TextView) ViewBindings.findChildViewById(rootView, R.id.content13);
            if (content13 != null) {
                id = R.id.heading;
                TextView heading = (TextView) ViewBindings.findChildViewById(rootView, R.id.heading);
                if (heading != null) {
                    id = R.id.imageView;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView);
                    if (imageView != null) {
                        id = R.id.subheading;
                        TextView subheading = (TextView) ViewBindings.findChildViewById(rootView, R.id.subheading);
                        if (subheading != null) {
                            id = R.id.toolbar;
                            // Only presence is checked here. The toolbar's inner views are
                            // resolved by CloseToolbarBinding.bind, which runs last, after the
                            // five other lookups.
                            View toolbarView = ViewBindings.findChildViewById(rootView, R.id.toolbar);
                            if (toolbarView != null) {
                                CloseToolbarBinding toolbar = CloseToolbarBinding.bind(toolbarView);
                                // The root is cast to LinearLayout only here, so a root of another
                                // type throws ClassCastException after every lookup has passed.
                                return new HeadingImageBinding((LinearLayout) rootView, btnContinue, content13, heading, imageView, subheading, toolbar);
                            }
                        }
                    }
                }
            }
        }
        // For example, with no R.id.heading view, id holds R.id.heading, and imageView, subheading
        // and toolbar are never looked up.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

/*
 * Gives a progress screen typed access to a single ProgressBar under a RelativeLayout root, which
 * also serves as the container field.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.ohc.sonicpro.R;

public final class ProgressBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final RelativeLayout container;

    public final ProgressBar progressBarFwService;

    private ProgressBinding(RelativeLayout rootView, RelativeLayout container,
            ProgressBar progressBarFwService) {
        this.rootView = rootView;
        this.container = container;
        this.progressBarFwService = progressBarFwService;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ProgressBinding bind(View rootView) {
        // The cast comes before any lookup, so a root that is not a RelativeLayout throws
        // ClassCastException before id is set.
        RelativeLayout container = (RelativeLayout) rootView;
        int id = R.id.progressBarFwService;
        ProgressBar progressBarFwService = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressBarFwService);
        // The root is passed as both rootView and container. If the ProgressBar is absent, id is
        // R.id.progressBarFwService and the throw below names it.
        if (progressBarFwService != null) return new ProgressBinding(container, container, progressBarFwService);
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

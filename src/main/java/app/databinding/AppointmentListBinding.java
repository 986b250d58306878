/*
 * Gives an appointment list screen typed access to a loading indicator, a ListView and a toolbar,
 * under a FrameLayout root. bind looks the views up in order and treats the root itself as the
 * container. It wraps the toolbar region in a ToolbarTitleBinding and throws naming the first
 * absent view.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.ohc.sonicpro.R;

public final class AppointmentListBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final LinearLayout loadingProgressBar;

    public final ListView myAppointmentListView;

    public final FrameLayout container;

    /**
     * Bound with ToolbarTitleBinding, not the ToolbarBinding used by the appointment detail
     * binding.
     */
    public final ToolbarTitleBinding toolbar;

    private AppointmentListBinding(FrameLayout rootView, LinearLayout loadingProgressBar,
            ListView myAppointmentListView, FrameLayout container, ToolbarTitleBinding toolbar) {
        this.rootView = rootView;
        this.loadingProgressBar = loadingProgressBar;
        this.myAppointmentListView = myAppointmentListView;
        this.container = container;
        this.toolbar = toolbar;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static AppointmentListBinding bind(View rootView) {
        int id = R.id.loadingProgressBar;
        LinearLayout loadingProgressBar = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.loadingProgressBar);
        if (loadingProgressBar != null) {
            id = R.id.myAppointmentListView;
            ListView myAppointmentListView = (ListView) ViewBindings.findChildViewById(rootView, R.id.myAppointmentListView);
            if (myAppointmentListView != null) {
                // The root itself, cast to FrameLayout while id stays at
                // R.id.myAppointmentListView. A root of another type throws ClassCastException
                // here, after two lookups pass.
                FrameLayout container = (FrameLayout) rootView;
                id = R.id.toolbar;
                View toolbarView = ViewBindings.findChildViewById(rootView, R.id.toolbar);
                if (toolbarView != null) {
                    ToolbarTitleBinding toolbar = ToolbarTitleBinding.bind(toolbarView);
                    return new AppointmentListBinding((FrameLayout) rootView, loadingProgressBar, myAppointmentListView, container, toolbar);
                }
            }
        }
        // For example, if the ListView is missing, id still holds R.id.myAppointmentListView, set
        // just before its lookup, so the message names that view.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

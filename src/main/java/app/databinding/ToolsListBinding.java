/*
 * Binds a LinearLayout root that holds an included toolbar and a ListView, failing with a
 * NullPointerException that names the first missing id.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.philips.ohc.sonicpro.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolsListBinding implements ViewBinding {
    private final LinearLayout root;

    public final LinearLayout contentLayout;

    public final ToolbarTitleBinding toolbar;

    public final ListView toolsList;

    private ToolsListBinding(LinearLayout rootView, LinearLayout contentLayout,
            ToolbarTitleBinding toolbar, ListView toolsList) {
        this.root = rootView;
        this.contentLayout = contentLayout;
        this.toolbar = toolbar;
        this.toolsList = toolsList;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The root is cast to LinearLayout before any lookup, so a wrong root type throws
     * ClassCastException before the toolbar is searched. contentLayout and the root field end up
     * as the same object.
     */
    public static ToolsListBinding bind(View rootView) {
        LinearLayout contentLayout = (LinearLayout) rootView;
        int id;
        missingId: {
            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The toolbar is bound before the list is looked up, so a missing list id is reported
            // only after this nested bind has succeeded.
            ToolbarTitleBinding binding_toolbar = ToolbarTitleBinding.bind(toolbar);

            id = R.id.toolsListView;
            ListView toolsList = (ListView) ViewBindings.findChildViewById(rootView, id);
            if (toolsList == null) {
                break missingId;
            }

            return new ToolsListBinding((LinearLayout) rootView, contentLayout, binding_toolbar, toolsList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

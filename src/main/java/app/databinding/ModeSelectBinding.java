/*
 * Gives a mode selection screen typed access to a RecyclerView, a Label, a mask view and a
 * toolbar, under a RelativeLayout root. bind looks these up in order and binds the toolbar region
 * with ToolbarBackTitleBinding as soon as it is found. It then either builds the binding or throws
 * naming the first absent view.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.ohc.sonicpro.R;

public final class ModeSelectBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final RecyclerView rvModeSelect;

    public final ToolbarBackTitleBinding toolbar;

    public final Label tvSelectMode;

    /**
     * A plain View, so any view class under R.id.view_mask passes, since no cast is applied.
     */
    public final View viewMask;

    private ModeSelectBinding(RelativeLayout rootView, RecyclerView rvModeSelect,
            ToolbarBackTitleBinding toolbar, Label tvSelectMode, View viewMask) {
        this.rootView = rootView;
        this.rvModeSelect = rvModeSelect;
        this.toolbar = toolbar;
        this.tvSelectMode = tvSelectMode;
        this.viewMask = viewMask;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ModeSelectBinding bind(View rootView) {
        int id = R.id.rv_mode_select;
        RecyclerView rvModeSelect = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rv_mode_select);
        if (rvModeSelect != null) {
            id = R.id.toolbar;
            View toolbarView = ViewBindings.findChildViewById(rootView, R.id.toolbar);
            if (toolbarView != null) {
                // Runs before the Label and mask lookups, so the toolbar is already bound even
                // when a later lookup fails and bind throws.
                ToolbarBackTitleBinding toolbar = ToolbarBackTitleBinding.bind(toolbarView);
                id = R.id.tv_select_mode;
                Label tvSelectMode = (Label) ViewBindings.findChildViewById(rootView, R.id.tv_select_mode);
                if (tvSelectMode != null) {
                    id = R.id.view_mask;
                    View viewMask = ViewBindings.findChildViewById(rootView, R.id.view_mask);
                    if (viewMask != null) {
                        return new ModeSelectBinding((RelativeLayout) rootView, rvModeSelect, toolbar, tvSelectMode, viewMask);
                    }
                }
            }
        }
        // For example, a missing tv_select_mode leaves id at R.id.tv_select_mode, and the throw
        // happens after the toolbar was already bound.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

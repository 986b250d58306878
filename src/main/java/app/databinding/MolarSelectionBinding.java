/*
 * Gives a molar selection screen typed access to its views under a LinearLayout root. These are
 * three message Labels, four Labels named for the lower and upper, left and right molars, a button
 * row, a MeldaDexPelveRixView and a toolbar. bind runs ten lookups in a fixed order, with the root
 * cast to LinearLayout partway through. It wraps the toolbar region in a ToolbarBinding last. The
 * result is either a fully filled binding or an exception naming the first absent view.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.cdp.ohc.tuscany.views.pelverix.MeldaDexPelveRixView;
import com.philips.ohc.sonicpro.R;

public final class MolarSelectionBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * The three message Labels are looked up first, so a failure among them stops bind before any
     * molar Label is searched.
     */
    public final Label messageBottom;

    public final Label messageCenter;

    public final Label messageTitle;

    /**
     * The four molar Labels are looked up lower-left, lower-right, upper-left, upper-right. That
     * order decides which one is reported when several are absent.
     */
    public final Label molarSelectLowerLeftView;

    public final Label molarSelectLowerRightView;

    public final Label molarSelectUpperLeftView;

    public final Label molarSelectUpperRightView;

    /**
     * Looked up by id, unlike rootLayout.
     */
    public final LinearLayout molarSelectionBtnLayout;

    /**
     * The root view itself, not a looked-up child, so getRoot() and rootLayout return the same
     * object.
     */
    public final LinearLayout rootLayout;

    public final MeldaDexPelveRixView molarSettingsPelveRixView;

    public final ToolbarBinding toolbar;

    /**
     * Stores its arguments without checks; bind is the only caller and has already tested each
     * looked-up value for null.
     */
    private MolarSelectionBinding(LinearLayout rootView, Label messageBottom, Label messageCenter,
            Label messageTitle, Label molarSelectLowerLeftView, Label molarSelectLowerRightView,
            Label molarSelectUpperLeftView, Label molarSelectUpperRightView,
            LinearLayout molarSelectionBtnLayout, LinearLayout rootLayout,
            MeldaDexPelveRixView molarSettingsPelveRixView, ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.messageBottom = messageBottom;
        this.messageCenter = messageCenter;
        this.messageTitle = messageTitle;
        this.molarSelectLowerLeftView = molarSelectLowerLeftView;
        this.molarSelectLowerRightView = molarSelectLowerRightView;
        this.molarSelectUpperLeftView = molarSelectUpperLeftView;
        this.molarSelectUpperRightView = molarSelectUpperRightView;
        this.molarSelectionBtnLayout = molarSelectionBtnLayout;
        this.rootLayout = rootLayout;
        this.molarSettingsPelveRixView = molarSettingsPelveRixView;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Expects the inflated root of the matching layout. Every result is cast to its field type, so
     * a view of the wrong class under a right id throws ClassCastException rather than the
     * missing-view error.
     */
    public static MolarSelectionBinding bind(View rootView) {
        // id is set before each lookup, so at the throw it names the view whose lookup returned
        // null.
        int id = R.id.messageBottom;
        Label messageBottom = (Label) ViewBindings.findChildViewById(rootView, R.id.messageBottom);
        if (messageBottom != null) {
            id = R.id.messageCenter;
            Label messageCenter = (Label) ViewBindings.findChildViewById(rootView, R.id.messageCenter);
            if (messageCenter != null) {
                id = R.id.messageTitle;
                Label messageTitle = (Label) ViewBindings.findChildViewById(rootView, R.id.messageTitle);
                if (messageTitle != null) {
                    id = R.id.molar_select_lower_left_view;
                    Label molarSelectLowerLeftView = (Label) ViewBindings.findChildViewById(rootView, R.id.molar_select_lower_left_view);
                    if (molarSelectLowerLeftView != null) {
                        id = R.id.molar_select_lower_right_view;
                        Label molarSelectLowerRightView = (Label) ViewBindings.findChildViewById(rootView, R.id.molar_select_lower_right_view);
                        if (molarSelectLowerRightView != null) {
                            id = R.id.molar_select_upper_left_view;
                            Label molarSelectUpperLeftView = (Label) ViewBindings.findChildViewById(rootView, R.id.molar_select_upper_left_view);
                            if (molarSelectUpperLeftView != null) {
                                id = R.id.molar_select_upper_right_view;
                                Label molarSelectUpperRightView = (Label) ViewBindings.findChildViewById(rootView, R.id.molar_select_upper_right_view);
                                if (molarSelectUpperRightView != null) {
                                    id = R.id.molar_selection_btn_layout;
                                    LinearLayout molarSelectionBtnLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.molar_selection_btn_layout);
                                    if (molarSelectionBtnLayout != null) {
                                        // The root is cast mid-chain without updating id. A
                                        // non-LinearLayout root throws ClassCastException here,
                                        // after nine lookups have passed and before
                                        // molarSettingsPelveRixView is searched.
                                        LinearLayout rootLayout = (LinearLayout) rootView;
                                        id = R.id.molarSettingsPelveRixView;
                                        // The mouth map must be a MeldaDexPelveRixView in the
                                        // layout, or this cast throws ClassCastException.
                                        MeldaDexPelveRixView molarSettingsPelveRixView = (MeldaDexPelveRixView) ViewBindings.findChildViewById(rootView, R.id.molarSettingsPelveRixView);
                                        if (molarSettingsPelveRixView != null) {
                                            id = R.id.toolbar;
                                            View toolbarView = ViewBindings.findChildViewById(rootView, R.id.toolbar);
                                            if (toolbarView != null) {
                                                // The toolbar view is wrapped by ToolbarBinding.bind
                                                // only after it is found, and this is the last step
                                                // before construction.
                                                ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);
                                                // The root is cast to LinearLayout a second time for
                                                // rootView; it is the same object as rootLayout.
                                                return new MolarSelectionBinding((LinearLayout) rootView, messageBottom, messageCenter, messageTitle, molarSelectLowerLeftView, molarSelectLowerRightView, molarSelectUpperLeftView, molarSelectUpperRightView, molarSelectionBtnLayout, rootLayout, molarSettingsPelveRixView, toolbar);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if molar_select_upper_left_view is absent, the five lookups before it pass
        // and id is R.id.molar_select_upper_left_view. The upper-right, button row, PelveRix and
        // toolbar lookups never run.
        String resourceName = rootView.getResources().getResourceName(id);
        // Throws rather than returning null, so this path never yields a binding with a null
        // field.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

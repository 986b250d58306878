/*
 * Wraps an inflated reset handle layout in typed references. bind finds its single required child
 * by id and passes it to ResetHandleDialogBoxBinding.bind, so the nested dialog's own close button
 * is checked as well. getRoot hands back the LinearLayout root.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.ohc.sonicpro.R;

/**
 * Typed view references of the reset handle dialog layout; the included dialog box is kept as its
 * own binding, so its close button is reached through layoutDialog.
 */
public final class ImuTroubleshootingResetHandleLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ResetHandleDialogBoxBinding layoutDialog;

    private ImuTroubleshootingResetHandleLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull ResetHandleDialogBoxBinding layoutDialog) {
        this.rootView = rootView;
        this.layoutDialog = layoutDialog;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImuTroubleshootingResetHandleLayoutBinding bind(@NonNull View rootView) {
        int id = R.id.layout_dialog;
        View layoutDialog = ViewBindings.findChildViewById(rootView, id);
        if (layoutDialog == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Arguments are evaluated left to right, so the LinearLayout cast of the root runs before
        // the nested bind. A wrong root type therefore throws ClassCastException before a missing
        // btn_close inside the dialog can be reported.
        return new ImuTroubleshootingResetHandleLayoutBinding((LinearLayout) rootView,
                ResetHandleDialogBoxBinding.bind(layoutDialog));
    }
}

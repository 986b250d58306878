/*
 * Binds the dialog box layout. bind requires a btn_close ImageView under the root and throws
 * NullPointerException naming that id when it is absent. getRoot returns the LinearLayout root.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.ohc.sonicpro.R;

/**
 * Typed view references of the reset handle dialog box: its close button.
 */
public final class ResetHandleDialogBoxBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView btnClose;

    private ResetHandleDialogBoxBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose) {
        this.rootView = rootView;
        this.btnClose = btnClose;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ResetHandleDialogBoxBinding bind(@NonNull View rootView) {
        int id = R.id.btn_close;
        ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
        if (btnClose == null) {
            // getResourceName turns the numeric id into its full package:type/name form, so the
            // message is readable.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root cast runs only once btn_close is found, so a root of another type fails with
        // ClassCastException after the child check has passed.
        return new ResetHandleDialogBoxBinding((LinearLayout) rootView, btnClose);
    }
}

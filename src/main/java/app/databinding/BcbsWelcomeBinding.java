/*
 * Gives a Bcbs welcome screen typed access to its description and message texts, image, continue
 * button and inner layout, under a LinearLayout root. bind tries five lookups in order, each only
 * if the one before succeeded. It then either builds the binding or throws naming the first absent
 * view.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.ohc.sonicpro.R;

public final class BcbsWelcomeBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView bcbsWelcomeDesc;

    public final ImageView bcbsWelcomeImage;

    public final TextView bcbsWelcomeMessage;

    /**
     * Typed as AppCompatButton, so the view under R.id.btn_continue must be an AppCompatButton or
     * a subclass; anything else makes the cast in bind throw ClassCastException.
     */
    public final AppCompatButton btnContinue;

    /**
     * A child RelativeLayout found by id, distinct from the LinearLayout root that is held only
     * privately.
     */
    public final RelativeLayout innerContainer;

    private BcbsWelcomeBinding(LinearLayout rootView, TextView bcbsWelcomeDesc,
            ImageView bcbsWelcomeImage, TextView bcbsWelcomeMessage, AppCompatButton btnContinue,
            RelativeLayout innerContainer) {
        this.rootView = rootView;
        this.bcbsWelcomeDesc = bcbsWelcomeDesc;
        this.bcbsWelcomeImage = bcbsWelcomeImage;
        this.bcbsWelcomeMessage = bcbsWelcomeMessage;
        this.btnContinue = btnContinue;
        this.innerContainer = innerContainer;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static BcbsWelcomeBinding bind(View rootView) {
        int id = R.id.bcbs_welcome_desc;
        TextView bcbsWelcomeDesc = (TextView) ViewBindings.findChildViewById(rootView, R.id.bcbs_welcome_desc);
        if (bcbsWelcomeDesc != null) {
            id = R.id.bcbs_welcome_image;
            ImageView bcbsWelcomeImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.bcbs_welcome_image);
            if (bcbsWelcomeImage != null) {
                id = R.id.bcbs_welcome_message;
                TextView bcbsWelcomeMessage = (TextView) ViewBindings.findChildViewById(rootView, R.id.bcbs_welcome_message);
                if (bcbsWelcomeMessage != null) {
                    id = R.id.btn_continue;
                    AppCompatButton btnContinue = (AppCompatButton) ViewBindings.findChildViewById(rootView, R.id.btn_continue);
                    if (btnContinue != null) {
                        id = R.id.inner_container;
                        RelativeLayout innerContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.inner_container);
                        if (innerContainer != null) {
                            // The root is cast to LinearLayout only here, after all five lookups.
                            // A root of another type throws ClassCastException at this point
                            // rather than the missing-view error.
                            return new BcbsWelcomeBinding((LinearLayout) rootView, bcbsWelcomeDesc, bcbsWelcomeImage, bcbsWelcomeMessage, btnContinue, innerContainer);
                        }
                    }
                }
            }
        }
        // For example, if the image is missing, id is R.id.bcbs_welcome_image and the three later
        // lookups never run.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

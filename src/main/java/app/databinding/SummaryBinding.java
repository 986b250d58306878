/*
 * Gathers the views of a summary screen into one binding that never changes after it is built;
 * these include a Mouth3DController, a SummaryPelveRixView and two included layouts. bind looks up
 * each id in turn under the root and stops at the first absent one, throwing a
 * NullPointerException that names it. The included popup and tab row are bound by
 * InterstitialBinding.bind and SessionTabsBinding.bind as soon as each is found. Because of that,
 * the included layouts' own required views are checked in the middle of the outer lookup sequence.
 * The root serves as both root and contentLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.philips.cdp.ohc.tuscany.mouthgl.Mouth3DController;
import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.cdp.ohc.tuscany.views.pelverix.SummaryPelveRixView;
import com.philips.ohc.sonicpro.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SummaryBinding implements ViewBinding {
    private final RelativeLayout root;

    public final ImageView batteryIcon;

    public final Label batteryLabel;

    public final Label brushingTimeLabel;

    public final Mouth3DController mouth3D;

    /**
     * Holds the binding for the included popup layout, not the popup view itself.
     */
    public final InterstitialBinding popupObvibex;

    public final SummaryPelveRixView pelveRixView;

    public final RelativeLayout sparkleLayout;

    public final ImageView closeButton;

    public final RelativeLayout contentLayout;

    /**
     * Holds the binding of the included tab row; its three tab buttons are reached through this
     * field.
     */
    public final SessionTabsBinding summaryTabs;

    public final Label titleLabel;

    public final LinearLayout timeLayout;

    public final ImageView toggle3DButton;

    /**
     * The argument order must follow bind's call, because several ImageView, Label and
     * RelativeLayout parameters sit next to others of the same type and a swap would still
     * compile.
     */
    private SummaryBinding(RelativeLayout rootView, ImageView batteryIcon, Label batteryLabel,
            Label brushingTimeLabel, Mouth3DController mouth3D,
            InterstitialBinding popupObvibex, SummaryPelveRixView pelveRixView,
            RelativeLayout sparkleLayout, ImageView closeButton, RelativeLayout contentLayout,
            SessionTabsBinding summaryTabs, Label titleLabel, LinearLayout timeLayout,
            ImageView toggle3DButton) {
        this.root = rootView;
        this.batteryIcon = batteryIcon;
        this.batteryLabel = batteryLabel;
        this.brushingTimeLabel = brushingTimeLabel;
        this.mouth3D = mouth3D;
        this.popupObvibex = popupObvibex;
        this.pelveRixView = pelveRixView;
        this.sparkleLayout = sparkleLayout;
        this.closeButton = closeButton;
        this.contentLayout = contentLayout;
        this.summaryTabs = summaryTabs;
        this.titleLabel = titleLabel;
        this.timeLayout = timeLayout;
        this.toggle3DButton = toggle3DButton;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    public static SummaryBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.battery_icon;
            ImageView batteryIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (batteryIcon == null) {
                break missingId;
            }

            id = R.id.battery_label;
            Label batteryLabel = (Label) ViewBindings.findChildViewById(rootView, id);
            if (batteryLabel == null) {
                break missingId;
            }

            id = R.id.brushingTime;
            Label brushingTimeLabel = (Label) ViewBindings.findChildViewById(rootView, id);
            if (brushingTimeLabel == null) {
                break missingId;
            }

            id = R.id.mouth3D;
            Mouth3DController mouth3D = (Mouth3DController) ViewBindings.findChildViewById(rootView, id);
            if (mouth3D == null) {
                break missingId;
            }

            id = R.id.popupObvibex;
            // Fetched as a plain View so it can be handed to InterstitialBinding.bind.
            View popupObvibex = ViewBindings.findChildViewById(rootView, id);
            if (popupObvibex == null) {
                break missingId;
            }
            // Called only once the view is non-null. Any exception thrown inside it propagates
            // unchanged and skips this method's own message, and the lookups after this point do
            // not run.
            InterstitialBinding binding_popupObvibex = InterstitialBinding.bind(popupObvibex);

            id = R.id.progressPelveRixView;
            SummaryPelveRixView pelveRixView = (SummaryPelveRixView) ViewBindings.findChildViewById(rootView, id);
            if (pelveRixView == null) {
                break missingId;
            }

            id = R.id.sparkleLayout;
            RelativeLayout sparkleLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (sparkleLayout == null) {
                break missingId;
            }

            id = R.id.summary_close_button;
            ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            // Cast without a lookup, so a root that is not a RelativeLayout fails here with
            // ClassCastException after eight successful lookups.
            RelativeLayout contentLayout = (RelativeLayout) rootView;

            id = R.id.summaryTabLayout;
            View summaryTabs = ViewBindings.findChildViewById(rootView, id);
            if (summaryTabs == null) {
                break missingId;
            }
            // SessionTabsBinding.bind throws its own NullPointerException if a tab is absent. For
            // example, a tab row without the pressure button fails with a message naming the
            // pressure id, not summaryTabLayout.
            SessionTabsBinding binding_summaryTabs = SessionTabsBinding.bind(summaryTabs);

            id = R.id.summary_title;
            Label titleLabel = (Label) ViewBindings.findChildViewById(rootView, id);
            if (titleLabel == null) {
                break missingId;
            }

            id = R.id.time_layout;
            LinearLayout timeLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (timeLayout == null) {
                break missingId;
            }

            id = R.id.toggle3DButton;
            ImageView toggle3DButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (toggle3DButton == null) {
                break missingId;
            }

            // The root and contentLayout fields both receive the same RelativeLayout.
            return new SummaryBinding((RelativeLayout) rootView, batteryIcon, batteryLabel,
                    brushingTimeLabel, mouth3D, binding_popupObvibex, pelveRixView,
                    sparkleLayout, closeButton, contentLayout, binding_summaryTabs, titleLabel,
                    timeLayout, toggle3DButton);
        }
        // Reached only through a break, so id holds whichever outer id failed and never an id from
        // a nested binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

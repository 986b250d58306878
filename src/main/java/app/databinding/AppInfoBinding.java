/*
 * Holds direct references to the views of an app-information screen so callers can reach them
 * without looking them up again. The static bind method finds each required child under a given
 * root view by resource id, in a fixed order. It builds the binding only when every child is
 * present, and it wraps the toolbar child in its own ToolbarTitleBinding. The first missing id
 * stops the lookup and is reported by its resource name in a NullPointerException. Once built, the
 * object never changes, and getRoot returns the same root view that was passed to bind.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.ohc.sonicpro.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * After bind succeeds, every public field refers to a non-null view found under root.
 */
public final class AppInfoBinding implements ViewBinding {
    /**
     * This is the same object bind received, typed as ConstraintLayout; the binding never creates
     * or inflates views itself.
     */
    private final ConstraintLayout root;

    public final Label appText;

    public final Label appTextView;

    public final Label ctnText;

    public final Label ctnTextView;

    public final Label deviceName;

    public final Label deviceNameTextView;

    public final Label firmwareText;

    public final Label firmwareTextView;

    public final View lineSeparator1;

    public final View lineSeparator2;

    public final View lineSeparator3;

    public final View lineSeparator4;

    public final View lineSeparator5;

    public final Label osNameText;

    public final Label osNameTextView;

    /**
     * This is a nested binding for the included toolbar layout, built from the toolbar child view
     * rather than kept as a plain view reference.
     */
    public final ToolbarTitleBinding toolbar;

    /**
     * The constructor is private, so the only way to get an instance is bind, which has already
     * checked that every argument is non-null.
     */
    private AppInfoBinding(ConstraintLayout rootView, Label appText, Label appTextView,
            Label ctnText, Label ctnTextView, Label deviceName, Label deviceNameTextView,
            Label firmwareText, Label firmwareTextView, View lineSeparator1,
            View lineSeparator2, View lineSeparator3, View lineSeparator4,
            View lineSeparator5, Label osNameText, Label osNameTextView, ToolbarTitleBinding toolbar) {
        this.root = rootView;
        this.appText = appText;
        this.appTextView = appTextView;
        this.ctnText = ctnText;
        this.ctnTextView = ctnTextView;
        this.deviceName = deviceName;
        this.deviceNameTextView = deviceNameTextView;
        this.firmwareText = firmwareText;
        this.firmwareTextView = firmwareTextView;
        this.lineSeparator1 = lineSeparator1;
        this.lineSeparator2 = lineSeparator2;
        this.lineSeparator3 = lineSeparator3;
        this.lineSeparator4 = lineSeparator4;
        this.lineSeparator5 = lineSeparator5;
        this.osNameText = osNameText;
        this.osNameTextView = osNameTextView;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Each step sets id before its lookup, so a null result can break out of the labeled block
     * with id still naming the view that failed. For example, if appText and appTextView are found
     * but ctnText is not, id equals R.id.ctnText when the block is left, and the message names
     * that resource; the later ids are never searched. A view of the wrong type fails at its cast
     * with ClassCastException instead, because casting null succeeds and the null check comes
     * after the cast.
     */
    public static AppInfoBinding bind(View rootView) {
        // Declared outside the block so the error path below can read which id was tried last.
        int id;
        missingId: {
            id = R.id.appText;
            Label appText = (Label) ViewBindings.findChildViewById(rootView, id);
            if (appText == null) {
                break missingId;
            }

            id = R.id.appTextView;
            Label appTextView = (Label) ViewBindings.findChildViewById(rootView, id);
            if (appTextView == null) {
                break missingId;
            }

            id = R.id.ctnText;
            Label ctnText = (Label) ViewBindings.findChildViewById(rootView, id);
            if (ctnText == null) {
                break missingId;
            }

            id = R.id.ctnTextView;
            Label ctnTextView = (Label) ViewBindings.findChildViewById(rootView, id);
            if (ctnTextView == null) {
                break missingId;
            }

            id = R.id.deviceName;
            Label deviceName = (Label) ViewBindings.findChildViewById(rootView, id);
            if (deviceName == null) {
                break missingId;
            }

            id = R.id.deviceNameTextView;
            Label deviceNameTextView = (Label) ViewBindings.findChildViewById(rootView, id);
            if (deviceNameTextView == null) {
                break missingId;
            }

            id = R.id.firmwareText;
            Label firmwareText = (Label) ViewBindings.findChildViewById(rootView, id);
            if (firmwareText == null) {
                break missingId;
            }

            id = R.id.firmwareTextView;
            Label firmwareTextView = (Label) ViewBindings.findChildViewById(rootView, id);
            if (firmwareTextView == null) {
                break missingId;
            }

            id = R.id.lineSeparator1;
            View lineSeparator1 = ViewBindings.findChildViewById(rootView, id);
            if (lineSeparator1 == null) {
                break missingId;
            }

            id = R.id.lineSeparator2;
            View lineSeparator2 = ViewBindings.findChildViewById(rootView, id);
            if (lineSeparator2 == null) {
                break missingId;
            }

            id = R.id.lineSeparator3;
            View lineSeparator3 = ViewBindings.findChildViewById(rootView, id);
            if (lineSeparator3 == null) {
                break missingId;
            }

            id = R.id.lineSeparator4;
            View lineSeparator4 = ViewBindings.findChildViewById(rootView, id);
            if (lineSeparator4 == null) {
                break missingId;
            }

            id = R.id.lineSeparator5;
            View lineSeparator5 = ViewBindings.findChildViewById(rootView, id);
            if (lineSeparator5 == null) {
                break missingId;
            }

            id = R.id.osNameText;
            Label osNameText = (Label) ViewBindings.findChildViewById(rootView, id);
            if (osNameText == null) {
                break missingId;
            }

            id = R.id.osNameTextView;
            Label osNameTextView = (Label) ViewBindings.findChildViewById(rootView, id);
            if (osNameTextView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // Fetched as a plain View because it is the root of an included layout, which
            // ToolbarTitleBinding then binds.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Called only after the toolbar view was found, so it never receives null here; any
            // exception it throws propagates out of this method unchanged and skips the message
            // below.
            ToolbarTitleBinding binding_toolbar = ToolbarTitleBinding.bind(toolbar);

            // The root cast happens only after all lookups succeed, so a root that is not a
            // ConstraintLayout still fails with ClassCastException even when every child exists.
            return new AppInfoBinding((ConstraintLayout) rootView, appText, appTextView, ctnText,
                    ctnTextView, deviceName, deviceNameTextView, firmwareText, firmwareTextView,
                    lineSeparator1, lineSeparator2, lineSeparator3, lineSeparator4,
                    lineSeparator5, osNameText, osNameTextView, binding_toolbar);
        }
        // getResourceName returns the full package:type/entry form of the id, and that is what the
        // message shows; it throws Resources.NotFoundException if the id is unknown to the
        // resources.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException signals that the layout lacks a required view; callers see it as
        // a runtime failure from bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

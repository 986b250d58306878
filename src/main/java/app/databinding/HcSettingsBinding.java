/*
 * Abstract data-binding base for the hc_settings layout. It exposes the layout's separators,
 * dividers and labels as public final fields, each set once in the constructor. The two static
 * inflate methods build the layout through ViewDataBinding.inflateInternal, and the shorter one
 * supplies the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.ohc.sonicpro.R;

public abstract class HcSettingsBinding extends ViewDataBinding {

    public final View topSeparator;

    public final View bottomSeparator;

    public final Label titleLabel;

    public final Label descriptionLabel;

    public final Label actionLabel;

    public final Label valueLabel;

    public final Label hintLabel;

    public final Label statusLabel;

    public final Label subtitleLabel;

    public final Label captionLabel;

    public final Label feedbackLabel;

    public final View leftDivider;

    public final View rightDivider;

    /**
     * Subclasses pass in the views they mapped from the layout; _localFieldCount tells the base
     * class how many observable fields to track.
     */
    protected HcSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View topSeparator, View bottomSeparator, Label titleLabel,
            Label descriptionLabel, Label actionLabel, Label valueLabel,
            Label hintLabel, Label statusLabel, Label subtitleLabel,
            Label captionLabel, Label feedbackLabel, View leftDivider, View rightDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topSeparator = topSeparator;
        this.bottomSeparator = bottomSeparator;
        this.titleLabel = titleLabel;
        this.descriptionLabel = descriptionLabel;
        this.actionLabel = actionLabel;
        this.valueLabel = valueLabel;
        this.hintLabel = hintLabel;
        this.statusLabel = statusLabel;
        this.subtitleLabel = subtitleLabel;
        this.captionLabel = captionLabel;
        this.feedbackLabel = feedbackLabel;
        this.leftDivider = leftDivider;
        this.rightDivider = rightDivider;
    }

    public static HcSettingsBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        // getDefaultComponent returns null unless a default component has been set, and the
        // four-argument overload passes that null through.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HcSettingsBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object component) {
        // attachToRoot decides whether the inflated view is added to root. The cast fails with
        // ClassCastException if the binding created for hc_settings is not an HcSettingsBinding.
        return (HcSettingsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.hc_settings, root, attachToRoot, component);
    }
}

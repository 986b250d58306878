/*
 * Declares an abstract data binding whose final fields expose a fixed set of views: an image
 * button, a card, status overlays, switches, an intensity tab and a row of labels. Callers obtain
 * instances through the inflate overloads, which inflate the hc_setting_exp layout through
 * ViewDataBinding. The protected constructor only stores the views a subclass hands it and
 * forwards the binding component, root and local field count to ViewDataBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.philips.cdp.ohc.tuscany.handle_controls.ui.IntensityTab;
import com.philips.cdp.ohc.tuscany.handle_controls.ui.StatusOverlay;
import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.cdp.ohc.tuscany.views.Switch;

public abstract class HcSettingBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageButton imageButton;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final StatusOverlay firstStatusOverlay;

    @NonNull
    public final View view;

    @NonNull
    public final StatusOverlay secondStatusOverlay;

    @NonNull
    public final StatusOverlay thirdStatusOverlay;

    @NonNull
    public final Switch firstSwitch;

    @NonNull
    public final Switch secondSwitch;

    @NonNull
    public final IntensityTab intensityTab;

    @NonNull
    public final Label firstLabel;

    @NonNull
    public final Label secondLabel;

    @NonNull
    public final Label thirdLabel;

    @NonNull
    public final Label fourthLabel;

    @NonNull
    public final Label fifthLabel;

    @NonNull
    public final Label sixthLabel;

    @NonNull
    public final Label seventhLabel;

    @NonNull
    public final Label eighthLabel;

    @NonNull
    public final Label ninthLabel;

    @NonNull
    public final Label tenthLabel;

    @NonNull
    public final Label eleventhLabel;

    @NonNull
    public final Label twelfthLabel;

    @NonNull
    public final Label thirteenthLabel;

    protected HcSettingBinding(@Nullable Object _bindingComponent, @NonNull View _root,
        int _localFieldCount, @NonNull AppCompatImageButton imageButton,
        @NonNull CardView cardView, @NonNull StatusOverlay firstStatusOverlay, @NonNull View view,
        @NonNull StatusOverlay secondStatusOverlay,
        @NonNull StatusOverlay thirdStatusOverlay, @NonNull Switch firstSwitch, @NonNull Switch secondSwitch,
        @NonNull IntensityTab intensityTab, @NonNull Label firstLabel, @NonNull Label secondLabel,
        @NonNull Label thirdLabel,
        @NonNull Label fourthLabel, @NonNull Label fifthLabel, @NonNull Label sixthLabel,
        @NonNull Label seventhLabel,
        @NonNull Label eighthLabel, @NonNull Label ninthLabel, @NonNull Label tenthLabel,
        @NonNull Label eleventhLabel,
        @NonNull Label twelfthLabel, @NonNull Label thirteenthLabel) {
        // Java requires the ViewDataBinding constructor to run before any field is assigned; the
        // three values reach it unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.imageButton = imageButton;
        this.cardView = cardView;
        this.firstStatusOverlay = firstStatusOverlay;
        this.view = view;
        this.secondStatusOverlay = secondStatusOverlay;
        this.thirdStatusOverlay = thirdStatusOverlay;
        this.firstSwitch = firstSwitch;
        this.secondSwitch = secondSwitch;
        this.intensityTab = intensityTab;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.fifthLabel = fifthLabel;
        this.sixthLabel = sixthLabel;
        this.seventhLabel = seventhLabel;
        this.eighthLabel = eighthLabel;
        this.ninthLabel = ninthLabel;
        this.tenthLabel = tenthLabel;
        this.eleventhLabel = eleventhLabel;
        this.twelfthLabel = twelfthLabel;
        this.thirteenthLabel = thirteenthLabel;
    }

    /**
     * Uses whatever default component DataBindingUtil holds, so callers need not pass one, and
     * delegates to the four-argument overload, which does the work.
     */
    @NonNull
    public static HcSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marked deprecated, yet the three-argument overload routes every call through it.
     */
    @NonNull
    @Deprecated
    public static HcSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        // inflateInternal is generic, so its result is cast to HcSettingBinding at this return,
        // and a layout tied to another binding class fails here with ClassCastException; when
        // attachToRoot is true the inflated view is added to root.
        return ViewDataBinding.inflateInternal(inflater, com.philips.ohc.sonicpro.R.layout.hc_setting_exp, root, attachToRoot, component);
    }
}

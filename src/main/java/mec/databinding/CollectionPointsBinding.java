/*
 * Data binding base class for the mec_collection_points layout. It exposes the layout's views as
 * final fields and holds a BaseState view model and an ItemClickListener, which the concrete
 * subclass's abstract setters store and bind. Both inflate methods build it from that layout
 * through ViewDataBinding.inflateInternal and cast the result; the short form uses
 * DataBindingUtil's default component.
 */
package mec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.checkout.BaseState;
import com.philips.platform.mec.common.ItemClickListener;
import com.philips.platform.uid.view.widget.Button;
import com.philips.platform.uid.view.widget.InputValidationLayout;
import com.philips.platform.uid.view.widget.Label;
import com.philips.platform.uid.view.widget.Switch;
import com.philips.platform.uid.view.widget.ValidationEditText;
import mec.R;

public abstract class CollectionPointsBinding extends ViewDataBinding {

    public final Switch toggle;
    public final LinearLayout container;
    public final Button primaryButton;
    public final Button secondaryButton;
    public final RecyclerView pointsList;
    public final ValidationEditText emailInput;
    public final InputValidationLayout inputLayout;
    /**
     * This is the binding of an included layout, not a plain view.
     */
    public final IncludedLayoutBinding pointsHeader;
    public final Label titleLabel;
    public final Label subtitleLabel;
    public final RelativeLayout rootLayout;

    /**
     * Null until a subclass's setViewModel assigns it, so getViewModel returns null before then.
     */
    protected BaseState mViewModel;

    protected ItemClickListener mItemClickListener;

    /**
     * Views arrive by position. The parameter named apply fills primaryButton and the one named
     * primaryButton fills secondaryButton, so callers must pass the two buttons in this positional
     * order.
     */
    protected CollectionPointsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      Switch toggle, LinearLayout container, Button apply, Button primaryButton,
                                      RecyclerView list, ValidationEditText emailInput,
                                      InputValidationLayout layout, IncludedLayoutBinding pointsHeader,
                                      Label title, Label subtitle, RelativeLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toggle = toggle;
        this.container = container;
        this.primaryButton = apply;
        this.secondaryButton = primaryButton;
        this.pointsList = list;
        this.emailInput = emailInput;
        this.inputLayout = layout;
        this.pointsHeader = pointsHeader;
        this.titleLabel = title;
        this.subtitleLabel = subtitle;
        this.rootLayout = rootLayout;
    }

    public BaseState getViewModel() {
        return mViewModel;
    }

    public ItemClickListener getItemClickListener() {
        return mItemClickListener;
    }

    public abstract void setViewModel(BaseState viewModel);

    public abstract void setItemClickListener(ItemClickListener itemClick);

    public static CollectionPointsBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                  boolean attachToRoot) {
        // Uses the default binding component from DataBindingUtil, which is null unless one was
        // set for the whole application.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CollectionPointsBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                  boolean attachToRoot,
                                                  Object component) {
        // Inflates R.layout.mec_collection_points under root, attaching it only when attachToRoot
        // is true. The cast throws ClassCastException if that layout produces a different binding
        // class.
        return (CollectionPointsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mec_collection_points, root,
                attachToRoot, component);
    }
}

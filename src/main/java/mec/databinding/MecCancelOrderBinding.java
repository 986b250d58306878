/*
 * Declares the cancel-order binding's two views, plus the order number and the consumer care
 * details that the screen passes in. The generated implementation stores each value through the
 * abstract setters, and the getters read it back. inflate goes through the data binding framework,
 * which creates the binding class registered for the layout.
 */
package mec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.philips.cdp.prxclient.datamodels.cdls.CDLSDetails;
import com.philips.platform.uid.view.widget.Button;
import com.philips.platform.uid.view.widget.Label;

import mec.R;

/**
 * Abstract binding for R.layout.mec_cancel_order: the reference text with the order number and
 * the button that calls consumer care. It takes the order number and the consumer care details.
 */
public abstract class MecCancelOrderBinding extends ViewDataBinding {

    public final Button cancelButton;
    public final Label referenceText;
    /**
     * These fields are written only by the subclass's setters; they are null until those setters
     * are called.
     */
    protected String orderNumber;
    protected CDLSDetails details;

    protected MecCancelOrderBinding(Object _bindingComponent, View _root, int _localFieldCount, Button cancelButton, Label referenceText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.referenceText = referenceText;
    }

    public static MecCancelOrderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses whatever default component is set on DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MecCancelOrderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast assumes the framework's binding for this layout is a MecCancelOrderBinding
        // subclass.
        return (MecCancelOrderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mec_cancel_order, root, attachToRoot, component);
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public CDLSDetails getDetails() {
        return details;
    }

    public abstract void setOrderNumber(String orderNumber);

    public abstract void setDetails(CDLSDetails details);
}

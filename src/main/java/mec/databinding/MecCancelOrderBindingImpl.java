/*
 * Maps the reference label and the call button into slots 1 and 2, with the root at slot 0. The
 * setters only store a value and notify observers. Since nothing in the layout reads the
 * variables, executeBindings has no views to update and only clears the pending flag.
 */
package mec.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.philips.cdp.prxclient.datamodels.cdls.CDLSDetails;
import com.philips.platform.uid.view.widget.Button;
import com.philips.platform.uid.view.widget.Label;

import mec.BindingIds;
import mec.ResourceIds;

/**
 * The cancel-order screen's binding. Its views carry ids but no binding expressions (the screen
 * fills them itself), so the two variables are only held for the screen to read back.
 */
public class MecCancelOrderBindingImpl extends MecCancelOrderBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout id to slot; slot 0 is the root, which is why mapBindings is given 3 slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResourceIds.mec_cancel_order_reference, 1);
        sViewsWithIds.put(ResourceIds.mec_cancel_order_call, 2);
    }

    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public MecCancelOrderBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private MecCancelOrderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order follows the id map: the button is slot 2 and the label is slot 1.
        super(bindingComponent, root, 0, (Button) bindings[2], (Label) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setOrderNumber(String orderNumber) {
        // No dirty bit is set and no rebind is requested, because no expression depends on this
        // value.
        this.orderNumber = orderNumber;
        notifyPropertyChanged(BindingIds.orderNumber);
    }

    @Override
    public void setDetails(CDLSDetails details) {
        this.details = details;
        notifyPropertyChanged(BindingIds.details);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BindingIds.orderNumber == variableId) {
            setOrderNumber((String) variable);
        } else if (BindingIds.details == variableId) {
            setDetails((CDLSDetails) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flag, so hasPendingBindings turns false after the first pass that
            // follows invalidateAll.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough, because the only pending state is whether a pass has run
            // since the last invalidation.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}

/*
 * Data-binding subclass for a LinearLayout-rooted settings panel that declares no layout
 * variables. The static table maps twelve view IDs to slots 1 through 12 of a 13-slot array, with
 * slot 0 holding the root container. mapBindings fills that array from the view tree, and the
 * private constructor passes the slots to HcSettingsBinding in its parameter order. mDirtyFlags
 * tracks whether a rebind is pending: it starts at -1, invalidateAll sets it to 1 and requests a
 * rebind, and executeBindings clears it to 0 without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.ohc.sonicpro.R;

public class IntensityModeBinding extends HcSettingsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keys are view resource IDs and values are slot indexes in the array mapBindings returns; for
     * example, R.id.tv_mode lands in bindings[6].
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final LinearLayout mContainer;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.seperator1, 1);
        sViewsWithIds.put(R.id.tv_intensity_title, 2);
        sViewsWithIds.put(R.id.tv_intensity, 3);
        sViewsWithIds.put(R.id.vertical_seperator, 4);
        sViewsWithIds.put(R.id.tv_mode_title, 5);
        sViewsWithIds.put(R.id.tv_mode, 6);
        sViewsWithIds.put(R.id.seperator2, 7);
        sViewsWithIds.put(R.id.tv_adaptive_intensity_title, 8);
        sViewsWithIds.put(R.id.tv_adaptive_intensity, 9);
        sViewsWithIds.put(R.id.vertical_seperator2, 10);
        sViewsWithIds.put(R.id.tv_scrubbing_feeback_title, 11);
        sViewsWithIds.put(R.id.tv_scrubbing_feeback, 12);
    }

    public IntensityModeBinding(DataBindingComponent bindingComponent, View root) {
        // 13 is the array size: slot 0 for the root plus the twelve slots registered in the static
        // block.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private IntensityModeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's order, not slot order; for example,
        // bindings[9] (tv_adaptive_intensity) is passed before bindings[8]
        // (tv_adaptive_intensity_title).
        super(bindingComponent, root, 0
                , (View) bindings[1]
                , (View) bindings[7]
                , (Label) bindings[9]
                , (Label) bindings[8]
                , (Label) bindings[3]
                , (Label) bindings[2]
                , (Label) bindings[6]
                , (Label) bindings[5]
                , (Label) bindings[12]
                , (Label) bindings[11]
                , (Label) bindings[12]
                , (View) bindings[4]
                , (View) bindings[10]
        );
        this.mContainer = (LinearLayout) bindings[0];
        // Clears the container's tag after mapping, and setRootTag then stores this binding on the
        // root view.
        this.mContainer.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules executeBindings, so a freshly built binding always
        // has one pass pending.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that invalidateAll and executeBindings use to write the flags.
        synchronized (this) {
            // Any nonzero value counts as pending, including the initial -1 before the
            // constructor's invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so there is nothing to set.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no variables or expressions, the only work is clearing the flag, so
        // hasPendingBindings returns false until the next invalidateAll.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

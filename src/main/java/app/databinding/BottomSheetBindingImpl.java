package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.philips.ohc.sonicpro.R;

public class BottomSheetBindingImpl extends BottomSheetBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts at -1 (all bits set), so hasPendingBindings() reports pending work even before the
     * constructor calls invalidateAll(), which then sets it to 1.
     */
    private long mDirtyFlags_insetId = -1L;

    static {
        sIncludes = null;
        // Maps child ids to slots in the bindings array. Slot 0 is the root, so these slots must
        // stay unique and within 1 to 9 to fit the 10 slots passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header1, 1);
        sViewsWithIds.put(R.id.header, 2);
        sViewsWithIds.put(R.id.img_connection_status, 3);
        sViewsWithIds.put(R.id.tv_connection_status, 4);
        sViewsWithIds.put(R.id.img_battery_status, 5);
        sViewsWithIds.put(R.id.tv_battery_level, 6);
        sViewsWithIds.put(R.id.collapseContainer, 7);
        sViewsWithIds.put(R.id.btn_arrow_expand, 8);
        sViewsWithIds.put(R.id.btn_done, 9);
    }

    public BottomSheetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 10 covers the root at slot 0 plus the nine ids registered above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private BottomSheetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index must match the slot assigned in sViewsWithIds, for example btn_arrow_expand
        // at 8 going to btnArrowExpand. The root at slot 0 fills titleCl.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[8]
            , (com.philips.cdp.ohc.tuscany.views.Label) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (com.philips.cdp.ohc.tuscany.views.Label) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (com.philips.cdp.ohc.tuscany.views.Label) bindings[6]
            , (com.philips.cdp.ohc.tuscany.views.Label) bindings[4]
            );
        this.titleCl.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                return mDirtyFlags_insetId != 0;
        }
    }
    @Override
    public void invalidateAll() {
        // Setting the flags under the lock before requestRebind() runs means a concurrent
        // hasPendingBindings() already sees pending work.
        synchronized(this) {
            mDirtyFlags_insetId = 1L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so there is nothing to set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The lock is needed because a plain long write is not guaranteed atomic in Java;
        // hasPendingBindings() could otherwise read a half-written value.
        synchronized(this) {
            mDirtyFlags_insetId = 0;
        }
    }

}

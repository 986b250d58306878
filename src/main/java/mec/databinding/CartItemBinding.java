/*
 * Shows one cart entry's image, title and quantity in a row whose views are declared by the
 * superclass, and tracks pending work in a two-bit dirty mask. setItem or invalidateAll sets a bit
 * and asks for a rebind. executeBindings later takes the mask under the object lock, clears it,
 * and reads the item current at that moment to update the views. Both bits lead to the same
 * update, so any change rewrites all three views.
 */
package mec.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.android.volley.toolbox.NetworkImageView;
import com.philips.platform.ecs.microService.model.cart.ECSItem;
import com.philips.platform.uid.view.widget.Label;

import imageloading.BindingAdapters;
import mec.BindingIds;
import mec.StringIds;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class CartItemBinding extends OrderDetailItemBinding {

	@Nullable
	private static final IncludedLayouts sIncludes;

	@Nullable
	private static final SparseIntArray sViewsWithIds;

	@NonNull
	private final RelativeLayout rootLayout;

	@NonNull
	private final Label quantityLabel;

	// Bit 0: item changed, bit 1: full rebind.
	private long dirtyFlags;

	public CartItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// mapBindings collects four views: slot 0 is the root layout, 1 the image, 2 the title
		// label and 3 the quantity label.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}

	private CartItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0, (NetworkImageView) bindings[1], (Label) bindings[2]);
		// The -1 starting mask is replaced by invalidateAll at the end of the constructor. Each
		// view's tag is cleared once mapBindings has used it to find that view.
		this.dirtyFlags = -1L;
		this.image.setTag(null);
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.quantityLabel = (Label) bindings[3];
		this.quantityLabel.setTag(null);
		this.label.setTag(null);
		setRootTag(root);
		this.invalidateAll();
	}

	@Override
	public void setItem(@Nullable ECSItem item) {
		// mItem is written outside the lock, and only the dirty bit is guarded. The rebind reads
		// whatever item is current when it runs.
		this.mItem = item;
		synchronized(this) {
			this.dirtyFlags |= 1L;
		}

		notifyPropertyChanged(BindingIds.cartItem);
		super.requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		if (BindingIds.cartItem == variableId) {
			setItem((ECSItem) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No observable fields are registered (the local field count passed up is 0), so this
		// never triggers a rebind.
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlagsLocal;
		synchronized(this) {
			dirtyFlagsLocal = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}

		ECSItem itemLocal = this.mItem;
		Integer itemQuantity = null;
		String itemImage = null;
		String quantity = null;
		String itemTitle = null;
		if ((dirtyFlagsLocal & 3L) != 0L) {
			if (itemLocal != null) {
				itemQuantity = itemLocal.getQuantity();
				itemTitle = itemLocal.getTitle();
				itemImage = itemLocal.getImage();
			}

			// safeUnbox turns a null quantity into 0, which covers the no-item case. For example,
			// quantity 3 gives the quantity string, then the colon string, then "3".
			String itemQuantityText = String.valueOf(safeUnbox(itemQuantity));
			quantity = this.quantityLabel.getResources().getString(StringIds.mec_quantity) + this.quantityLabel.getResources().getString(StringIds.mec_colon) + itemQuantityText;
		}

		if ((dirtyFlagsLocal & 3L) != 0L) {
			BindingAdapters.loadImageUrl(this.image, itemImage);
			TextViewBindingAdapter.setText(this.quantityLabel, quantity);
			TextViewBindingAdapter.setText(this.label, itemTitle);
		}

	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			return this.dirtyFlags != 0L;
		}
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			this.dirtyFlags = 2L;
		}

		this.requestRebind();
	}

	static {
		sIncludes = null;
		sViewsWithIds = null;
	}
}

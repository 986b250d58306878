/*
 * Fills one catalog row from a CatalogItemViewModel and a separate ctn string: the product image,
 * title, ctn, price, discounted price, rating and a review line. setItem and setCtn each set their
 * own dirty bit and ask for a rebind. executeBindings then snapshots and clears the mask under the
 * lock and recomputes only what the set bits require. Views that come from the item update only
 * when the item bit or the full-rebind bit is set. The review label text mixes the item's review
 * with the ctn, so it updates on any bit.
 */
package mec.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.android.volley.toolbox.NetworkImageView;
import com.philips.cdp.prxclient.datamodels.summary.Data;
import com.philips.platform.ecs.microService.model.product.ECSProduct;
import com.philips.platform.mec.screens.catalog.CatalogBindings;
import com.philips.platform.mec.screens.catalog.CatalogItemViewModel;
import com.philips.platform.uid.view.widget.Label;
import com.philips.platform.uid.view.widget.RatingBar;

import imageloading.BindingAdapters;
import mec.BindingIds;
import mec.ResourceIds;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class CatalogItemBinding extends ProductCatalogItemListBinding {

	@Nullable
	private static final IncludedLayouts sIncludes;

	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		sIncludes = null;
		// The frame and the product layout are found by resource id, in slots 9 and 10, rather
		// than by tag. They are passed to the superclass but never bound.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(ResourceIds.frame, 9);
		sViewsWithIds.put(ResourceIds.iap_retailerItem_product_layout, 10);
	}

	// Bit 0: ctn changed, bit 1: item changed, bit 2: full rebind.
	private long dirtyFlags;

	public CatalogItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
	}

	private CatalogItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Arguments follow the superclass constructor's order, not slot order: slot 9 first, then
		// 5, 4, 3, 7, 10, 2, 6, 8, 1 and 0.
		super(bindingComponent, root, 0, (FrameLayout) bindings[9], (RatingBar) bindings[5], (Label) bindings[4], (Label) bindings[3], (Label) bindings[7], (LinearLayout) bindings[10], (Label) bindings[2], (Label) bindings[6], (Label) bindings[8], (NetworkImageView) bindings[1], (RelativeLayout) bindings[0]);
		this.dirtyFlags = -1L;
		this.ratingBar.setTag(null);
		this.titleLabel.setTag(null);
		this.priceLabel.setTag(null);
		this.ctnLabel.setTag(null);
		this.productNameLabel.setTag(null);
		this.reviewCountLabel.setTag(null);
		this.discountLabel.setTag(null);
		this.image.setTag(null);
		this.rootLayout.setTag(null);
		setRootTag(root);
		// Replaces the -1 mask set above with only the full-rebind bit.
		this.invalidateAll();
	}

	@Override
	public void setItem(@Nullable CatalogItemViewModel item) {
		this.mItem = item;
		synchronized(this) {
			this.dirtyFlags |= 2L;
		}

		notifyPropertyChanged(BindingIds.item);
		super.requestRebind();
	}

	@Override
	public void setCtn(@Nullable String ctn) {
		this.mCtn = ctn;
		synchronized(this) {
			this.dirtyFlags |= 1L;
		}

		notifyPropertyChanged(BindingIds.ctn);
		super.requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		if (BindingIds.item == variableId) {
			setItem((CatalogItemViewModel) variable);
		} else if (BindingIds.ctn == variableId) {
			setCtn((String) variable);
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
		long dirtyFlagsLocal;
		synchronized(this) {
			dirtyFlagsLocal = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}

		// Bits above 2 only record the outcome of each null check and are not read afterwards.
		String ctnLocal = this.mCtn;
		CatalogItemViewModel itemLocal = this.mItem;
		String reviewLabelText = null;
		boolean ratingNull = false;
		int reviewLabelVisibility;
		String rating;
		String productCtn;
		boolean productCtnNull;
		String productTitle;
		String imageUrl;
		boolean productTitleNull;
		String reviewText;
		boolean reviewTextNull;
		ECSProduct product;
		int ratingVisibility;
		if ((dirtyFlagsLocal & 7L) != 0L) {
			// 4 and 0 are View.INVISIBLE and View.VISIBLE. The review label starts hidden and
			// turns visible when the item bits are set and a review exists, or when only the ctn
			// changed.
			reviewLabelVisibility = 4;
			// Mask 6 means the item changed or a full rebind is due. A ctn-only change skips
			// reading the rating, product and summary.
			if ((dirtyFlagsLocal & 6L) != 0L) {
				if (itemLocal != null) {
					rating = itemLocal.getRating();
					product = itemLocal.getProduct();
				} else {
					rating = null;
					product = null;
				}

				ratingNull = rating == null;
				boolean ratingNotNull = rating != null;
				if ((dirtyFlagsLocal & 6L) != 0L) {
					dirtyFlagsLocal |= ratingNull ? 256L : 128L;
				}

				if ((dirtyFlagsLocal & 6L) != 0L) {
					dirtyFlagsLocal |= ratingNotNull ? 64L : 32L;
				}

				Data summary;
				if (product != null) {
					summary = product.getSummary();
					productCtn = product.getCtn();
				} else {
					summary = null;
					productCtn = null;
				}

				// The rating bar and its label show only when the item has a rating; otherwise
				// they are invisible but keep their space in the layout.
				ratingVisibility = ratingNotNull ? 0 : 4;
				productCtnNull = productCtn == null;
				if ((dirtyFlagsLocal & 6L) != 0L) {
					dirtyFlagsLocal |= productCtnNull ? 4096L : 2048L;
				}

				if (summary != null) {
					productTitle = summary.getProductTitle();
					imageUrl = summary.getImageURL();
				} else {
					imageUrl = null;
					productTitle = null;
				}

				productTitleNull = productTitle == null;
				if ((dirtyFlagsLocal & 6L) != 0L) {
					dirtyFlagsLocal |= productTitleNull ? 1024L : 512L;
				}
			} else {
				imageUrl = null;
				rating = null;
				product = null;
				productCtn = null;
				productTitle = null;
				ratingVisibility = 0;
				productCtnNull = false;
				productTitleNull = false;
			}

			// The review is read on every dirty path, since the review label depends on both the
			// item and the ctn.
			String review = null;
			if (itemLocal != null) {
				review = itemLocal.getReview();
			}

			if ((dirtyFlagsLocal & 6L) != 0L) {
				boolean reviewNotNull = review != null;
				if ((dirtyFlagsLocal & 6L) != 0L) {
					dirtyFlagsLocal |= reviewNotNull ? 16L : 8L;
				}

				if (reviewNotNull) {
					reviewLabelVisibility = 0;
				}
			} else {
				reviewLabelVisibility = 0;
			}

			// For example, review "12" and ctn "X1" give "12 X1)".
			String reviewText1 = review + " ";
			String reviewText2 = reviewText1 + ctnLocal;
			reviewText = reviewText2 + ")";
			reviewTextNull = reviewText == null;

			if ((dirtyFlagsLocal & 7L) != 0L) {
				dirtyFlagsLocal |= reviewTextNull ? 16384L : 8192L;
			}
		} else {
			reviewText = null;
			product = null;
			imageUrl = null;
			rating = null;
			productCtn = null;
			productTitle = null;
			ratingVisibility = 0;
			reviewTextNull = false;
			reviewLabelVisibility = 0;
			productCtnNull = false;
			productTitleNull = false;
		}

		String ratingText;
		String ctnText;
		String productTitleText;
		if ((dirtyFlagsLocal & 6L) != 0L) {
			// A null rating, ctn or title is shown as empty text.
			ratingText = ratingNull ? "" : rating;
			ctnText = productCtnNull ? "" : productCtn;
			productTitleText = productTitleNull ? "" : productTitle;
		} else {
			ratingText = null;
			ctnText = null;
			productTitleText = null;
		}

		if ((dirtyFlagsLocal & 7L) != 0L) {
			reviewLabelText = reviewTextNull ? "" : reviewText;
		}

		if ((dirtyFlagsLocal & 6L) != 0L) {
			// Field names and content differ here: titleLabel gets the rating text, priceLabel the
			// ctn, ctnLabel the price and productNameLabel the title.
			this.ratingBar.setVisibility(ratingVisibility);
			this.titleLabel.setVisibility(ratingVisibility);
			TextViewBindingAdapter.setText(this.titleLabel, ratingText);
			TextViewBindingAdapter.setText(this.priceLabel, ctnText);
			// CatalogBindings renders the price and discounted price from the whole product, which
			// is null when there is no item or no product.
			CatalogBindings.setPrice(this.ctnLabel, product);
			TextViewBindingAdapter.setText(this.productNameLabel, productTitleText);
			this.reviewCountLabel.setVisibility(reviewLabelVisibility);
			CatalogBindings.setDiscountedPrice(this.discountLabel, product);
			BindingAdapters.loadImageUrl(this.image, imageUrl);
		}

		if ((dirtyFlagsLocal & 7L) != 0L) {
			// Runs for any dirty bit, including a ctn-only change, so the review text follows the
			// latest ctn.
			TextViewBindingAdapter.setText(this.reviewCountLabel, reviewLabelText);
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
			// Bit 2 alone satisfies both masks tested in executeBindings, so every view is
			// rewritten on the next pass.
			this.dirtyFlags = 4L;
		}

		this.requestRebind();
	}
}

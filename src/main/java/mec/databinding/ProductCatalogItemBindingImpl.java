/*
 * Binds one product catalog row from a CatalogItemViewModel and a separate ctn string. It fills a
 * rating bar and rating text, the product's ctn, price and discounted price, the product title, an
 * image and a review-count line. The constructor maps fourteen views, clears tags on the bound
 * ones and schedules a full rebind. setItem sets bit 0x2 and setCtn sets bit 0x1, each under the
 * object lock, and then requests a rebind. executeBindings takes and clears the bits and reads the
 * view model, its product and its summary only for 0x2 or the full-rebind bit 0x4. It rebuilds the
 * review-count text on any change because that text includes the ctn.
 */
package mec.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.volley.toolbox.NetworkImageView;
import com.philips.cdp.prxclient.datamodels.summary.Data;
import com.philips.platform.ecs.microService.model.product.ECSProduct;
import com.philips.platform.mec.screens.catalog.CatalogBindings;
import com.philips.platform.mec.screens.catalog.CatalogItemViewModel;
import com.philips.platform.uid.view.widget.Label;
import com.philips.platform.uid.view.widget.RatingBar;

import adapters.BindingAdapters;
import mec.BindingIds;
import mec.ResourceIds;
import widgets.WidgetBindingAdapters;

public class ProductCatalogItemBindingImpl extends ProductCatalogItemBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These five views carry no binding tag and are found by id into slots 9 to 13; they are
        // handed to the base constructor but never written in executeBindings.
        sViewsWithIds.put(ResourceIds.product_catalog_parent_layout, 9);
        sViewsWithIds.put(ResourceIds.frame, 10);
        sViewsWithIds.put(ResourceIds.iap_retailerItem_product_layout, 11);
        sViewsWithIds.put(ResourceIds.price, 12);
        sViewsWithIds.put(ResourceIds.verticle_view, 13);
    }

    private final LinearLayout rootLayout;
    // 0x1: ctn changed, 0x2: item changed, 0x4: full rebind
    private long mDirtyFlags = -1L;

    public ProductCatalogItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Fourteen slots: 0 is the root, 1 to 8 are the bound views, and 9 to 13 come from the id
        // table above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ProductCatalogItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[10]
                , (RatingBar) bindings[5]
                , (Label) bindings[4]
                , (Label) bindings[3]
                , (Label) bindings[7]
                , (LinearLayout) bindings[11]
                , (Label) bindings[2]
                , (Label) bindings[6]
                , (Label) bindings[8]
                , (NetworkImageView) bindings[1]
                , (RelativeLayout) bindings[12]
                , (RelativeLayout) bindings[9]
                , (View) bindings[13]
        );
        this.ratingBar.setTag(null);
        this.titleLabel.setTag(null);
        this.priceLabel.setTag(null);
        this.ctnLabel.setTag(null);
        this.productNameLabel.setTag(null);
        this.reviewCountLabel.setTag(null);
        this.discountLabel.setTag(null);
        this.image.setTag(null);
        // The root is a field of this class only, so it is assigned after the super call.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setItem(CatalogItemViewModel item) {
        this.item = item;
        synchronized (this) {
            // Item bit 0x2 drives every view write below, and the review-count text also reacts to
            // it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.item);
        super.requestRebind();
    }

    @Override
    public void setCtn(String ctn) {
        this.ctn = ctn;
        synchronized (this) {
            // The ctn bit 0x1 alone only refreshes the review-count label text.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.ctn);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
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
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied to locals so the whole pass uses one consistent pair of values.
        String ctnValue = ctn;
        CatalogItemViewModel itemModel = item;
        String reviewLabelText = null;
        boolean ratingMissing = false;
        int reviewCountVisibility;
        String rating;
        String productCtn;
        boolean ctnMissing;
        String productTitle;
        String imageUrl;
        boolean titleMissing;
        String reviewText;
        boolean reviewTextMissing;
        ECSProduct product;
        int ratingVisibility;
        if ((dirtyFlags & 0x7L) != 0) {
            reviewCountVisibility = View.INVISIBLE;
            // The 0x6 mask means item changed or full rebind; a ctn-only change skips the product,
            // summary and rating reads.
            if ((dirtyFlags & 0x6L) != 0) {
                if (itemModel != null) {
                    rating = itemModel.getRating();
                    product = itemModel.getProduct();
                } else {
                    rating = null;
                    product = null;
                }
                ratingMissing = rating == null;
                boolean hasRating = rating != null;
                if ((dirtyFlags & 0x6L) != 0) {
                    dirtyFlags |= ratingMissing ? 0x100L : 0x80L;
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    dirtyFlags |= hasRating ? 0x40L : 0x20L;
                }
                Data summary;
                if (product != null) {
                    summary = product.getSummary();
                    productCtn = product.getCtn();
                } else {
                    summary = null;
                    productCtn = null;
                }
                // With no rating, the rating bar and the title label are hidden but keep their
                // space, because INVISIBLE is used rather than GONE.
                ratingVisibility = hasRating ? View.VISIBLE : View.INVISIBLE;
                ctnMissing = productCtn == null;
                if ((dirtyFlags & 0x6L) != 0) {
                    dirtyFlags |= ctnMissing ? 0x1000L : 0x800L;
                }
                // A product without a summary gives a null title and a null image URL; the title
                // becomes empty text below and the URL stays null.
                if (summary != null) {
                    productTitle = summary.getProductTitle();
                    imageUrl = summary.getImageURL();
                } else {
                    imageUrl = null;
                    productTitle = null;
                }
                titleMissing = productTitle == null;
                if ((dirtyFlags & 0x6L) != 0) {
                    dirtyFlags |= titleMissing ? 0x400L : 0x200L;
                }
            } else {
                imageUrl = null;
                rating = null;
                product = null;
                productCtn = null;
                productTitle = null;
                ratingVisibility = 0;
                ctnMissing = false;
                titleMissing = false;
            }
            String reviewCount;
            // Read on any change, because the review text combines the review count with the ctn.
            if (itemModel != null) {
                reviewCount = itemModel.getReviewCount();
            } else {
                reviewCount = null;
            }
            // When item data is in play the label stays INVISIBLE unless a review count exists: a
            // count of 12 makes it VISIBLE, and null keeps it INVISIBLE.
            if ((dirtyFlags & 0x6L) != 0) {
                boolean hasReviewCount = reviewCount != null;
                if ((dirtyFlags & 0x6L) != 0) {
                    dirtyFlags |= hasReviewCount ? 0x10L : 0x8L;
                }
                if (hasReviewCount) {
                    reviewCountVisibility = View.VISIBLE;
                }
            } else {
                reviewCountVisibility = View.VISIBLE;
            }
            // String concatenation never yields null and turns a null part into the word null: a
            // count of 12 and ctn AB1 give "12 AB1)", and a null count gives "null AB1)". As a
            // result reviewTextMissing stays false and the label shows the text as built.
            reviewText = reviewCount + " " + ctnValue + ")";
            reviewTextMissing = reviewText == null;
            if ((dirtyFlags & 0x7L) != 0) {
                dirtyFlags |= reviewTextMissing ? 0x4000L : 0x2000L;
            }
        } else {
            reviewText = null;
            product = null;
            imageUrl = null;
            rating = null;
            productCtn = null;
            productTitle = null;
            ratingVisibility = 0;
            reviewTextMissing = false;
            reviewCountVisibility = 0;
            ctnMissing = false;
            titleMissing = false;
        }
        String ratingText;
        String ctnText;
        String titleText;
        if ((dirtyFlags & 0x6L) != 0) {
            // Nulls become empty text; on a ctn-only pass these stay null but are not written.
            ratingText = ratingMissing ? "" : rating;
            ctnText = ctnMissing ? "" : productCtn;
            titleText = titleMissing ? "" : productTitle;
        } else {
            ratingText = null;
            ctnText = null;
            titleText = null;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            reviewLabelText = reviewTextMissing ? "" : reviewText;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.ratingBar.setVisibility(ratingVisibility);
            this.titleLabel.setVisibility(ratingVisibility);
            // The title label receives the rating text, so a rating of 4.5 shows 4.5, and it
            // shares the rating bar's visibility.
            BindingAdapters.setText(this.titleLabel, ratingText);
            // The price label receives the product's ctn, not the separate ctn field.
            BindingAdapters.setText(this.priceLabel, ctnText);
            // ctnLabel gets the price that CatalogBindings derives from the whole product, which
            // may be null here.
            CatalogBindings.setPrice(this.ctnLabel, product);
            BindingAdapters.setText(this.productNameLabel, titleText);
            this.reviewCountLabel.setVisibility(reviewCountVisibility);
            CatalogBindings.setDiscountedPrice(this.discountLabel, product);
            // The image loads from the summary's image URL, which is null when the item, product
            // or summary is missing.
            imageloading.BindingAdapters.loadImageUrl(this.image, imageUrl);
        }
        // Written on any change, so a ctn-only update still refreshes this line.
        if ((dirtyFlags & 0x7L) != 0) {
            BindingAdapters.setText(this.reviewCountLabel, reviewLabelText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 passes both the 0x7 and the 0x6 tests, so a full rebind rewrites every bound
            // view.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
}

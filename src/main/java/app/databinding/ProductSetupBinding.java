/*
 * Binds an already inflated view with a LinearLayout root: two AppCompatImageViews, a
 * ConstraintLayout and three Labels, found by id. The root itself is also exposed as
 * productLayout. bind checks the ids in field order and throws an exception with the resource name
 * of the first one missing.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.ohc.sonicpro.R;

public final class ProductSetupBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView addProductImage;

    @NonNull
    public final ConstraintLayout connectedProductLayout;

    @NonNull
    public final Label nonOwnerTextView;

    /**
     * Same object as rootView; no id is looked up for it.
     */
    @NonNull
    public final LinearLayout productLayout;

    @NonNull
    public final AppCompatImageView proceedArrowProduct;

    @NonNull
    public final Label setupTextView;

    @NonNull
    public final Label titleTextView;

    private ProductSetupBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView addProductImage,
            @NonNull ConstraintLayout connectedProductLayout, @NonNull Label nonOwnerTextView,
            @NonNull LinearLayout productLayout, @NonNull AppCompatImageView proceedArrowProduct,
            @NonNull Label setupTextView, @NonNull Label titleTextView) {
        this.rootView = rootView;
        this.addProductImage = addProductImage;
        this.connectedProductLayout = connectedProductLayout;
        this.nonOwnerTextView = nonOwnerTextView;
        this.productLayout = productLayout;
        this.proceedArrowProduct = proceedArrowProduct;
        this.setupTextView = setupTextView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProductSetupBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so a missing view can be named in the exception.
        int id;
        missingId: {
        id = R.id.addProductImage;
          AppCompatImageView addProductImage = ViewBindings.findChildViewById(rootView, id);
          if (addProductImage == null) {
            break missingId;
          }

        id = R.id.connectedProductLayout;
          ConstraintLayout connectedProductLayout = ViewBindings.findChildViewById(rootView, id);
          if (connectedProductLayout == null) {
            break missingId;
          }

        id = R.id.nonOwnerTextView;
          Label nonOwnerTextView = ViewBindings.findChildViewById(rootView, id);
          if (nonOwnerTextView == null) {
            break missingId;
          }

          // The root is cast here, between lookups, so a root that is not a LinearLayout throws
          // ClassCastException before proceedArrowProduct, setupTextview and titleTextView are
          // searched.
          LinearLayout productLayout = (LinearLayout) rootView;

        id = R.id.proceedArrowProduct;
          AppCompatImageView proceedArrowProduct = ViewBindings.findChildViewById(rootView, id);
          if (proceedArrowProduct == null) {
            break missingId;
          }

        // The resource id is setupTextview with a lowercase v, while the field is setupTextView;
        // the lookup must keep the id's spelling from the layout.
        id = R.id.setupTextview;
          Label setupTextView = ViewBindings.findChildViewById(rootView, id);
          if (setupTextView == null) {
            break missingId;
          }

        id = R.id.titleTextView;
          Label titleTextView = ViewBindings.findChildViewById(rootView, id);
          if (titleTextView == null) {
            break missingId;
          }

          // Reached only after every lookup succeeds; for example, if nonOwnerTextView is missing,
          // the break at that step skips this line and all later searches.
          return new ProductSetupBinding((LinearLayout) rootView, addProductImage,
              connectedProductLayout, nonOwnerTextView, productLayout, proceedArrowProduct, setupTextView,
              titleTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

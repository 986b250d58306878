/*
 * Gives the shopping cart screen a typed handle on its layout. inflate builds the layout and
 * returns its binding, the constructor stores each view the subclass passes in, and the three
 * bindable variables are written through abstract setters. Only the cart can be read back from
 * outside, through getCart. All view fields are final and set once in the constructor, so each
 * keeps pointing at the same view for the life of the binding.
 */
package mec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.platform.ecs.microService.model.cart.ECSShoppingCart;
import com.philips.platform.mec.screens.shoppingCart.MECShoppingCartFragment;
import com.philips.platform.mec.utils.MECDataHolder;
import com.philips.platform.uid.view.widget.Button;
import com.philips.platform.uid.view.widget.InputValidationLayout;
import com.philips.platform.uid.view.widget.Label;
import com.philips.platform.uid.view.widget.ValidationEditText;

import mec.R;

/**
 * Abstract binding for R.layout.mec_shopping_cart_fragment. It holds view references and the three bound
 * variables. A concrete subclass supplies the setters and the rebind logic. Every view field is
 * nullable, so callers must null-check a view before using it.
 */
public abstract class ShoppingCartFragmentBinding extends ViewDataBinding {

	@Nullable
	@Bindable
	protected MECDataHolder dataHolder;

	/**
	 * Returns whatever the cart field holds, which is null until a subclass assigns it.
	 */
	@Nullable
	@Bindable
	public ECSShoppingCart getCart() {
		return this.cart;
	}

	@Bindable
	protected ECSShoppingCart cart;

	/**
	 * The screen instance handed to setFragment; no getter exposes it.
	 */
	@Nullable
	@Bindable
	protected MECShoppingCartFragment fragment;

	@Nullable
	public final Label titleLabel;

	@Nullable
	public final Label subtitleLabel;

	@Nullable
	public final ImageView image;

	@Nullable
	public final InputValidationLayout promoValidationLayout;

	@Nullable
	public final LinearLayout promoLayout;

	@Nullable
	public final Label promoLabel;

	@Nullable
	public final RecyclerView cartItemsList;

	@Nullable
	public final Label totalLabel;

	@Nullable
	public final Label subtotalLabel;

	@Nullable
	public final RecyclerView deliveryList;

	@Nullable
	public final Button checkoutButton;

	@Nullable
	public final Button continueButton;

	@Nullable
	public final Button applyButton;

	@Nullable
	public final Button removeButton;

	@Nullable
	public final RelativeLayout summaryLayout;

	@Nullable
	public final Label shippingLabel;

	@Nullable
	public final Label taxLabel;

	@Nullable
	public final RelativeLayout footerLayout;

	@Nullable
	public final LinearLayout emptyCartLayout;

	@Nullable
	public final RecyclerView couponList;

	/**
	 * Bindings of two included layouts; the views inside them are reached through these objects.
	 */
	@Nullable
	public final IncludedLayoutBinding includeFirst;

	@Nullable
	public final IncludedLayoutBinding includeSecond;

	@Nullable
	public final ScrollView scrollView;

	@Nullable
	public final Label noticeLabel;

	@Nullable
	public final Label warningLabel;

	@Nullable
	public final Label errorLabel;

	@Nullable
	public final Button retryButton;

	@Nullable
	public final ValidationEditText promoEditText;

	@Nullable
	public final LinearLayout contentLayout;

	@Nullable
	public final RelativeLayout progressLayout;

	@Nullable
	public final View divider1;

	@Nullable
	public final View divider2;

	@Nullable
	public final Label emptyLabel;

	/**
	 * A subclass must pass the views in exactly this order. Several neighbours share a type
	 * (Label, Button, RecyclerView, LinearLayout), so a swap compiles but stores the wrong view.
	 */
	protected ShoppingCartFragmentBinding(Object bindingComponent, @Nullable View root, int localFieldCount, @Nullable Label titleLabel, @Nullable Label subtitleLabel, @Nullable ImageView image, @Nullable InputValidationLayout promoValidationLayout, @Nullable LinearLayout promoLayout, @Nullable Label promoLabel, @Nullable RecyclerView cartItemsList, @Nullable Label totalLabel, @Nullable Label subtotalLabel, @Nullable RecyclerView deliveryList, @Nullable Button checkoutButton, @Nullable Button continueButton, @Nullable Button applyButton, @Nullable Button removeButton, @Nullable RelativeLayout summaryLayout, @Nullable Label shippingLabel, @Nullable Label taxLabel,  @Nullable RelativeLayout footerLayout, @Nullable LinearLayout emptyCartLayout, @Nullable RecyclerView couponList, @Nullable IncludedLayoutBinding includeFirst, @Nullable IncludedLayoutBinding includeSecond, @Nullable ScrollView scrollView, @Nullable Label noticeLabel, @Nullable Label warningLabel, @Nullable Label errorLabel, @Nullable Button retryButton, @Nullable ValidationEditText promoEditText, @Nullable LinearLayout contentLayout, @Nullable RelativeLayout progressLayout, @Nullable View divider1, @Nullable View divider2, @Nullable Label emptyLabel) {
		// localFieldCount tells ViewDataBinding how many observable fields the subclass will
		// track.
		super(bindingComponent, root, localFieldCount);
		this.titleLabel = titleLabel;
		this.subtitleLabel = subtitleLabel;
		this.image = image;
		this.promoValidationLayout = promoValidationLayout;
		this.promoLayout = promoLayout;
		this.promoLabel = promoLabel;
		this.cartItemsList = cartItemsList;
		this.totalLabel = totalLabel;
		this.subtotalLabel = subtotalLabel;
		this.deliveryList = deliveryList;
		this.checkoutButton = checkoutButton;
		this.continueButton = continueButton;
		this.applyButton = applyButton;
		this.removeButton = removeButton;
		this.summaryLayout = summaryLayout;
		this.shippingLabel = shippingLabel;
		this.taxLabel = taxLabel;
		this.footerLayout = footerLayout;
		this.emptyCartLayout = emptyCartLayout;
		this.couponList = couponList;
		this.includeFirst = includeFirst;
		this.includeSecond = includeSecond;
		this.scrollView = scrollView;
		this.noticeLabel = noticeLabel;
		this.warningLabel = warningLabel;
		this.errorLabel = errorLabel;
		this.retryButton = retryButton;
		this.promoEditText = promoEditText;
		this.contentLayout = contentLayout;
		this.progressLayout = progressLayout;
		this.divider1 = divider1;
		this.divider2 = divider2;
		this.emptyLabel = emptyLabel;
	}

	public static ShoppingCartFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		// Passes on the default component registered through DataBindingUtil.
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static ShoppingCartFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
		// Inflates the shopping cart layout and casts the result. The cast holds as long as that
		// layout's binding class extends this one.
		return (ShoppingCartFragmentBinding)inflateInternal(inflater, R.layout.mec_shopping_cart_fragment, root, attachToRoot, bindingComponent);
	}

	/**
	 * Setters for the three bindable variables are implemented by the concrete subclass, and each
	 * one accepts null.
	 */
	public abstract void setFragment(@Nullable MECShoppingCartFragment fragment);

	public abstract void setDataHolder(@Nullable MECDataHolder dataHolder);

	public abstract void setCart(@Nullable ECSShoppingCart cart);
}

/*
 * Holds a reference to each view of the catalog screen layout so code can reach them without
 * lookups, and offers inflate methods that build the layout and return its binding. The class is
 * abstract: inflate returns the concrete binding that data binding maps to the layout, and that
 * subclass supplies the views through the constructor. No bound variables or rebind logic are
 * declared here.
 */
package mec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.platform.uid.view.widget.Label;
import com.philips.platform.uid.view.widget.ProgressBar;
import com.philips.platform.uid.view.widget.SearchBox;

import mec.R;

public abstract class CatalogFragmentBinding extends ViewDataBinding {

	/**
	 * Every view field is annotated nullable, so callers must check a view for null before using
	 * it.
	 */
	@Nullable
	public final LinearLayout catalogLayout;

	@Nullable
	public final RelativeLayout headerLayout;

	/**
	 * Binding of an included layout; that layout's own views are reached through this object.
	 */
	@Nullable
	public final IncludedLayoutBinding includedLayout;

	@Nullable
	public final LinearLayout filterLayout;

	@Nullable
	public final LinearLayout sortLayout;

	@Nullable
	public final Label filterLabel;

	@Nullable
	public final Label sortLabel;

	@Nullable
	public final Label resultLabel;

	@Nullable
	public final Label emptyLabel;

	@Nullable
	public final LinearLayout emptyLayout;

	@Nullable
	public final Label bottomLabel;

	@Nullable
	public final LinearLayout bottomLayout;

	@Nullable
	public final SearchBox searchBox;

	@Nullable
	public final LinearLayout searchLayout;

	@Nullable
	public final View divider;

	@Nullable
	public final RecyclerView itemList;

	@Nullable
	public final ProgressBar progressBar;

	@Nullable
	public final Label titleLabel;

	@Nullable
	public final Label subtitleLabel;

	@Nullable
	public final Label countLabel;

	@Nullable
	public final Label footerLabel;

	@Nullable
	public final View footerDivider;

	/**
	 * Arguments come in a fixed order that differs from the field order: emptyLayout before
	 * emptyLabel, bottomLayout before bottomLabel, searchLayout before searchBox. Several
	 * neighbours share a type, so a subclass that swaps two of them still compiles but stores the
	 * wrong view.
	 */
	protected CatalogFragmentBinding(Object bindingComponent, View root, int localFieldCount, @Nullable LinearLayout catalogLayout, @Nullable RelativeLayout headerLayout, @Nullable IncludedLayoutBinding includedLayout, @Nullable LinearLayout filterLayout, @Nullable LinearLayout sortLayout, @Nullable Label filterLabel, @Nullable Label sortLabel, @Nullable Label resultLabel, @Nullable LinearLayout emptyLayout, @Nullable Label emptyLabel, @Nullable LinearLayout bottomLayout, @Nullable Label bottomLabel, @Nullable LinearLayout searchLayout, @Nullable SearchBox searchBox, @Nullable View divider, @Nullable RecyclerView itemList, @Nullable ProgressBar progressBar, @Nullable Label titleLabel, @Nullable Label subtitleLabel, @Nullable Label counterLabel, @Nullable Label footerLabel, @Nullable View footerDivider) {
		super(bindingComponent, root, localFieldCount);
		this.catalogLayout = catalogLayout;
		this.headerLayout = headerLayout;
		this.includedLayout = includedLayout;
		this.filterLayout = filterLayout;
		this.sortLayout = sortLayout;
		this.filterLabel = filterLabel;
		this.sortLabel = sortLabel;
		this.resultLabel = resultLabel;
		this.emptyLayout = emptyLayout;
		this.emptyLabel = emptyLabel;
		this.bottomLayout = bottomLayout;
		this.bottomLabel = bottomLabel;
		this.searchLayout = searchLayout;
		this.searchBox = searchBox;
		this.divider = divider;
		this.itemList = itemList;
		this.progressBar = progressBar;
		this.titleLabel = titleLabel;
		this.subtitleLabel = subtitleLabel;
		// The counterLabel parameter fills the countLabel field.
		this.countLabel = counterLabel;
		this.footerLabel = footerLabel;
		this.footerDivider = footerDivider;
	}

	public static CatalogFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		// Passes on whatever component was registered as the default through DataBindingUtil.
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static CatalogFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
		// inflateInternal inflates the catalog layout and returns its binding. The cast holds as
		// long as that layout's binding class extends this one.
		return (CatalogFragmentBinding)inflateInternal(inflater, R.layout.mec_catalog_fragment, root, attachToRoot, bindingComponent);
	}

}

/*
 * Gives a paged Dfu screen typed access to a back button, a ViewPager and an
 * XDotNavigationIndicator inside a RelativeLayout root. bind checks the back button first, then
 * treats the root itself as the container, then looks up the pager and the indicator. It builds
 * the binding or throws naming the first absent view.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.philips.cdp.ohc.tuscany.views.XDotNavigationIndicator;
import com.philips.ohc.sonicpro.R;

public final class DfuPagerBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final AppCompatImageView backBtn;

    /**
     * The root view itself, so getRoot() and container return the same object.
     */
    public final RelativeLayout container;

    public final ViewPager dfuPager;

    public final XDotNavigationIndicator viewDotNavigator;

    private DfuPagerBinding(RelativeLayout rootView, AppCompatImageView backBtn,
            RelativeLayout container, ViewPager dfuPager, XDotNavigationIndicator viewDotNavigator) {
        this.rootView = rootView;
        this.backBtn = backBtn;
        this.container = container;
        this.dfuPager = dfuPager;
        this.viewDotNavigator = viewDotNavigator;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static DfuPagerBinding bind(View rootView) {
        int id = R.id.backBtn;
        AppCompatImageView backBtn = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.backBtn);
        if (backBtn != null) {
            // Cast right after the first lookup, with id left at R.id.backBtn. A root that is not
            // a RelativeLayout throws ClassCastException here.
            RelativeLayout container = (RelativeLayout) rootView;
            id = R.id.dfu_pager;
            ViewPager dfuPager = (ViewPager) ViewBindings.findChildViewById(rootView, R.id.dfu_pager);
            if (dfuPager != null) {
                id = R.id.view_dot_navigator;
                XDotNavigationIndicator viewDotNavigator = (XDotNavigationIndicator) ViewBindings.findChildViewById(rootView, R.id.view_dot_navigator);
                if (viewDotNavigator != null) {
                    // container is passed for both rootView and container, so the root is cast
                    // once and shared.
                    return new DfuPagerBinding(container, backBtn, container, dfuPager, viewDotNavigator);
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

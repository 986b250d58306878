/*
 * Gives typed access to the root of home_activity and five of its children. inflate builds the
 * view tree and passes it to bind. bind looks up each child by id and either returns a binding
 * holding all of them or throws, naming the first id it could not find. Once bind returns, every
 * field refers to a view in that tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.philips.cdp.ohc.tuscany.views.AuroraTabLayout;
import com.philips.ohc.sonicpro.R;

/**
 * Binding for the home_activity layout: the tab pages above the bottom tab bar, the container for
 * screens opened over the pages, the full-screen container and, on top of all, the container the
 * in-app popup banner is shown in.
 */
public final class HomeActivityBinding implements ViewBinding {
    /**
     * The inflated root itself, exposed only through getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout fullContainer;

    @NonNull
    public final FrameLayout rootContainer;

    @NonNull
    public final AuroraTabLayout tabLayout;

    @NonNull
    public final FrameLayout upperContainer;

    @NonNull
    public final ViewPager2 viewPager;

    private HomeActivityBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout fullContainer,
            @NonNull FrameLayout rootContainer, @NonNull AuroraTabLayout tabLayout,
            @NonNull FrameLayout upperContainer, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.fullContainer = fullContainer;
        this.rootContainer = rootContainer;
        this.tabLayout = tabLayout;
        this.upperContainer = upperContainer;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout attributes from the XML have no parent to build layout
        // params from, so the tree is detached and unsized until added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still lets the parent build the root's layout params;
        // the root is then added by hand below.
        View root = inflater.inflate(R.layout.home_activity, parent, false);
        // A true attachToParent needs a non-null parent, or addView fails with
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeActivityBinding bind(@NonNull View rootView) {
        // id keeps the last id tried, so after a break it names the view that was missing.
        int id;
        missingId: {
            // Lookups run in this fixed order and stop at the first null, so only that one id is
            // reported even when later views are missing too.
            id = R.id.fullContainer;
            FrameLayout fullContainer = ViewBindings.findChildViewById(rootView, id);
            if (fullContainer == null) {
                break missingId;
            }

            id = R.id.rootContainer;
            FrameLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
            if (rootContainer == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            // A view under this id that is not an AuroraTabLayout fails with ClassCastException
            // instead of the missing-view exception.
            AuroraTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.upperContainer;
            FrameLayout upperContainer = ViewBindings.findChildViewById(rootView, id);
            if (upperContainer == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root cast comes after all five lookups, so a root that is not a RelativeLayout
            // fails only once every child was found.
            return new HomeActivityBinding((RelativeLayout) rootView, fullContainer, rootContainer,
                    tabLayout, upperContainer, viewPager);
        }
        // The message carries the id's resource name rather than its number, so the missing view
        // can be found in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

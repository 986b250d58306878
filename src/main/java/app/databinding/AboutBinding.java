/*
 * Holds typed references to fourteen child views of an already inflated screen, plus a nested
 * ToolbarTitleBinding for its title bar, under a LinearLayout root. The static bind method looks
 * up each child by resource id under the root. It stops at the first child it cannot find and
 * throws an exception with that id's resource name. If every child is found, it passes them all to
 * the private constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.ohc.sonicpro.R;

public final class AboutBinding implements ViewBinding {
    /**
     * The same view object passed to bind, kept with its concrete layout type so getRoot needs no
     * cast.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Label aboutContent;

    @NonNull
    public final Label aboutCopyright;

    @NonNull
    public final Label aboutMd;

    @NonNull
    public final Label aboutPolicy;

    @NonNull
    public final Label aboutRef;

    @NonNull
    public final ImageView aboutScreenLogo;

    @NonNull
    public final Label aboutTerms;

    @NonNull
    public final Label aboutTitle;

    @NonNull
    public final Label aboutUdi;

    @NonNull
    public final Label aboutUdiDetails;

    @NonNull
    public final Label aboutVersion;

    @NonNull
    public final Label ctnHandle;

    @NonNull
    public final Label factoryAddress;

    @NonNull
    public final ImageView factoryIcon;

    /**
     * A second binding rather than a view; it wraps the view found under R.id.title_bar, and that
     * view's own children are reached through it.
     */
    @NonNull
    public final ToolbarTitleBinding titleBar;

    /**
     * Private, so bind is the only way to create an instance; it stores each argument once without
     * checking, relying on bind to have rejected missing views.
     */
    private AboutBinding(@NonNull LinearLayout rootView, @NonNull Label aboutContent,
            @NonNull Label aboutCopyright, @NonNull Label aboutMd, @NonNull Label aboutPolicy,
            @NonNull Label aboutRef, @NonNull ImageView aboutScreenLogo, @NonNull Label aboutTerms,
            @NonNull Label aboutTitle, @NonNull Label aboutUdi, @NonNull Label aboutUdiDetails,
            @NonNull Label aboutVersion, @NonNull Label ctnHandle, @NonNull Label factoryAddress,
            @NonNull ImageView factoryIcon, @NonNull ToolbarTitleBinding titleBar) {
        this.rootView = rootView;
        this.aboutContent = aboutContent;
        this.aboutCopyright = aboutCopyright;
        this.aboutMd = aboutMd;
        this.aboutPolicy = aboutPolicy;
        this.aboutRef = aboutRef;
        this.aboutScreenLogo = aboutScreenLogo;
        this.aboutTerms = aboutTerms;
        this.aboutTitle = aboutTitle;
        this.aboutUdi = aboutUdi;
        this.aboutUdiDetails = aboutUdiDetails;
        this.aboutVersion = aboutVersion;
        this.ctnHandle = ctnHandle;
        this.factoryAddress = factoryAddress;
        this.factoryIcon = factoryIcon;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Throws NullPointerException naming the first missing id, and ClassCastException if the root
     * or a found view has a different type than its field.
     */
    @NonNull
    public static AboutBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so a missing view can be named in the exception.
        int id;
        // The labeled block lets any failed lookup jump straight to the throw below it; the only
        // normal way out is the return at its end, so reaching the code after the block always
        // means a view was missing.
        missingId: {
        // Lookups run in field order: if about_content and about_copyright exist but about_md does
        // not, id holds R.id.about_md when the break fires, that name is reported, and the later
        // views are never searched.
        id = R.id.about_content;
          Label aboutContent = ViewBindings.findChildViewById(rootView, id);
          if (aboutContent == null) {
            break missingId;
          }

        id = R.id.about_copyright;
          Label aboutCopyright = ViewBindings.findChildViewById(rootView, id);
          if (aboutCopyright == null) {
            break missingId;
          }

        id = R.id.about_md;
          Label aboutMd = ViewBindings.findChildViewById(rootView, id);
          if (aboutMd == null) {
            break missingId;
          }

        id = R.id.about_policy;
          Label aboutPolicy = ViewBindings.findChildViewById(rootView, id);
          if (aboutPolicy == null) {
            break missingId;
          }

        id = R.id.about_ref;
          Label aboutRef = ViewBindings.findChildViewById(rootView, id);
          if (aboutRef == null) {
            break missingId;
          }

        id = R.id.about_screen_logo;
          ImageView aboutScreenLogo = ViewBindings.findChildViewById(rootView, id);
          if (aboutScreenLogo == null) {
            break missingId;
          }

        id = R.id.about_terms;
          Label aboutTerms = ViewBindings.findChildViewById(rootView, id);
          if (aboutTerms == null) {
            break missingId;
          }

        id = R.id.about_title;
          Label aboutTitle = ViewBindings.findChildViewById(rootView, id);
          if (aboutTitle == null) {
            break missingId;
          }

        id = R.id.about_udi;
          Label aboutUdi = ViewBindings.findChildViewById(rootView, id);
          if (aboutUdi == null) {
            break missingId;
          }

        id = R.id.about_udi_details;
          Label aboutUdiDetails = ViewBindings.findChildViewById(rootView, id);
          if (aboutUdiDetails == null) {
            break missingId;
          }

        id = R.id.about_version;
          Label aboutVersion = ViewBindings.findChildViewById(rootView, id);
          if (aboutVersion == null) {
            break missingId;
          }

        id = R.id.ctn_handle;
          Label ctnHandle = ViewBindings.findChildViewById(rootView, id);
          if (ctnHandle == null) {
            break missingId;
          }

        id = R.id.factory_address;
          Label factoryAddress = ViewBindings.findChildViewById(rootView, id);
          if (factoryAddress == null) {
            break missingId;
          }

        id = R.id.factory_Icon;
          ImageView factoryIcon = ViewBindings.findChildViewById(rootView, id);
          if (factoryIcon == null) {
            break missingId;
          }

        id = R.id.title_bar;
          // Kept as a plain View because it is only handed to the nested binding, which does its
          // own lookups inside it.
          View titleBar = ViewBindings.findChildViewById(rootView, id);
          if (titleBar == null) {
            break missingId;
          }
          // This nested bind is not guarded here, so any exception it throws propagates unchanged
          // rather than through the missing-id throw.
          ToolbarTitleBinding binding_titleBar = ToolbarTitleBinding.bind(titleBar);

          // The root is cast only after every lookup succeeds, so a root that is not a
          // LinearLayout fails with ClassCastException, not a missing-view message.
          return new AboutBinding((LinearLayout) rootView, aboutContent, aboutCopyright, aboutMd,
              aboutPolicy, aboutRef, aboutScreenLogo, aboutTerms, aboutTitle, aboutUdi,
              aboutUdiDetails, aboutVersion, ctnHandle, factoryAddress, factoryIcon,
              binding_titleBar);
        }
        // getResourceName gives the full package:type/entry form, so for the case traced above the
        // message ends in id/about_md.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives a Dfu screen typed access to two Label texts, an ImageView and a TextureView inside a
 * RelativeLayout root. bind finds the four views in order and builds the binding only when all are
 * present. Otherwise it throws with the name of the first absent view.
 */
package app.databinding;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.ohc.sonicpro.R;

public final class DfuBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final Label dfuDesc;

    public final Label dfuTitle;

    public final ImageView imageView;

    /**
     * Declared as TextureView despite its name, so the layout must hold a TextureView, or a
     * subclass, under R.id.videoView.
     */
    public final TextureView videoView;

    private DfuBinding(RelativeLayout rootView, Label dfuDesc, Label dfuTitle, ImageView imageView,
            TextureView videoView) {
        this.rootView = rootView;
        this.dfuDesc = dfuDesc;
        this.dfuTitle = dfuTitle;
        this.imageView = imageView;
        this.videoView = videoView;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static DfuBinding bind(View rootView) {
        int id = R.id.dfu_desc;
        Label dfuDesc = (Label) ViewBindings.findChildViewById(rootView, R.id.dfu_desc);
        if (dfuDesc != null) {
            id = R.id.dfu_title;
            Label dfuTitle = (Label) ViewBindings.findChildViewById(rootView, R.id.dfu_title);
            if (dfuTitle != null) {
                id = R.id.imageView;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView);
                if (imageView != null) {
                    id = R.id.videoView;
                    TextureView videoView = (TextureView) ViewBindings.findChildViewById(rootView, R.id.videoView);
                    if (videoView != null) {
                        // The root is cast to RelativeLayout only after all four lookups pass.
                        return new DfuBinding((RelativeLayout) rootView, dfuDesc, dfuTitle, imageView, videoView);
                    }
                }
            }
        }
        // For example, a missing dfu_title leaves id at R.id.dfu_title, and imageView and
        // videoView are never looked up.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

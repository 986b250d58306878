/*
 * Binds three SessionTabButton views, found by the ids coverage, pressure and scrubbing, under a
 * LinearLayout root. bind resolves them in that order and throws a NullPointerException naming the
 * first absent id. SummaryBinding calls it for an included tab layout, so such a failure also
 * surfaces from SummaryBinding.bind.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import com.philips.cdp.ohc.tuscany.views.tabs.SessionTabButton;
import com.philips.ohc.sonicpro.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SessionTabsBinding implements ViewBinding {
    private final LinearLayout root;

    public final SessionTabButton coverageTab;

    public final SessionTabButton pressureTab;

    public final SessionTabButton scrubbingTab;

    private SessionTabsBinding(LinearLayout rootView, SessionTabButton coverageTab,
            SessionTabButton pressureTab, SessionTabButton scrubbingTab) {
        this.root = rootView;
        this.coverageTab = coverageTab;
        this.pressureTab = pressureTab;
        this.scrubbingTab = scrubbingTab;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * If coverage is found but pressure is not, the block ends with id equal to R.id.pressure, and
     * scrubbing is never searched. The root is cast to LinearLayout only after all three tabs are
     * found.
     */
    public static SessionTabsBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.coverage;
            SessionTabButton coverageTab = (SessionTabButton) ViewBindings.findChildViewById(rootView, id);
            if (coverageTab == null) {
                break missingId;
            }

            id = R.id.pressure;
            SessionTabButton pressureTab = (SessionTabButton) ViewBindings.findChildViewById(rootView, id);
            if (pressureTab == null) {
                break missingId;
            }

            id = R.id.scrubbing;
            SessionTabButton scrubbingTab = (SessionTabButton) ViewBindings.findChildViewById(rootView, id);
            if (scrubbingTab == null) {
                break missingId;
            }

            return new SessionTabsBinding((LinearLayout) rootView, coverageTab, pressureTab,
                    scrubbingTab);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

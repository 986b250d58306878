/*
 * Wraps an already inflated view whose ConstraintLayout root holds a ViewPager2 and a
 * LinearLayout, which bind finds by id. Only bind is offered. It throws an exception naming the
 * first absent id, checking consent_container before consent_fetch_progress_spinner.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.philips.ohc.sonicpro.R;

public final class ConsentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ViewPager2 consentContainer;

    @NonNull
    public final LinearLayout consentFetchProgressSpinner;

    private ConsentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ViewPager2 consentContainer,
            @NonNull LinearLayout consentFetchProgressSpinner) {
        this.rootView = rootView;
        this.consentContainer = consentContainer;
        this.consentFetchProgressSpinner = consentFetchProgressSpinner;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * If both ids are missing, only consent_container is reported, because the first failed lookup
     * breaks out of the block before the second lookup runs.
     */
    @NonNull
    public static ConsentBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so a missing view can be named in the exception.
        int id;
        missingId: {
        id = R.id.consent_container;
          ViewPager2 consentContainer = ViewBindings.findChildViewById(rootView, id);
          if (consentContainer == null) {
            break missingId;
          }

        id = R.id.consent_fetch_progress_spinner;
          LinearLayout consentFetchProgressSpinner = ViewBindings.findChildViewById(rootView, id);
          if (consentFetchProgressSpinner == null) {
            break missingId;
          }

          // A root of any type other than ConstraintLayout fails here with ClassCastException, and
          // only after both lookups have succeeded.
          return new ConsentBinding((ConstraintLayout) rootView, consentContainer,
              consentFetchProgressSpinner);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

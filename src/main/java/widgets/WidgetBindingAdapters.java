package widgets;

import android.widget.RatingBar;

/**
 * The setters the mec bindings call on their widgets when they rebind.
 */
public final class WidgetBindingAdapters {

    private WidgetBindingAdapters() {
    }

    /**
     * Shows the rating given as text (e.g. "4.5"); without a rating the bar is left as it is.
     */
    public static void setRating(RatingBar ratingBar, String rating) {
        if (rating != null && !rating.trim().isEmpty()) {
            ratingBar.setRating(Float.parseFloat(rating));
        }
    }
}

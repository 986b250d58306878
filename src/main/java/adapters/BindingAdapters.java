package adapters;

import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * The setters the mec bindings call on their views when they rebind.
 */
public final class BindingAdapters {

    private BindingAdapters() {
    }

    /**
     * Sets the label's text, leaving it alone when the text is unchanged.
     */
    public static void setText(TextView view, CharSequence text) {
        TextViewBindingAdapter.setText(view, text);
    }
}

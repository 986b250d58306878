package app.strings;

/**
 * Theme attributes the app's custom widgets use as their default style attribute.
 */
public final class ThemeAttributes {

    /** The theme's default button style, as AppCompatButton uses it. */
    public static final int buttonStyle = androidx.appcompat.R.attr.buttonStyle;

    private ThemeAttributes() {
    }
}

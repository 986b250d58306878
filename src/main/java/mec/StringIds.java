package mec;

/**
 * String ids the mec bindings read (StringIds.&lt;name&gt;); each is the app's R.string id of the
 * same name.
 */
public final class StringIds {

    public static final int mec_colon = R.string.mec_colon;

    public static final int mec_quantity = R.string.mec_quantity;

    private StringIds() {
    }
}

package mec;

/**
 * Ids of the variables the mec bindings declare, as notifyPropertyChanged receives them; 0 is the
 * id of every property at once, so each variable has its own id above it.
 */
public final class BindingIds {

    public static final int price = 1;

    public static final int review = 2;

    public static final int cartItem = 3;

    public static final int item = 4;

    public static final int ctn = 5;

    public static final int listener = 6;

    public static final int viewModel = 7;

    public static final int orderNumber = 8;

    public static final int details = 9;

    public static final int order = 10;

    public static final int filter = 11;

    public static final int itemClickListener = 12;

    private BindingIds() {
    }
}

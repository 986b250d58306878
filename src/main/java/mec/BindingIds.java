package mec;

/**
 * Ids of the variables the mec bindings declare, as notifyPropertyChanged receives them; 0 is the
 * id of every property at once, so each variable has its own id above it.
 */
public final class BindingIds {

    public static final int price = 1;

    public static final int review = 2;

    public static final int cartItem = 3;

    private BindingIds() {
    }
}

package androidx.databinding;

/**
 * The binding component the data binding classes of this app are created with. The data binding
 * compiler writes this interface for each app, with a getter for every binding adapter that is an
 * instance method; all of this app's binding adapters are static, so it has none.
 */
public interface DataBindingComponent {
}

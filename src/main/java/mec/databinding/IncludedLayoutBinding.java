package mec.databinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of a layout that a mec screen includes (a header, a progress block); the including
 * binding holds it as a field and binds nothing through it.
 */
public abstract class IncludedLayoutBinding extends ViewDataBinding {

    /**
     * The view group of the included layout that a screen shows its progress bar in.
     */
    public final ViewGroup container;

    protected IncludedLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewGroup container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }
}

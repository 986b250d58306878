package mec.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of a layout that a mec screen includes (a header, a progress block); the including
 * binding holds it as a field and binds nothing through it.
 */
public abstract class IncludedLayoutBinding extends ViewDataBinding {

    protected IncludedLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}

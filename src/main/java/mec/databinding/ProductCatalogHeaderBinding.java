/*
 * Inflates the catalogue header layout, which is not attached to any parent, as a binding that
 * holds no variables and no tracked fields. For that reason every binding hook either does nothing
 * or returns false.
 */
package mec.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import mec.R;

/**
 * Binding for R.layout.mec_product_catalog_header, the header row a catalogue adapter may show
 * above its products. It binds no variables.
 */
public class ProductCatalogHeaderBinding extends ViewDataBinding {

    public ProductCatalogHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Clears the root's tag, since this binding keeps no view references to map.
        root.setTag(null);
    }

    public static ProductCatalogHeaderBinding inflate(LayoutInflater inflater) {
        return (ProductCatalogHeaderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mec_product_catalog_header,
                null, false, DataBindingUtil.getDefaultComponent());
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, because this binding never has anything to bind.
        return false;
    }

    @Override
    public void invalidateAll() {
    }
}

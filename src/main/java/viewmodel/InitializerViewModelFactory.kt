/*
 * Adapts a fixed set of initializers to the Factory interface by handing every create call to
 * ViewModelFactories.
 */
package viewmodel

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import viewmodelsupport.ViewModelFactories

/**
 * 把多个 [Initializer] 聚合成 [ViewModelProvider.Factory]。
 */
class InitializerViewModelFactory(private vararg val initializers: Initializer<*>) :
    ViewModelProvider.Factory {
    override fun <VM : ViewModel> create(
        modelClass: Class<VM>,
        extras: CreationExtras,
    ): VM {
        // Converts the Java class to a KClass and spreads the vararg initializers back into the
        // shared helper.
        return ViewModelFactories.createViewModel(modelClass.kotlin, extras, *initializers)
    }
}

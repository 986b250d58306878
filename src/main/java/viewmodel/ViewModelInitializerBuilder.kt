/*
 * Collects one initializer per ViewModel class, then turns the collection into a Factory through
 * ViewModelFactories.
 */
package viewmodel

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass
import viewmodelsupport.ViewModelFactories
import viewmodelsupport.clazzName

@Suppress("UNCHECKED_CAST")
class ViewModelInitializerBuilder {

    private val initializers = mutableMapOf<KClass<*>, Initializer<*>>()

    fun <T : ViewModel> addInitializer(clazz: KClass<T>, initializer: (CreationExtras) -> T) {
        // A second add for the same class throws IllegalArgumentException and keeps the first
        // initializer.
        require(!initializers.contains(clazz)) {
            "A `initializer` with the same `clazz` has already been added: " + clazzName(clazz) + "."
        }
        initializers[clazz] = Initializer(clazz, initializer)
    }

    fun build(): ViewModelProvider.Factory {
        // Passes the initializers collected so far; build may be called more than once.
        return ViewModelFactories.createFactory(initializers.values)
    }
}

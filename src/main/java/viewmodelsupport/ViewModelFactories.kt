package viewmodelsupport

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import viewmodel.Initializer
import viewmodel.InitializerViewModelFactory
import kotlin.reflect.KClass

/**
 * Shared steps of the view-model factories: the store key of a class, and creating a view model
 * from the initializer registered for its class.
 */
object ViewModelFactories {

    private const val DEFAULT_KEY = "androidx.lifecycle.ViewModelProvider.DefaultKey"

    /**
     * The key a view model of this class is stored under when the caller gives none.
     */
    fun <T : ViewModel> defaultKey(modelClass: KClass<T>): String {
        val canonicalName = requireNotNull(modelClass.qualifiedName) {
            "Local and anonymous classes can not be ViewModels"
        }
        return "$DEFAULT_KEY:$canonicalName"
    }

    fun createFactory(initializers: Collection<Initializer<*>>): ViewModelProvider.Factory =
        InitializerViewModelFactory(*initializers.toTypedArray())

    /**
     * Uses the first initializer registered for the class; a class without one throws
     * IllegalArgumentException.
     */
    @Suppress("UNCHECKED_CAST")
    fun <VM : ViewModel> createViewModel(
        modelClass: KClass<VM>,
        extras: CreationExtras,
        vararg initializers: Initializer<*>,
    ): VM {
        val initializer = initializers.firstOrNull { it.clazz == modelClass }
            ?: throw IllegalArgumentException("No initializer set for given class ${clazzName(modelClass)}")
        return initializer.initializer(extras) as VM
    }
}

/**
 * The class's qualified name, or its simple name for a local class.
 */
fun clazzName(clazz: KClass<*>): String = clazz.qualifiedName ?: clazz.simpleName ?: clazz.toString()

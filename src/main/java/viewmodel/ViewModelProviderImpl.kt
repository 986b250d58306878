/*
 * Looks up and creates ViewModels under one lock, so a miss, the creation and the store write
 * happen as one step for this provider.
 */
package viewmodel

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlin.reflect.KClass
import viewmodelsupport.ViewModelFactories

/**
 * 按 key 从 [ViewModelStore] 取出 ViewModel,取不到或类型不符时用工厂新建。
 */
@Suppress("UNCHECKED_CAST")
internal class ViewModelProviderImpl(
    private val store: ViewModelStore,
    private val factory: ViewModelProvider.Factory,
    private val defaultExtras: CreationExtras,
) {

    private val lock = Any()

    /** 按 [key] 从 store 取 ViewModel;类型不符时用工厂新建并写回 store */
    fun <T : ViewModel> getViewModel(modelClass: KClass<T>, key: String = ViewModelFactories.defaultKey(modelClass)): T {
        return synchronized(lock) {
            val viewModel = store[key]
            // False for a null entry or one of another class; for example, asking for BarViewModel
            // under a key holding FooViewModel creates a Bar that replaces Foo.
            if (modelClass.isInstance(viewModel)) {
                if (factory is ViewModelProvider.OnRequeryFactory) {
                    // The entry is non-null here because isInstance returns false for null.
                    factory.onRequery(viewModel!!)
                }
                return viewModel as T
            }
            // 创建新实例,把 key 放进 extras 交给工厂

            val extensions = MutableCreationExtras(defaultExtras)
            // Adds the lookup key to the default extras so the factory can read it under
            // VIEW_MODEL_KEY.
            extensions[ViewModelProvider.VIEW_MODEL_KEY] = key

            val newInstance = ViewModelCreator.create(factory,modelClass,extensions)

            store.put(key, newInstance)
            return newInstance

        }
    }

}

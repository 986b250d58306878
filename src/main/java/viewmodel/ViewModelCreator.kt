/*
 * Wraps a factory call so that factories written against older create signatures still produce a
 * ViewModel.
 */
package viewmodel

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

/**
 * 用 [ViewModelProvider.Factory] 创建 ViewModel;工厂没有实现较新的 create 重载时
 * (抛 AbstractMethodError),依次退回到旧的重载。
 */
object ViewModelCreator {

    fun <VM : ViewModel> create(
        factory: ViewModelProvider.Factory,
        modelClass: KClass<VM>,
        extras: CreationExtras,
    ): VM {

        return try {
            // Tries the KClass overload first; any exception other than AbstractMethodError
            // propagates unchanged.
            factory.create(modelClass,extras)
        }catch (e:AbstractMethodError){
            try {
                factory.create(modelClass.java,extras)
            }catch (e: AbstractMethodError){
                // The last fallback passes no extras, and an AbstractMethodError here reaches the
                // caller.
                factory.create(modelClass.java)
            }
        }

    }
}

package viewmodel

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass

/**
 * 把 ViewModel 的 [KClass] 和创建它的工厂函数 `(CreationExtras) -> T` 绑在一起。
 */
class Initializer<T : ViewModel>(val clazz: KClass<T>, val initializer: (CreationExtras) -> T)

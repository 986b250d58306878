/*
 * Decides, for each class and function descriptor pair, whether the function is accepted.
 * AcceptAll accepts every pair, while ExcludeAnnotated looks only at the function's annotations.
 */
package app.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor

interface ClassFunctionFilter {
    fun accept(
        classDescriptor: ClassDescriptor,
        functionDescriptor: SimpleFunctionDescriptor,
    ): Boolean

    object AcceptAll : ClassFunctionFilter {
        override fun accept(
            classDescriptor: ClassDescriptor,
            functionDescriptor: SimpleFunctionDescriptor,
        ): Boolean = true
    }

    object ExcludeAnnotated : ClassFunctionFilter {
        override fun accept(
            classDescriptor: ClassDescriptor,
            functionDescriptor: SimpleFunctionDescriptor,
        ): Boolean {
            // Rejects a function exactly when its annotations include the one returned by
            // ExcludedAnnotation.get(). The class descriptor is not consulted.
            return !functionDescriptor.annotations.hasAnnotation(ExcludedAnnotation.get())
        }
    }
}

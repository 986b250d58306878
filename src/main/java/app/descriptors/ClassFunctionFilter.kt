package app.descriptors

import descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.h_2

interface ClassFunctionFilter {
    fun accept(
        classDescriptor: ClassDescriptor,
        functionDescriptor: h_2,
    ): Boolean

    /**
     * Accepts every function of every class.
     */
    object AcceptAll : ClassFunctionFilter {
        override fun accept(
            classDescriptor: ClassDescriptor,
            functionDescriptor: h_2,
        ): Boolean = true
    }

    /**
     * Accepts a function only when j0 on its annotations returns false for
     * ExcludedAnnotation.get().
     */
    object ExcludeAnnotated : ClassFunctionFilter {
        override fun accept(
            classDescriptor: ClassDescriptor,
            functionDescriptor: h_2,
        ): Boolean {
            return !functionDescriptor.annotations.j0(ExcludedAnnotation.get())
        }
    }
}

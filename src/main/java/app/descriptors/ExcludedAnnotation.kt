package app.descriptors

import kotlin.reflect.jvm.internal.impl.name.FqName

/**
 * The annotation that marks a function as platform dependent; such functions are left out of a
 * class's functions.
 */
object ExcludedAnnotation {

    private val platformDependent = FqName("kotlin.internal.PlatformDependent")

    fun get(): FqName = platformDependent
}

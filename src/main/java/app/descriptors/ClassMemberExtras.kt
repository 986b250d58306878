/*
 * Supplies extra members for a class descriptor on request: nested classes, their names, functions
 * looked up by name, and constructors. Each lookup takes the class descriptor as an argument, so
 * one implementation can serve many classes.
 */
package app.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name

interface ClassMemberExtras {
    fun getNestedClasses(classDescriptor: ClassDescriptor): Collection<kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor>

    fun getNestedClassNames(classDescriptor: ClassDescriptor): Collection<Name>

    fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<SimpleFunctionDescriptor>

    fun getConstructors(classDescriptor: ClassDescriptor): Collection<ConstructorDescriptor>

    /**
     * Contributes nothing: every lookup returns an empty list whatever class or name is passed, so
     * callers can use it where no extra members exist.
     */
    object Empty : ClassMemberExtras {
        override fun getNestedClasses(classDescriptor: ClassDescriptor): Collection<kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor> = emptyList()
        override fun getNestedClassNames(classDescriptor: ClassDescriptor): Collection<Name> = emptyList()
        override fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<SimpleFunctionDescriptor> = emptyList()
        override fun getConstructors(classDescriptor: ClassDescriptor): Collection<ConstructorDescriptor> = emptyList()
    }
}

/*
 * Rejects properties classes that declare non-static primitive fields, throwing
 * IllegalArgumentException with the class name and the offending field names.
 */
package com.philips.connectivity.condor.core.util

import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.Type

/**
 * Only Class instances are inspected; any other Type passes without a check.
 */
fun checkType(type: Type) {
    if (type is Class<*>) {
        checkNoPrimitiveFields(type)
    }
}

/**
 * Checks only the fields declared on this class, not inherited ones; static fields are exempt, so
 * an instance int field fails while a static int passes.
 */
fun checkNoPrimitiveFields(clazz: Class<*>) {
    require(
        clazz.declaredFields
            .filter { it.type.isPrimitive && !it.isStaticField() }
            .map { it.name }
            .let { fields ->
                fields.isEmpty()
            },
    ) {
        "PortProperties are not allowed to include primitives! (int, double, boolean ...) Use their Object-counterparts (Integer, Double, Boolean, etc.) with default value 'null' instead. Violating class: ${clazz.name}" +
            " Violating fields: ${clazz.declaredFields.filter { it.type.isPrimitive && !it.isStaticField() }.map { it.name }}"
    }
}

private fun Field.isStaticField(): Boolean = Modifier.isStatic(modifiers)

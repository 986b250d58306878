/*
 * Wraps a PropertyStore given at construction and keeps it as a private field.
 */
package store.properties

class PropertyWriter (private val propertyStore: PropertyStore)

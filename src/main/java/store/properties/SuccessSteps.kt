/*
 * Wraps a PropertyStore and holds the fixed label text "success steps".
 */
package store.properties

class SuccessSteps (private val propertyStore: PropertyStore){

    private val successStepsLabel: String = "success steps"
}

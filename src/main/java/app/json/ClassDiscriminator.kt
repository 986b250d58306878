package app.json

/**
 * Annotation carrying a [discriminator] key for the annotated class.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ClassDiscriminator(val discriminator: String)

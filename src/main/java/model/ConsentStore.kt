package model

/**
 * What the what's-new tour shows: its pages while they load, once they are loaded, or none when
 * they could not be loaded.
 */
sealed class ConsentStore {

    object Loading : ConsentStore()

    data class Loaded(val content: Content) : ConsentStore()

    object Unavailable : ConsentStore()

    /**
     * The pages of the tour, in order.
     */
    data class Content(val items: List<FeatureItem>)
}

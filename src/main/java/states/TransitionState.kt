package states

/**
 * Which end of a two-state transition a clock shows.
 */
enum class TransitionState {
    Initial,
    Target,
}

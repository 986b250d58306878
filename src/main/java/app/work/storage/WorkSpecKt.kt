package app.work.storage

/**
 * Carries the generation along with the id, so callers keep both values together.
 */
fun WorkSpec.toWorkSpecId() =
    WorkSpecId(id = id, generation = generation)

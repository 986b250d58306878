package app.work.storage

/**
 * Names one run of a work spec: its id and its generation, which grows each time the spec is
 * updated.
 */
data class WorkSpecId(val id: String, val generation: Int)

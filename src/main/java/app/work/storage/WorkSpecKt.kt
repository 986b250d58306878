/*
 * Maps a WorkSpec to a WorkSpecId built from its id and generation.
 */
package app.work.storage

import androidx.work.impl.model.WorkSpec

fun WorkSpec.toWorkSpecId() =
    WorkSpecId(id = id, generation = generation)

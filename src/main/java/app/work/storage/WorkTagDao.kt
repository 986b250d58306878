/*
 * Declares tag storage per work spec id, with a default bulk insert.
 */
package app.work.storage

internal interface WorkTagDao {
    fun insert(workTag: WorkTag)

    /**
     * Calls insert once per tag, so an empty set inserts nothing.
     */
    fun insertTags(workSpecId: String, tags: Set<String>) {
        for (tag in tags) {
            insert(WorkTag(tag = tag, workSpecId = workSpecId))
        }
    }

    fun getTagsByWorkSpecId(id: String): List<String>

    fun deleteByWorkSpecId(id: String)
}

/*
 * Pairs one tag string with the id of the work spec it labels.
 */
package app.work.storage

internal class WorkTag(val tag: String, val workSpecId: String)

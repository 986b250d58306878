/*
 * Returns the id of the thread that calls it, using Thread.currentThread().
 */
package app.threading

fun currentThreadId(): Long = Thread.currentThread().id

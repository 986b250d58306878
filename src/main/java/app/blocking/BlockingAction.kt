package app.blocking

/**
 * What a blocking task runs when it is shown: HomeBlockingTaskActivityViewModel invokes action when
 * the task's message becomes the current blocking task.
 */
class BlockingAction(val action: (() -> Unit)?)

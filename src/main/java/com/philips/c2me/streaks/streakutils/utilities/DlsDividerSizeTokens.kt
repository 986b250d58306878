package com.philips.c2me.streaks.streakutils.utilities

/**
 * One task queued in a ParallelExecutor batch.
 */
class DlsDividerSizeTokens(val task: () -> Unit)

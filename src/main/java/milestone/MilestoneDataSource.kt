package milestone

/**
 * The milestones of the streaks, as the streak tracker reads them.
 */
interface MilestoneDataSource

/*
 * Returns every job still pending on the given JobScheduler.
 */
package work.scheduling

import android.app.job.JobInfo
import android.app.job.JobScheduler

internal object PendingJobs {
    fun listPendingJobs(jobScheduler: JobScheduler): List<JobInfo> = jobScheduler.allPendingJobs
}

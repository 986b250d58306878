/*
 * Returns a JobScheduler view scoped to WorkManager's system-job namespace.
 */
package work.scheduling

import android.app.job.JobScheduler

internal object NamespacedJobScheduler {
    fun forWorkNamespace(jobScheduler: JobScheduler): JobScheduler =
        jobScheduler.forNamespace("androidx.work.systemjobscheduler")
}

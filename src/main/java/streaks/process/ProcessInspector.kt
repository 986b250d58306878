/*
 * Builds Crashlytics ProcessDetails records for app processes. getProcessesForCurrentUid keeps the
 * ActivityManager running processes that share this app's uid, and flags as default the one named
 * like the application's process. findCurrentProcess picks the entry with this pid, or else builds
 * one from the pid and the OS-reported process name.
 */
package streaks.process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport.Session.Event.Application.ProcessDetails

/**
 * Builds [ProcessDetails] records for the app processes reported by
 * [ActivityManager].
 */
internal object ProcessInspector {

    /**
     * The default-process flag is always false here.
     */
    fun createProcessInfo(
        processName: String,
        pid: Int,
        importance: Int
    ): ProcessDetails = buildProcessInfo(processName, pid, importance, false)

    fun buildProcessInfo(
        processName: String,
        pid: Int = 0,
        importance: Int = 0,
        isDefaultProcess: Boolean = false
    ): ProcessDetails = ProcessDetails.builder()
        .setProcessName(processName)
        .setPid(pid)
        .setImportance(importance)
        .setDefaultProcess(isDefaultProcess)
        .build()

    fun getProcessesForCurrentUid(context: Context): List<ProcessDetails> {
        val currentApplicationInfo = context.applicationInfo
        val uid = currentApplicationInfo.uid
        val processName = currentApplicationInfo.processName
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // A missing ActivityManager or a null process list yields an empty list, and null entries
        // are dropped before the uid filter.
        return activityManager?.runningAppProcesses.orEmpty().filterNotNull()
            .filter { it.uid == uid }
            .map {
                ProcessDetails.builder()
                    .setProcessName(it.processName)
                    .setPid(it.pid)
                    .setImportance(it.importance)
                    .setDefaultProcess(it.processName == processName)
                    .build()
            }
    }

    fun findCurrentProcess(context: Context): ProcessDetails {
        val currentProcessId = Process.myPid()
        // The fallback covers the case where this pid is absent from the list, and gives
        // importance 0 and a non-default record.
        return getProcessesForCurrentUid(context).firstOrNull { it.pid == currentProcessId }
            ?: buildProcessInfo(processName = currentProcessName(), pid = currentProcessId)
    }

    /**
     * Below API 33 the deprecated Application.getProcessName is used, and a null result becomes an
     * empty string.
     */
    private fun currentProcessName(): String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Process.myProcessName()
    } else {
        @Suppress("DEPRECATION")
        Application.getProcessName().orEmpty()
    }
}

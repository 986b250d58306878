/*
 * Sets the network a JobInfo builder requires, passing null through unchanged.
 */
package work.scheduling

import android.app.job.JobInfo
import android.net.NetworkRequest

fun applyRequiredNetwork(builder: JobInfo.Builder, networkRequest: NetworkRequest?) {
    builder.setRequiredNetwork(networkRequest)
}

/*
 * Holds a nullable installation id and auth token with a custom string form.
 */
package installation

data class InstallationId(
    val fid: String?,
    val authToken: String?
) {
    override fun toString(): String = "FirebaseInstallationId(fid=$fid, authToken=$authToken)"
}

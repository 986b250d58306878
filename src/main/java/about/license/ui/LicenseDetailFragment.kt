/*
 * Shows the full text of one open source license. onCreate reads a serialized LicenseInfo from the
 * fragment arguments into licenseInfo, and the Compose body reads it later. The body then draws a
 * scaffold with a back-enabled title bar and the license text. Every http or https URL in that
 * text becomes a tappable link. Tapping a link calls openUrl, which starts a view intent or, on
 * any failure, logs and shows the setup-failure dialog.
 */
package about.license.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import com.philips.cdp.ohc.tuscany.about.license.model.LicenseInfo
import com.philips.cdp.ohc.tuscany.about.license.util.LicenseHelper
import com.philips.cdp.ohc.tuscany.jetpack_base_fragments.BaseCoreJetPackFragment
import com.philips.cdp.ohc.tuscany.jetpack_base_fragments.ShowTitleBar
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import app.theme.DlsTheme
import org.koin.android.ext.android.inject

internal class OpenSourceLicenseDetailJetPackFragment : BaseCoreJetPackFragment() {

private val mainViewModel: HomeNavigation by inject()

    private var licenseInfo: LicenseInfo? = null
    private val logTag: String = "OpenSourceLicenseDetailJetPackFragment"
    /**
     * Lazy because requireContext only works once the fragment is attached; the dialog helper is
     * built on the first failed link tap.
     */
    private val helper by lazy { SetupFailureDialog(requireContext(), childFragmentManager) }
    override fun getPageName(): String? = null
    override fun getToolbarTitleResId(): Int? = null
    override fun shouldShowToolbar(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Use the new API method with class parameter for different Android levels
        licenseInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // New approach for API 33+
            arguments?.getSerializable("license_info", LicenseInfo::class.java)
        } else {
            // Legacy approach for API 32 and below
            @Suppress("DEPRECATION")
            arguments?.getSerializable("license_info") as? LicenseInfo
        }
    }

    @Composable
    override fun BodyScaffoldComposable() {
        // Copied to a local val so the null check below smart-casts; a mutable property cannot be
        // smart-cast.
        val currentLicenseInfo = licenseInfo

        // With no license there is no scaffold or title bar either, so the screen stays empty.
        if (currentLicenseInfo != null) {
            Scaffold(
                topBar = {

                    ShowTitleBar(
                        isBackButtonEnabled = true,
                        onBackButtonPressed = { activity?.onBackPressedDispatcher?.onBackPressed() },
                        titleName = currentLicenseInfo.name
                    )
                }
            ) { paddingValues ->
                // Main content area
                RenderLicenseDetail(
                    licenseInfo = currentLicenseInfo,
                    modifier = Modifier.padding(paddingValues)
                )
            }
        }
    }


/**
 * A member function so the link listeners can call the private openUrl.
 */
@Composable
fun RenderLicenseDetail(licenseInfo: LicenseInfo, modifier: Modifier) {
    val context = LocalContext.current


    // Use remember inside composable for the value
    val licenseText = remember { LicenseHelper.getLicenseText(context, licenseInfo) }

    // Build annotated string with clickable URLs
    val annotatedText = remember {
        buildAnnotatedString {
            // Index of the first character of licenseText not yet appended.
            var lastEnd = 0

            for (match in Regex("(http|https)://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+").findAll(licenseText)) {
                val range = match.range
                val url = match.value

                // Add text before the URL
                append(licenseText.substring(lastEnd, range.first))

                // Add clickable URL
                withLink(
                    LinkAnnotation.Url(
                        url = url,
                        linkInteractionListener = {
                            openUrl(url)
                        }
                    )
                ) {
                    withStyle(
                        style = SpanStyle(
                            color = Color.Blue,
                            textDecoration = TextDecoration.None
                        )
                    ) {
                        append(url)
                    }
                }

                // range.last is inclusive, so adding one moves lastEnd past the URL.
                lastEnd = range.last + 1
            }

            // Add any remaining text
            if (lastEnd < licenseText.length) {
                append(licenseText.substring(lastEnd))
            }
        }
    }

    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier
    ) {
        // Padding comes before verticalScroll in the modifier chain, so the 16dp inset stays fixed
        // while the text scrolls.
        Text(
            text = annotatedText,
            modifier = Modifier
                .padding(dimensionResource(R.dimen.reg_dimen_16dp))
                .verticalScroll(rememberScrollState()),
            style = DlsTheme.typography.body
        )
    }
}
    /**
     * Every failure path logs under logTag and then shows the same setup-failure dialog, so the
     * user gets one message whatever the cause.
     */
    private fun openUrl(url: String) {
        // Check if URL is valid
        if (url.isBlank()) {
            // A blank URL never reaches Uri.parse or the Intent.
            TuscanyLog.d(logTag, "URL is blank or empty")
            helper.showSetupFailure()
            return
        }

        // Exceptions from Uri.parse, resolveActivity or startActivity all fall into the catch
        // blocks below instead of crashing the screen.
        try {
            // Create and launch the intent
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

            // Check if there's an app that can handle this intent
            if (intent.resolveActivity(requireContext().packageManager) != null) {
                // Reached only when resolveActivity found a handler.
                startActivity(intent)
            } else {
                // Reached when no app resolves the intent, so the fault is reported without
                // calling startActivity.
                TuscanyLog.d(logTag, "No browser app found to handle URL: $url")
                helper.showSetupFailure()
            }
        } catch (e: ActivityNotFoundException) {
            // Handle case where no app can handle the intent
            TuscanyLog.d(logTag, "No browser app available for URL: $url, ${e.message}")
            helper.showSetupFailure()
        } catch (e: SecurityException) {
            // Handle case where permission is denied
            TuscanyLog.d(logTag, "Security exception when opening URL: $url, ${e.message}")
            helper.showSetupFailure()
        } catch (e: IllegalArgumentException) {
            // Handle case where URL is malformed
            TuscanyLog.d(logTag, "Invalid URL format: $url, ${e.message}")
            helper.showSetupFailure()
        }
    }
}

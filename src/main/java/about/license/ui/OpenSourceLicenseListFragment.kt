/*
 * Shows a scrollable list of open-source licenses under a toolbar and opens a detail screen for
 * the one tapped. The list is loaded once and kept with remember, each row logs its license name
 * as it is composed, and a tap passes the chosen LicenseInfo in a Bundle to a new detail fragment
 * through the injected navigation. A single last-click timestamp, shared by all rows, drops taps
 * that come too soon after the previous accepted one.
 */
package about.license.ui

import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import com.philips.cdp.ohc.tuscany.about.license.model.LicenseInfo
import com.philips.cdp.ohc.tuscany.about.license.util.LicenseHelper
import com.philips.cdp.ohc.tuscany.jetpack_base_fragments.BaseCoreJetPackFragment
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import org.koin.android.ext.android.inject
import app.theme.DlsTheme

class OpenSourceLicenseListFragment : BaseCoreJetPackFragment() {

    /**
     * Resolved lazily by Koin, so it is first looked up when a row tap reaches navigateToLicense.
     */
    val homeNavigation: HomeNavigation by inject()


    @Composable
    override fun BodyScaffoldComposable() {
        showLicensesList()
    }

    override fun shouldShowToolbar(): Boolean {
        return true
    }

    /**
     * The same string resource also serves as the page name in getPageName.
     */
    override fun getToolbarTitleResId(): Int? {
        return R.string.HMBG_OPEN_LICENSE
    }

    @Composable
    fun showLicensesList() {
        val context = LocalContext.current
        // With no keys, remember calls the helper only once while this composable stays in
        // composition, even on recomposition.
        val openSourceLicensesList = remember {
            LicenseHelper.getLicenses(context)
        }

        // Starts at 0, so the first tap always passes; because every row shares it, tapping one
        // row at 1000 ms and another at 1300 ms ignores the second.
        var lastClickTime by remember { mutableLongStateOf(0L) }

        LazyColumn(
            modifier = Modifier
                .padding(top = dimensionResource(id = R.dimen.title_bar_height_54dp))
                .fillMaxHeight()) {
                    // Rows are built by index, so an empty list shows no rows.
                    items(openSourceLicensesList.size) { item ->

                        val licenseInfo = openSourceLicensesList[item]
                        // Runs during composition, so it logs again whenever the row is recomposed
                        // or scrolled back into view.
                        TuscanyLog.i(
                            "OpenSourceLicenseDetailJetPackFragment",
                            "license: ${licenseInfo.name}"
                        )

                        ListItem(
                            headlineContent = {
                                Text(
                                    text = licenseInfo.name,
                                    style = DlsTheme.typography.subHeaderDark
                                )
                            },
                            modifier = Modifier
                                .clickable {

                                    // Example: after a tap at 10000, a tap at 10400 (gap 400) is
                                    // ignored, and one at 10501 (gap 501) navigates; a gap of
                                    // exactly 500 is ignored.
                                    val currentTime = System.currentTimeMillis()
                                    // Ignore repeated taps within 500 ms
                                    if (currentTime - lastClickTime > 500) {
                                        // Update last click time
                                        lastClickTime = currentTime
                                        navigateToLicense(licenseInfo)
                                    }
                                }
                        )

                        HorizontalDivider(
                            thickness = dimensionResource(id = R.dimen.tab_divider_width),
                            color = colorResource(id = R.color.dividerGrey)
                        )
                    }
                }
        }

    private fun navigateToLicense(selectedLicenseInfo: LicenseInfo) {
        val bundle = Bundle().apply {
            // LicenseInfo must be Serializable, and the detail fragment receives it in its
            // arguments under "license_info".
            putSerializable("license_info", selectedLicenseInfo)
        }
        val licenseDetail = OpenSourceLicenseDetailJetPackFragment().apply {
            arguments = bundle
        }

        // Each call creates and navigates to a fresh detail fragment instance.
        homeNavigation.navigateTo(licenseDetail)
    }

    override fun getPageName(): String {
        return getString(R.string.HMBG_OPEN_LICENSE)
    }

    companion object
}

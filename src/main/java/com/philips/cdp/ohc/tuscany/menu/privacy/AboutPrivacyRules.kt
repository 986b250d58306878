/*
 * Builds a privacy menu screen: a fragment shows a scrollable list of four privacy entries and
 * opens the chosen one in a web view. The composable content knows no URLs. It only reports a
 * PrivacyItemType through its callback, and the fragment turns that type into either a key for
 * fetchUrl or a page URL. The openUrl override, which receives a UrlData, and the policy-summary
 * branch both end in openPrivacyPage, which navigates to WebViewFragment.
 */
package com.philips.cdp.ohc.tuscany.menu.privacy

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.philips.cdp.ohc.tuscany.jetpack_base_fragments.OpenUrlBaseJetPackFragment
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.ohc.sonicpro.R

import app.ui.jetpack.FontStyles

import org.koin.android.ext.android.inject

import app.about.WebViewFragment
import app.urls.UrlData

class AboutPrivacyRules : OpenUrlBaseJetPackFragment() {

    companion object

    /**
     * Resolved lazily through Koin, so HomeNavigation is looked up on first access, when an item
     * is opened, not when the fragment is created.
     */
    val homeNavigation by inject<HomeNavigation>()
    override fun getPageName(): String = "AboutPrivacyRules"

    override fun shouldShowToolbar(): Boolean = true

    override fun getToolbarTitleResId(): Int? = R.string.ABOUT_PRIVACY_RULES

    @Composable
    override fun BodyScaffoldComposable() {
        // Runs on every composition of the body, before the menu content is composed.
        InitOpenUrl()
        // Taps come back only as item types, so all URL and title choices stay in
        // openPrivacyPage's callers inside the fragment.
        ChinaPrivacyPolicyContent(onItemSelected = { itemType -> openPrivacyItem(itemType) })
    }

    /**
     * Three types go through fetchUrl with a key and a title string id. The policy summary skips
     * it and opens a URL taken from resources directly.
     */
    private fun openPrivacyItem(itemType: PrivacyItemType) {
        when (itemType) {
            PrivacyItemType.PRIVACY_NOTICE -> {
                fetchUrl("privacy.notice", R.string.ABT_PRIVACY_NOTICE)
            }
            // Falls back to the bundled page when no context or resources are available
            PrivacyItemType.PRIVACY_POLICY_SUMMARY -> openPrivacyPage(
                context?.let {
                    it.resources?.getString(R.string.URL_PRIVACY_POLICY_SUMMARY)
                } ?: "file:///android_asset/html/privacy_policy_summary.html",
                getString(R.string.PRIVACY_POLICY_SUMMARY)
            )
            PrivacyItemType.PII_LIST -> fetchUrl("privacy.pii.thirdparty.sdk.data", R.string.PII_LIST)
            PrivacyItemType.PII_LIST_SHARED -> fetchUrl("privacy.pii.sdk.list", R.string.PII_LIST_SHARED)
        }
    }
    /**
     * Both fetched and local entries reach the web view through openPrivacyPage. The toolbar title
     * here is resolved from the UrlData's titleStrId.
     */
    override fun openUrl(url: UrlData) = openPrivacyPage(url.url, getString(url.titleStrId))

    private fun openPrivacyPage(privacyItem: String, toolbarTitle: String) {
        // A new WebViewFragment is built on every tap, carrying the URL and title as its
        // arguments.
        homeNavigation.navigate(WebViewFragment.newInstance(privacyItem, toolbarTitle))
    }

}

@Composable
private fun ChinaPrivacyPolicyContent(onItemSelected: (PrivacyItemType) -> Unit) {
    // Padding comes after verticalScroll, so the 64 dp bottom gap is part of the scrolled content
    // and is reached only at the end of the list.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(bottom = 64.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(114.dp))

        // Drawn at a fixed 44 by 56 dp. A null contentDescription marks it as decorative for
        // accessibility.
        Image(
            modifier = Modifier
                .size(44.dp, 56.dp),
            painter = painterResource(R.drawable.ec_0001_zalvoria_logo_circle),
            contentDescription = null
        )

        Spacer(modifier = Modifier.height(52.dp))
        Text(
            text = stringResource(R.string.HMBG_PHILIPS_ZALVORIA),
            style = FontStyles.getBoldTextStyle(LocalContext.current).copy(
                color = colorResource(R.color.black),
                fontSize = 24.sp
            ),
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(46.dp))

        // The four items follow the enum order. A divider sits between each pair, with none after
        // the last.
        PrivacyMenuItem(
            title = stringResource(R.string.ABT_PRIVACY_NOTICE),
            onClick = { onItemSelected(PrivacyItemType.PRIVACY_NOTICE) }
        )
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = colorResource(R.color.uid_gray_level_10)
        )
        PrivacyMenuItem(
            title = stringResource(R.string.PRIVACY_POLICY_SUMMARY),
            onClick = { onItemSelected(PrivacyItemType.PRIVACY_POLICY_SUMMARY) }
        )
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = colorResource(R.color.uid_gray_level_10)
        )
        PrivacyMenuItem(
            title = stringResource(R.string.PII_LIST),
            onClick = { onItemSelected(PrivacyItemType.PII_LIST) }
        )
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = colorResource(R.color.uid_gray_level_10)
        )
        PrivacyMenuItem(
            title = stringResource(R.string.PII_LIST_SHARED),
            onClick = { onItemSelected(PrivacyItemType.PII_LIST_SHARED) }
        )
    }
}

@Composable
private fun PrivacyMenuItem(title: String, onClick: () -> Unit) {
    // Because clickable follows padding, only the area inside the 16 dp padding reacts to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 16.dp)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = FontStyles.getBookTextStyle(LocalContext.current).copy(
                color = colorResource(R.color.textPrimaryColor),
                fontSize = 16.sp
            )
        )
        // Together with the image's 8 dp start padding, this leaves a 16 dp gap between the title
        // and the arrow.
        Spacer(modifier = Modifier.width(8.dp))
        Image(
            painter = painterResource(R.drawable.ic_forward_black),
            contentDescription = null,
            modifier = Modifier.padding(start = 8.dp)
        )
    }
}

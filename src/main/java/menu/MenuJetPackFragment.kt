/*
 * Shows a scrollable menu built with Compose and opens the screen linked to whichever entry is
 * tapped. The body observes the view model's menuItems LiveData, so the list recomposes each time
 * that LiveData emits. Each entry becomes one row with an icon, a title, an optional red dot and a
 * divider beneath it. A tap turns the entry's class name into a Fragment by reflection and hands
 * it to the injected HomeNavigation, either full screen or as a normal navigation. onResume asks
 * the view model to refresh whenever the fragment comes back to the foreground.
 */
package menu

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import com.philips.cdp.ohc.tuscany.jetpack_base_fragments.BaseCoreJetPackFragment
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.ohc.sonicpro.R
import app.ui.jetpack.FontStyles
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Both the class and menuViewModel are open, so a subclass can supply its own view model.
 */
internal open class MenuJetPackFragment : BaseCoreJetPackFragment() {

    /**
     * Koin resolves this lazily, on first access, so it is not touched until a tap or a page-name
     * query needs it.
     */
    val homeNavigation: HomeNavigation by inject()

    /**
     * Koin's viewModel() scopes the instance to this fragment, so it survives configuration
     * changes along with its LiveData.
     */
    open val menuViewModel: MenuViewModel2 by viewModel()

    private fun isCurrentHomeFragment(): Boolean {
        return homeNavigation.isCurrentFragment(MenuJetPackFragment::class.java)
    }

    /**
     * Entries with a null classname are ignored, which lets a row be shown without any navigation
     * target.
     */
    private fun navigateToItem(item: MenuItems) {
        item.classname?.let { className ->
            val fragment = Class.forName(className).getDeclaredConstructor().newInstance() as? Fragment
            fragment?.let {
                // isFullScreen only picks between the two HomeNavigation entry points. The same
                // fragment instance is passed either way.
                if (item.isFullScreen) {
                    homeNavigation.openFullScreen(it)
                } else {
                    homeNavigation.navigateTo(it)
                }
            }
        }
    }

    @Composable
    override fun BodyScaffoldComposable() {
        // observeAsState starts as null until the LiveData holds a value.
        val menuItems by menuViewModel.menuItems.observeAsState()

        // The start and end padding reuse the divider-width dimension.
        LazyColumn(
            modifier = Modifier
                .padding(
                    start = dimensionResource(id = R.dimen.tab_divider_width),
                    top = dimensionResource(id = R.dimen.obvibex_pop_up_55dp),
                    end = dimensionResource(id = R.dimen.tab_divider_width)
                )
                .fillMaxWidth(),
            content = {
                items(menuItems!!.toList()) { menuItem ->
                    IndividualMenuItem(menuItem = menuItem)
                }
            }
        )
    }

    @Composable
    private fun IndividualMenuItem(
        menuItem: MenuItems
    ) {
        Column(
            modifier = Modifier
        ) {
            // Remembering the interaction source keeps one instance across recompositions. A null
            // indication means a press shows no ripple.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimensionResource(id = R.dimen.fifteen_dp))
                    .semantics {
                        // Every row gets the same test tag, so UI tests can match all menu rows
                        // together.
                        setMenuItemTag(this)
                    }
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {
                            navigateToItem(menuItem)
                        }
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // The icon is decorative (no content description) because the title text next to
                // it already labels the row.
                Image(
                    painter = painterResource(id = menuItem.imageRes),
                    contentDescription = null,
                    modifier = Modifier
                        .size(dimensionResource(id = R.dimen.reg_dimen_24dp))
                )

                Spacer(
                    modifier = Modifier
                        .size(dimensionResource(id = R.dimen.reg_dimen_20dp))
                )

                Text(
                    text = stringResource(id = menuItem.title),
                    style = FontStyles.getBookTextStyleDefault(
                        requireContext()
                    ).copy(
                        color = colorResource(id = R.color.textPrimaryColor),
                        fontSize = 16.sp
                    )
                )

                // The dot appears only for entries that have canShowMenuItemIndicator set, placed
                // after a small gap.
                if (menuItem.canShowMenuItemIndicator) {
                    Spacer(
                        modifier = Modifier
                            .size(dimensionResource(id = R.dimen.reg_dimen_12dp))
                    )
                    // Indicator dot for the menu item
                    Canvas(
                        modifier = Modifier
                            .size(dimensionResource(id = R.dimen.reg_dimen_8dp))
                    ) {
                        // Without a radius, drawCircle uses half the canvas's smaller side and
                        // centres the circle, so an 8dp canvas gives a dot of 4dp radius.
                        drawIndicator(this)
                    }
                }
            }
            // A divider is drawn under each row, including the last one.
            Divider(
                thickness = dimensionResource(id = R.dimen.tab_divider_width),
                color = colorResource(id = R.color.dividerGrey)
            )
        }
    }

    private fun setMenuItemTag(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        semanticsPropertyReceiver.testTag = "myMenuItem"
    }

    /**
     * The toolbar is shown with no back button, which suits a top-level menu.
     */
    override fun shouldShowToolbar(): Boolean {
        return true
    }

    override fun isBackButtonEnabled(): Boolean {
        return false
    }

    override fun getToolbarTitleResId(): Int? {
        return R.string.DYNAMIC_STREAMING_MENU_TITLE
    }

    /**
     * A name is reported only while HomeNavigation says this class is the current fragment;
     * otherwise the result is null.
     */
    override fun getPageName(): String? {
        return if (isCurrentHomeFragment()) {
            "MenuPage"
        } else null
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so changes made in other screens can update the items without
        // recreating the fragment.
        menuViewModel.refreshIfOnboardingChanged()
    }

    private fun drawIndicator(scope: DrawScope) {
        scope.drawCircle(
            color = Color.Red
        )
    }
}

/*
 * Builds the Compose screen that explains, before device setup, how the setup works and what to
 * keep in mind. BodyScaffoldComposable stacks a weighted scrollable area above a divider and the
 * bottom section, so the bottom stays in place while the header, title, illustrated steps and
 * shaded "remember" panel scroll. Both item lists are rebuilt on each read from drawable and
 * string resource pairs. They are rendered through the shared row composable drawStepWithImage,
 * and the two lists differ only in the modifiers and test tags passed in. The header's back arrow
 * calls dismissOnBack, which subclasses may override; the fragment also reports that no toolbar
 * should be shown and supplies its own page name and system bar style.
 */
package com.philips.cdp.ohc.tuscany.amazondart.ui.onboarding.teaser

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import com.philips.cdp.ohc.tuscany.amazondart.ui.DartSetUpBaseFragment
import com.philips.cdp.ohc.tuscany.amazondart.ui.DartTestTag
import com.philips.cdp.ohc.tuscany.amazondart.ui.DartHowItWorksStep
import com.philips.filament.components.button.DlsButtonSize
import com.philips.filament.components.button.DlsButtonVariant
import com.philips.ohc.sonicpro.R
import com.philips.filament.components.button.DlsTextButton
import app.elvivik.support.NumberFormatter
import app.ui.jetpack.JetPackUiUtil
import app.systembar.SystemBarStyle
import dls.tokens.DlsDivider
import typography.TextStyles

/**
 * Containing information about pre-setup stages required to set up device with Dart.
 */
open class DartTeaserExpandedFragment : DartSetUpBaseFragment() {

    /**
     * Forwards to the activity's back dispatcher, so a tap on the header arrow gets the same
     * handling as a system back; when the fragment has no activity the safe calls make this a
     * no-op.
     */
    open fun dismissOnBack() {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    @Composable
    override fun BodyScaffoldComposable() {
        // fillMaxHeight here plus weight(1f) on the scroll view gives the scroll view all height
        // left over after the divider and bottom section, which keeps those two at the bottom
        // regardless of content length.
        Column(modifier = Modifier.fillMaxHeight()) {
            JetPackUiUtil.DrawScrollableView(
                content = {
                    drawBodyScaffoldContent()
                },
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .semantics {
                        testTag = "expandedScrollView"
                    })
            DlsDivider()
            dartTeaserBottomSection()
        }
        InitOpenUrl()
    }

    @Composable
    private fun drawBodyScaffoldContent() {
        Column {
            // Header with back button and title
            drawHeader()

            // Indented 20dp on both sides to line up with the header's horizontal padding, and
            // placed 24dp below it.
            Text(
                modifier = Modifier
                    .padding(top = dimensionResource(R.dimen.dart_teaser_24dp), start = dimensionResource(R.dimen.dart_teaser_20dp), end = dimensionResource(R.dimen.dart_teaser_20dp))
                    .semantics {
                        testTag = "expandedDescription"
                    },
                text = stringResource(R.string.DART_HOW_IT_WORKS_TITLE),
                style = TextStyles(1.0).titleMediumEmphasized,
                color = colorResource(R.color.dart_teaser_text1)
            )
            drawHowItWorksSteps()
            // Leaves a 36dp gap between the last how-it-works step and the remember panel.
            Spacer(
                modifier = Modifier.size(dimensionResource(R.dimen.dart_teaser_36dp))
            )
            drawPointsToRemember()
        }
    }

    @Composable
    fun drawHeader() {
        // The two columns overlap inside this Box: the back button is pinned top-start after a
        // 28dp spacer, and the title is aligned bottom-start after a 39dp spacer. The box takes
        // the height of the taller column.
        Box(
            modifier = Modifier
                .padding(start = dimensionResource(R.dimen.dart_teaser_20dp), end = dimensionResource(R.dimen.dart_teaser_20dp))
                .fillMaxWidth()
        ) {
            Column(modifier = Modifier.align(Alignment.TopStart)) {
                Spacer(Modifier.size(dimensionResource(R.dimen.dart_teaser_28dp)))
                // In right-to-left locales the right-pointing arrow is used, so the arrow points
                // toward the start side in either layout direction.
                val iconId: Int =
                    if (NumberFormatter.isRtlLocale()) R.drawable.icon_arrow_tail_right else R.drawable.icon_arrow_tail_left
                DlsTextButton(
                    onClick = { dismissOnBack() },
                    icon = iconId,
                    variant = DlsButtonVariant.QuietOutline,
                    size = DlsButtonSize.Dense,
                    modifier = Modifier.semantics {
                        // The accessibility description is the same fixed text as the test tag, so
                        // that text is what screen readers announce for this button.
                        contentDescription = "dartBackButton"
                        testTag = "dartBackButton"
                        role = Role.Button
                    }
                )
            }

            Column(modifier = Modifier.align(Alignment.BottomStart)) {
                Spacer(Modifier.size(dimensionResource(R.dimen.dart_teaser_39dp)))
                Text(
                    text = stringResource(R.string.DART_HOW_IT_WORKS),
                    style = TextStyles(1.0).headlineMedium,
                    modifier = Modifier.semantics {
                        testTag = "dartHowItWorksTitle"
                    },
                )
            }
        }
    }

    /**
     * Fixed, non-localized name returned to the base fragment.
     */
    override fun getPageName(): String
        = "Dart How it works"

    override fun getSystemBarStyle(): SystemBarStyle
        {
            // R.color.white is a resource id (an Int), not a resolved color value, and that id is
            // what is passed to SystemBarStyle.
            val whiteColor = R.color.white
            val systemBarStyle: SystemBarStyle =
                SystemBarStyle(whiteColor, true)
            return systemBarStyle
        }

    /**
     * The declared type Nothing? admits only null, so this override can never supply a title
     * resource id.
     */
    override fun getToolbarTitleResId(): Nothing? = null

    override fun shouldShowToolbar(): Boolean = false

    @Composable
    fun drawHowItWorksSteps() {
        // Every row shares the tag "stepUi" and gets 24dp top and 32dp side padding; icons are
        // 67x68dp and the text gets no extra modifier. The index makes the item tags unique, e.g.
        // the third step gets "stepImageUi2" and "stepTextUi2".
        this.howItWorksSteps.forEachIndexed { index, step ->
            drawStepWithImage(
                step.imageId,
                step.titleId,
                Modifier
                    .padding(top = dimensionResource(R.dimen.dart_teaser_24dp), start = dimensionResource(R.dimen.dart_teaser_32dp), end = dimensionResource(R.dimen.dart_teaser_32dp))
                    .semantics {
                        testTag = "stepUi"
                    },
                Modifier,
                Modifier.size(dimensionResource(R.dimen.dart_teaser_67dp), dimensionResource(R.dimen.dart_teaser_68dp)),
                DartTestTag("stepImageUi${index}", "stepTextUi${index}")
            )
        }
    }

    /**
     * A getter, not a stored field, so a new list is created on every access. List order is
     * display order, and with five entries the tag indices run 0 to 4.
     */
    private val howItWorksSteps: ArrayList<DartHowItWorksStep>
        get() = arrayListOf(
            DartHowItWorksStep(
                R.drawable.dls_faq_instructions_icon,
                titleId = R.string.DART_HOW_IT_WORKS_STEP_4
            ),
            DartHowItWorksStep(
                R.drawable.dart_setupflow_step5,
                titleId = R.string.DART_INFO_CONTENT_00
            ),
            DartHowItWorksStep(
                R.drawable.dart_how_it_works_step1,
                titleId = R.string.DART_HOW_IT_WORKS_STEP_1
            ),
            DartHowItWorksStep(
                R.drawable.dart_how_it_works_step2,
                titleId = R.string.DART_HOW_IT_WORKS_STEP_2
            ),
            DartHowItWorksStep(
                R.drawable.dart_how_it_works_step3,
                titleId = R.string.DART_HOW_IT_WORKS_STEP_3
            )
        )

    @Composable
    fun drawPointsToRemember() {
        // The Surface only supplies the panel background; width and vertical padding come from the
        // inner column.
        Surface(
            modifier = Modifier
                .semantics {
                    testTag = "pointsToRememberSurface"
                },
            color = colorResource(R.color.dart_points_to_remember_bg)
        ) {
            drawPointsToRememberContent()
        }
    }

    @Composable
    private fun drawPointsToRememberContent() {
        // Fills the panel's width and pads 16dp top and bottom around the label and the note rows.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .padding(top = dimensionResource(R.dimen.dart_teaser_16dp), bottom = dimensionResource(R.dimen.dart_teaser_16dp))
                .semantics {
                    testTag = "pointsToRememberColumn"
                }
        ) {
            // "REMEMBER" label
            Text(
                modifier = Modifier
                    .padding(start = dimensionResource(R.dimen.dart_teaser_20dp), end = dimensionResource(R.dimen.dart_teaser_20dp))
                    .semantics {
                        testTag = "rememberText"
                    },
                text = stringResource(R.string.DART_REMEMBER),
                style = TextStyles(1.0).labelMedium,
                color = Color.Black
            )

            // Remember items
            val pointsToRememberItems = this@DartTeaserExpandedFragment.pointsToRememberItems

            // Notes use smaller 33x33dp icons and add 8dp start padding on the text on top of the
            // 16dp spacer. For example, the second note is tagged "pointsToRememberImageStepUi1"
            // and "pointsToRememberTextStepUi1".
            pointsToRememberItems.forEachIndexed { index, step ->
                drawStepWithImage(
                    step.imageId,
                    step.titleId,
                    Modifier
                        .padding(top = dimensionResource(R.dimen.dart_teaser_24dp), start = dimensionResource(R.dimen.dart_teaser_32dp), end = dimensionResource(R.dimen.dart_teaser_32dp))
                        .semantics {
                            testTag = "pointsToRememberStepUi"
                        },
                    Modifier.padding(start = dimensionResource(R.dimen.dart_teaser_8dp)),
                    Modifier.size(dimensionResource(R.dimen.dart_teaser_33dp), dimensionResource(R.dimen.dart_teaser_33dp)),
                    DartTestTag(
                        imageTestTag = "pointsToRememberImageStepUi${index}",
                        textTestTag = "pointsToRememberTextStepUi${index}"
                    )
                )
            }
        }
    }

    @Composable
    private fun drawStepWithImage(
        imageId: Int, textId: Int,
        rowModifier: Modifier,
        textModifier: Modifier,
        imageModifier: Modifier,
        testTags: DartTestTag
    ) {
        // The caller's padding is applied before fillMaxWidth, so the row spans the full width
        // with its content inset by that padding. Top alignment keeps the image level with the
        // first line when the text wraps.
        Row(
            modifier = rowModifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top
        )
        {
            // With a null description the image has no spoken label of its own; the text beside it
            // carries the item's meaning, while the role still marks it as an image.
            Image(
                painter = painterResource(imageId),
                contentDescription = null,
                modifier = imageModifier.semantics {
                    testTag = testTags.imageTestTag
                    role = Role.Image
                },
                contentScale = ContentScale.FillWidth
            )
            // In a Row this gives a 16dp horizontal gap between icon and text.
            Spacer(modifier = Modifier.size(dimensionResource(R.dimen.dart_teaser_16dp)))
            Text(
                modifier = textModifier
                    .semantics {
                        testTag = testTags.textTestTag
                    },
                text = stringResource(textId),
                style = TextStyles(1.0).titleMediumEmphasized,
                color = colorResource(R.color.dart_teaser_text1)
            )
        }
    }

    /**
     * Also rebuilt on every read; its two entries produce the tag indices 0 and 1 in the remember
     * panel.
     */
    private val pointsToRememberItems: List<DartHowItWorksStep>
        get() = listOf(
            DartHowItWorksStep(
                R.drawable.dart_how_it_works_note1,
                titleId = R.string.DART_HOW_IT_WORKS_NOTE_1
            ),
            DartHowItWorksStep(
                R.drawable.dart_how_it_works_note2,
                titleId = R.string.DART_HOW_IT_WORKS_NOTE_2
            )
        )
}

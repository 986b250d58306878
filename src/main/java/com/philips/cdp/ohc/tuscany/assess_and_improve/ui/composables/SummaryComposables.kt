/*
 * Builds the summary screen shown after a brushing check-in. A pause banner with a countdown bar
 * sits above a scrollable column that holds a title, a message and the results. The results are
 * either shown at once or after a 2500 ms spinner. The banner, its close icon and the finish
 * button all share the view model's canAnimateProgressBar flag: the banner is drawn only while it
 * is true, and the countdown, the icon and the ongoing-brushing finish path each set it to false.
 * The finish button clears the session manager's settings listener, then either opens the
 * guided-brushing-unlocked fragment or goes back, depending on the boolean passed down from the
 * top composable.
 */
package com.philips.cdp.ohc.tuscany.assess_and_improve.ui.composables

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import com.philips.cdp.ohc.tuscany.assess_and_improve.ui.fragments.GuidedBrushingUnlockedJetPackFragment
import com.philips.cdp.ohc.tuscany.assess_and_improve.view_models.FirstBrushingSummaryViewModel
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.filament.components.button.DlsButtonVariant
import com.philips.ohc.sonicpro.R
import app.brushing2.SessionManager2
import button.DlsContentButton
import vellerio.DlsIcon
import ui.tokens.SizeTokenValues
import filament.progressbar.DlsSpinner
import app.theme.DlsTheme
import kotlinx.coroutines.delay
import app.ui.jetpack.JetPackUiUtil

/**
 * Top-level summary screen. isFirstBrushingOngoing only picks which child to draw; each child then
 * gets a literal true or false, and that value later decides where the finish button navigates.
 */
@Composable
fun DrawSummaryComposable(
    sessionManager: SessionManager2,
    homeNavigation: HomeNavigation,
    firstBrushingSummaryViewModel: FirstBrushingSummaryViewModel,
    isFirstBrushingOngoing: Boolean
) {
    // Read once here and handed down through the results composable to the carousel.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(color = Color.LightGray)
            .padding(top = dimensionResource(id = R.dimen.reg_dimen_15dp)),
    ) {
        // Placed outside the scrollable view, so the pause banner stays pinned at the top while
        // the results scroll beneath it.
        DrawPauseAnimationIfApplicable(firstBrushingSummaryViewModel = firstBrushingSummaryViewModel)
        JetPackUiUtil.DrawScrollableView(content = {
            DrawContentWithAnimation(content = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .padding(
                            top = dimensionResource(id = R.dimen.reg_dimen_24dp),
                            bottom = dimensionResource(id = R.dimen.reg_dimen_24dp),
                        ),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = stringResource(id = R.string.HOW_YOU_DID),
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight()
                            .padding(
                                start = dimensionResource(id = R.dimen.reg_dimen_24dp),
                                end = dimensionResource(id = R.dimen.reg_dimen_24dp),
                            )
                            .semantics {
                                testTag = "firstBrushingSummaryTitle"
                                // Exposes the test tag as a resource id so UI Automator-style
                                // tests can find the title by id; the other tagged elements follow
                                // the same pattern.
                                testTagsAsResourceId = true
                            },
                        color = colorResource(id = R.color.black_primary),
                        textAlign = TextAlign.Center,
                        style = DlsTheme.typography.titleLarge,
                    )

                    Spacer(modifier = Modifier.size(dimensionResource(id = R.dimen.reg_dimen_24dp)))

                    Text(
                        text = stringResource(id = R.string.CHECK_IN_COMPLETE),
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight()
                            .padding(
                                start = dimensionResource(id = R.dimen.reg_dimen_24dp),
                                end = dimensionResource(id = R.dimen.reg_dimen_24dp),
                            )
                            .semantics {
                                testTag = "firstBrushingSummaryMessage"
                                testTagsAsResourceId = true
                            },
                        color = colorResource(id = R.color.black_secondary),
                        style = DlsTheme.typography.bodyMedium,
                    )

                    Spacer(modifier = Modifier.size(dimensionResource(id = R.dimen.reg_dimen_16dp)))

                    // The ongoing case waits behind a 2500 ms spinner and passes true so that
                    // finishing opens the unlocked fragment. The other case draws results
                    // immediately and passes false, so finishing only goes back.
                    if (isFirstBrushingOngoing) {
                        DrawProgressSpinnerFor2500ms(
                            context,
                            true,
                            sessionManager,
                            homeNavigation,
                            firstBrushingSummaryViewModel,
                        )
                    } else {
                        DrawSummaryResults(
                            context,
                            false,
                            sessionManager,
                            homeNavigation,
                            firstBrushingSummaryViewModel,
                        )
                    }
                }
            })
        }, modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight())
    }
}

/**
 * Shows the carousel and a centered, fixed-width primary finish button, both wrapped in the same
 * content animation used by the parent. Reached directly from the top composable or after the
 * spinner delay.
 */
@Composable
fun DrawSummaryResults(
    context: Context,
    isFirstBrushingOngoing: Boolean,
    sessionManager: SessionManager2,
    homeNavigation: HomeNavigation,
    firstBrushingSummaryViewModel: FirstBrushingSummaryViewModel,
) {
    DrawContentWithAnimation(content = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
        ) {
            DrawCarouselWithPageIndicators(context, firstBrushingSummaryViewModel)

            Spacer(modifier = Modifier.size(dimensionResource(id = R.dimen.reg_dimen_24dp)))

            // The settings listener is set to null before navigation, so the session manager no
            // longer calls back into this screen once it is left.
            DlsContentButton(
                onClick = {
                    sessionManager.setSettingsListener(null)
                    finishFirstBrushing(
                        homeNavigation = homeNavigation,
                        isFirstBrushingOngoing = isFirstBrushingOngoing,
                        firstBrushingSummaryViewModel = firstBrushingSummaryViewModel,
                    )
                },
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.first_brushing_295dp))
                    .align(Alignment.CenterHorizontally),
                variant = DlsButtonVariant.Primary,
                content = { SummaryComposableSingletons.getSummaryFinishLambdaValue()() },
            )
        }
    })
}

/**
 * Dismissible banner whose bar drains from full to empty. The banner disappears when the view
 * model flag turns false, whether the countdown ran out or the user tapped the close icon.
 */
@Composable
private fun DrawPauseAnimationIfApplicable(firstBrushingSummaryViewModel: FirstBrushingSummaryViewModel) {
    // Held with remember, so progress survives recompositions. Starting at 1f, it takes about 1000
    // steps of 15 ms, roughly 15 seconds, to empty.
    val progress = remember {
        mutableFloatStateOf(1f)
    }

    val canAnimateProgressBar =
        firstBrushingSummaryViewModel.canAnimateProgressBar.collectAsState()

    // Counts the progress down by 0.001 every 15 ms and stops the animation once it reaches zero.
    LaunchedEffect(canAnimateProgressBar.value) {
        // The effect restarts whenever the flag changes. If the flag turns true again after the
        // bar has emptied, this check skips the loop because progress is already at or below zero.
        if (canAnimateProgressBar.value && progress.floatValue > 0) {
            delay(15)
            do {
                progress.floatValue -= 0.001f
                if (progress.floatValue <= 0f) {
                    // Float steps of 0.001 need not land exactly on 0, hence the <= test. Setting
                    // the flag to false hides the banner on the next recomposition.
                    firstBrushingSummaryViewModel.updateCanAnimateProgressBar(false)
                }
                // Also checks progress itself, because the collected flag value may not yet
                // reflect the update just made. Without this, the loop could take another step
                // past zero before the flag catches up.
                if (!(canAnimateProgressBar.value && progress.floatValue > 0f)) {
                    break
                }
                delay(15)
            } while (true)
        }
    }

    // When the flag is false the whole banner, bar included, is removed from the layout rather
    // than hidden.
    if (canAnimateProgressBar.value) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.first_brushing_63dp))
                .background(color = colorResource(id = R.color.first_brushing_pause_background)),
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(id = R.dimen.mouth_map_59))
                    .padding(
                        start = dimensionResource(id = R.dimen.reg_dimen_8dp),
                        end = dimensionResource(id = R.dimen.reg_dimen_8dp),
                        top = dimensionResource(id = R.dimen.reg_dimen_8dp),
                    ),
            ) {
                // The 24dp end padding keeps the title text clear of the 16dp close icon aligned
                // to the top end of the same Box.
                Text(
                    text = stringResource(id = R.string.POST_BRUSHING_TOAST_TITLE),
                    modifier = Modifier
                        .wrapContentWidth()
                        .fillMaxHeight()
                        .padding(end = dimensionResource(id = R.dimen.reg_dimen_24dp))
                        .semantics {
                            testTag = "firstBrushingSummaryPauseText"
                            testTagsAsResourceId = true
                        },
                    color = colorResource(id = R.color.first_brushing_pause_text),
                    style = DlsTheme.typography.titleMediumEmphasized,
                )
                // The close icon overlaps the Box's top-end corner. Tapping it sets the flag to
                // false, which removes the banner and makes the countdown loop exit at its next
                // check.
                DlsIcon(
                    SizeTokenValues.Standard,
                    icon = R.drawable.icon_cross_circle,
                    tint = Color.Black,
                    modifier = Modifier
                        .size(dimensionResource(id = R.dimen.reg_dimen_16dp))
                        .align(Alignment.TopEnd)
                        .semantics {
                            testTag = "firstBrushingSummaryPauseCancelButton"
                            testTagsAsResourceId = true
                        }
                        .clickable {
                            firstBrushingSummaryViewModel.updateCanAnimateProgressBar(false)
                        },
                )
            }
            // Progress is read inside the lambda, so each 15 ms decrement redraws the bar.
            LinearProgressIndicator(
                progress = {
                    progress.floatValue
                },
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(id = R.color.first_brushing_progress_color),
                trackColor = colorResource(id = R.color.first_brushing_progress_background),
                strokeCap = StrokeCap.Round,
            )
        }
    }
}

/**
 * Shows a spinner first, then replaces it with the results. isSummaryBeingBuilt is remembered, so
 * the spinner shows once each time this composable enters composition, not on every recomposition.
 */
@Composable
fun DrawProgressSpinnerFor2500ms(
    context: Context,
    isFirstBrushingOngoing: Boolean,
    sessionManager: SessionManager2,
    homeNavigation: HomeNavigation,
    firstBrushingSummaryViewModel: FirstBrushingSummaryViewModel,
) {
    val isSummaryBeingBuilt = remember {
        mutableStateOf(true)
    }

    // Keyed on the flag: the first run flips it to false after 2500 ms. That key change starts the
    // effect again, which after a further 2500 ms sets the already-false value to false with no
    // visible effect.
    LaunchedEffect(isSummaryBeingBuilt.value) {
        delay(2500)
        isSummaryBeingBuilt.value = false
    }

    if (isSummaryBeingBuilt.value) {
        DlsSpinner(
            modifier = Modifier.padding(top = dimensionResource(id = R.dimen.reward_gradiant_radius)),
        )
    } else {
        // Forwards its own isFirstBrushingOngoing, which the top composable always sets to true on
        // this path.
        DrawSummaryResults(
            context,
            isFirstBrushingOngoing,
            sessionManager,
            homeNavigation,
            firstBrushingSummaryViewModel,
        )
    }
}

/**
 * Called only from the finish button, after the settings listener has been cleared.
 */
private fun finishFirstBrushing(
    homeNavigation: HomeNavigation,
    isFirstBrushingOngoing: Boolean,
    firstBrushingSummaryViewModel: FirstBrushingSummaryViewModel,
) {
    // Ongoing case: pushes a new instance of the unlocked fragment and turns the banner flag off.
    // Otherwise it just returns to the previous screen and leaves the flag as it is.
    if (isFirstBrushingOngoing) {
        homeNavigation.navigate(GuidedBrushingUnlockedJetPackFragment())
        with(firstBrushingSummaryViewModel) {
            updateCanAnimateProgressBar(false)
        }
    } else {
        homeNavigation.goBack()
    }
}

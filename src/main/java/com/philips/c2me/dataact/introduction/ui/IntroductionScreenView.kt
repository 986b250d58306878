/*
 * Builds the introduction screen of a Compose flow. IntroductionScreen wraps a Scaffold with a
 * cross icon in the top bar and passes the continue callback down to the content, while the back
 * gesture and the icon both call onClose. The content is a centered LazyColumn with two items:
 * TopView (image in portrait, title, description) and BottomView (a single continue button).
 * Column and text alignment both come from AppContainer.config.contentAlignment. The description
 * depends on AppContainer.launchState, which must be LaunchState.Introduction while this screen is
 * composed.
 */
package com.philips.c2me.dataact.introduction.ui

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.philips.c2me.dataact.R
import com.philips.c2me.dataact.model.AppContainer
import com.philips.c2me.dataact.model.LaunchState
import com.philips.c2me.dataact.util.toComposeAlignment
import com.philips.c2me.dataact.util.toAlignmentGravity
import com.philips.c2me.dataact.util.commonHorizontalPadding56
import com.philips.c2me.dataact.util.commonModifier
import com.philips.c2me.dataact.util.commonHorizontalPadding88
import app.ui.components.ActionButton
import app.ui.components.ActionButtonsColumn
import app.ui.components.NavigationIconData
import app.ui.components.NavigationTopBar
import app.ui.components.isPortrait
import components.R as ComponentsR
import icons.R as IconsR
import app.layout.SpacingArrangements
import app.layout.imageModifier
import app.theme.DlsTheme

@Composable
internal fun IntroductionScreen(
    onClose: () -> Unit,
    onContinue: () -> Unit
) {
    // System back goes to the same onClose as the cross icon, so both exits behave identically.
    BackHandler {
        onClose()
    }
    // Keyed on Unit, so the screen is tracked once when it enters composition rather than on every
    // recomposition.
    LaunchedEffect(Unit) {
        AppContainer.config.analytics.trackScreen("Data Extract Intro")
    }
    Scaffold(
        modifier = Modifier
            .background(
                DlsTheme.colors.semantic.background.base.primary
            )
            .fillMaxSize(),
        topBar = {
            NavigationTopBar(
                navigationIconData = NavigationIconData(
                    dlsIconId = IconsR.drawable.icon_cross_bold,
                    onClick = onClose,
                )
            )
        },
        content = { contentPadding ->
            IntroScreenContent(
                contentPadding = contentPadding,
                continueIntroduction = onContinue
            )
        }
    )
}

@Composable
private fun IntroScreenContent(
    contentPadding: PaddingValues,
    continueIntroduction: () -> Unit,
) {
    // remember keeps one interaction source across recompositions. It is handed, with the focus
    // manager, to commonModifier on the list below.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    val focusManager = LocalFocusManager.current
    Box(
        modifier = Modifier
            .padding(contentPadding)
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // A lazy list lets the image, title, description and button scroll when they do not fit
        // the height, with 16 dp between the two items.
        LazyColumn(
            modifier = Modifier
                .commonModifier(interactionSource, focusManager),
            verticalArrangement = remember {
                // Remembered so the arrangement object is not rebuilt on each recomposition.
                SpacingArrangements.spacedBy(16.dp)
            },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            item {
                TopView()
            }
            item {
                BottomView(
                    continueIntroduction = continueIntroduction
                )
            }
        }
    }
}

@Composable
internal fun TopView() {
    // In landscape the image and its 24 dp spacer are skipped, so only the title and description
    // are shown above the button.
    val isPortrait = LocalConfiguration.current.isPortrait()
    val context: Context = LocalContext.current
    Box(
        modifier = Modifier
            .padding(horizontal = commonHorizontalPadding88(), vertical = 0.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = toComposeAlignment(AppContainer.config.contentAlignment)
        ) {
            // The same config value drives the column's horizontal alignment here and the text
            // alignment of the title and the fallback description, so they stay consistent.
            val textAlign = toAlignmentGravity(AppContainer.config.contentAlignment)
            if (isPortrait) {
                Image(
                    painter = painterResource(ComponentsR.drawable.invalid_credential),
                    contentDescription = stringResource(R.string.intro_screen_description),
                    modifier = Modifier
                        .imageModifier()
                        .semantics {
                            // Sets the same description text that the Image already receives
                            // through stringResource, this time read through the Context.
                            contentDescription = context.getString(R.string.intro_screen_description)
                        },
                    contentScale = ContentScale.FillBounds
                )
                Spacer(
                    modifier = Modifier
                        .height(24.dp)
                )
            }
            Text(
                text = stringResource(R.string.introduction_screen_title_text),
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag(stringResource(R.string.introduction_screen_title_text)),
                color = DlsTheme.colors.semantic.text.primary,
                textAlign = textAlign,
                style = DlsTheme.typography.headlineMedium
            )
            Spacer(
                modifier = Modifier
                    .height(10.dp)
            )
            DescriptionView()
        }
    }
}

@Composable
private fun DescriptionView() {
    // The cast throws ClassCastException if launchState is any other LaunchState, so this screen
    // is only valid in the Introduction state. A non-null content lambda renders a custom
    // description. Invoking it yields Unit, which is not null, so the fallback runs only when
    // content itself is null.
    val launchState = AppContainer.launchState as LaunchState.Introduction
    launchState.content?.invoke()
        ?: FallbackDescView()
}

@Composable
private fun FallbackDescView() {
    // Uses secondary text colour and body style so it reads as subordinate to the headline title.
    Text(
        text = stringResource(R.string.introduction_screen_desc_text),
        color = DlsTheme.colors.semantic.text.secondary,
        textAlign = toAlignmentGravity(AppContainer.config.contentAlignment),
        style = DlsTheme.typography.bodyMedium
    )
}

@Composable
private fun BottomView(continueIntroduction: () -> Unit) {
    // Uses commonHorizontalPadding56, while TopView uses commonHorizontalPadding88.
    Column(
        modifier = Modifier
            .padding(horizontal = commonHorizontalPadding56(), vertical = 0.dp),
        verticalArrangement = Arrangement.Bottom
    ) {
        // Only a positive action is given. Leaving the screen without continuing goes through the
        // top-bar cross or back.
        ActionButtonsColumn(
            modifier = Modifier.fillMaxWidth(),
            positiveAction = ActionButton(
                label = stringResource(R.string.continue_text),
                onClick = continueIntroduction
            ),
            negativeAction = null
        )
    }
}

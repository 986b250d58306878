/*
 * Builds a full-screen troubleshooting error view in Jetpack Compose: a close icon, an
 * illustration with a heading, two numbered steps, a settings link and a try-again button pinned
 * to the bottom. PrivilegedPermissionErrorView holds no state and only passes its three callbacks
 * down to the close icon, the settings link and the button. The helper composables add their
 * content to whatever layout calls them, so the order of the calls inside the parent Column sets
 * the order on screen.
 */
package com.philips.cdp.ohc.tuscany.blehome

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.philips.ohc.sonicpro.R
import app.ui.jetpack.ButtonUtils
import app.ui.jetpack.FontStyles

/**
 * The caller decides what close, try again and settings do; this view only draws the screen and
 * passes each tap on.
 */
@Composable
fun PrivilegedPermissionErrorView(onCloseClick: () -> Unit, onTryAgainClick: () -> Unit,
                                  onSettingsClick: () -> Unit){
    // Filling the full height gives the weighted column in TroubleShoot a bounded height to fill,
    // which is what pushes the button to the bottom edge.
    Column(modifier = Modifier
        .fillMaxWidth()
        .fillMaxHeight()
        .background(Color.White)
    ){
        Toolbox(onCloseClick = onCloseClick)
        // A Spacer with only padding and no size takes the padding as its height, so this gives a
        // 36dp gap.
        Spacer(modifier = Modifier.padding(top = 36.dp))
        Title()
        Spacer(modifier = Modifier.padding(top = 36.dp))
        TroubleShoot(onTryAgainClick,onSettingsClick = onSettingsClick)
    }
}

/**
 * Emits three siblings (Box, Spacer, Text) without a wrapping layout, so they stack directly
 * inside the caller's Column.
 */
@Composable
fun Title() {
    Box(modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center){
        // The image's own TopStart alignment overrides the Box's centered content alignment, so
        // the image sits at the start edge.
        Image(
            painter = painterResource(id = R.drawable.brs_troubleshoot_instruction),
            contentDescription = null,
            modifier = Modifier
                .padding(12.dp)
                .align(Alignment.TopStart),
        )
    }
    Spacer(modifier = Modifier.padding(top = 36.dp))

    val headingText = stringResource(id = R.string.SECOND_TROUBLESHOOT_TITLE)
    Text(
        text = headingText,
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        style = FontStyles.getBoldTextStyle(LocalContext.current).copy(
            color = colorResource(id = R.color.textPrimaryColor),
            fontSize = 20.sp
        ),
        textAlign = TextAlign.Center
    )
}

@Composable
fun Toolbox(onCloseClick: () -> Unit){
    Image(
        painter = painterResource(id = R.drawable.ic_close),
        contentDescription = null,
        modifier = Modifier
            .padding(12.dp)
            .size(36.dp)
            .clickable(onClick = onCloseClick))
}

/**
 * onTryAgainClick defaults to an empty lambda, so a caller that leaves it out gets a button that
 * does nothing when tapped.
 */
@Composable
fun TroubleShoot(onTryAgainClick: () -> Unit = {},onSettingsClick: () -> Unit){
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // Takes the remaining height so the button stays at the bottom
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            TroubleShootTitle()
            Spacer(modifier = Modifier.padding(top = 16.dp))
            // The 55dp insets indent both step rows by the same amount from each side.
            Column(Modifier.padding(start = 55.dp, end = 55.dp)) {
                TroubleShootStep(R.string.STEP_ONE,R.string.SECOND_TROUBLESHOOT_GOTO_BLE_SETTINGS)
                Spacer(modifier = Modifier.padding(top = 8.dp))

                TroubleShootStep(R.string.STEP_TWO,R.string.SECOND_TROUBLESHOOT_SUBTITLE_FIRST_STEP3)
            }

            Spacer(modifier = Modifier.padding(top = 16.dp))
            GotoSettings(onSettingsClick)
        }
        // The button sits outside the weighted column, so it takes only its own height below
        // everything else.
        ButtonUtils.DrawButton(
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
            LocalContext.current,
            true,
            R.string.BRUS_TRY_AGAIN,
            onTryAgainClick
        )
    }
}

@Composable
fun GotoSettings(onSettingsClick: () -> Unit) {
    // The whole full-width, padded text row responds to taps, not just the glyphs.
    Text(
        text = stringResource(id = R.string.GO_TO_SETTINGS),
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp)
            .clickable(onClick = onSettingsClick),
        style = FontStyles.getBookTextStyle(LocalContext.current).copy(
            color = colorResource(id = R.color.textLinkColor),
            fontSize = 16.sp
        ),
        textAlign = TextAlign.Center
    )
}

@Composable
fun TroubleShootTitle() {
    val headingText = stringResource(id = R.string.SECOND_TROUBLESHOOT_SUBTITLE_FIRST)
    Text(
        text = headingText,
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        style = FontStyles.getBoldTextStyle(LocalContext.current).copy(
            color = colorResource(id = R.color.textPrimaryColor),
            fontSize = 16.sp
        ),
        textAlign = TextAlign.Center
    )
}

/**
 * Both parameters are string resource ids, not text: the first is a step label such as STEP_ONE
 * and the second is that step's instruction.
 */
@Composable
fun TroubleShootStep(text2:Int,text3: Int) {
    Row(Modifier.fillMaxWidth()) {
        StepText(text2)
        // Inside a Row, the start padding gives the Spacer a 16dp width, which separates the label
        // from the instruction.
        Spacer(modifier = Modifier.padding(start = 16.dp))
        StepText(text3)
    }
}


/**
 * Turns the resource id into text with stringResource during composition; modifier defaults to an
 * empty Modifier, and no caller here passes one.
 */
@Composable
fun StepText(headingText: Int,modifier: Modifier=Modifier){
    Text(
        text = stringResource(id = headingText),
        modifier = modifier,
        style = FontStyles.getBookTextStyle(LocalContext.current).copy(
            color = colorResource(id = R.color.textPrimaryColor),
            fontSize = 16.sp
        )
    )
}

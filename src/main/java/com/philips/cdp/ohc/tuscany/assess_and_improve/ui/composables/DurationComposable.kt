/*
 * Builds the brushing-duration summary screen: a shared summary header, a fixed "2:00" label with
 * a thin vertical marker, and a donut ring with the measured duration in its center.
 * DrawDurationSummaryPage passes its integer down to DrawDurationDonutView, which stacks
 * DonutProgressBar and the time text in one centered Box. DonutProgressBar fills its ring against
 * a 120-unit cap through animateFloatAsState. LaunchedEffect flips local state flags so the rings
 * grow from zero after the first composition. At exactly the cap it adds a small end arc, and
 * above the cap a second ring for the excess, each started after a delay tied to the main ring's
 * duration.
 */
package com.philips.cdp.ohc.tuscany.assess_and_improve.ui.composables

import android.content.Context
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.philips.cdp.ohc.tuscany.assess_and_improve.SummaryTypes
import kotlinx.coroutines.delay
import java.util.Locale
import app.theme.DlsTheme as AppTheme
import typography.AppFonts

@Composable
fun DrawDurationSummaryPage(
    context: Context,
    capType: Int
) {
    DrawSummaryColumn {
        // The shared header is drawn with the DURATION summary type, so it belongs to this page
        // only through that argument.
        DrawCommonSummaryDetails(context, SummaryTypes.DURATION)

        Spacer(
            modifier = Modifier.size(dimensionResource(com.philips.ohc.sonicpro.R.dimen.reg_dimen_12dp))
        )

        // The minutes and seconds are fixed literals, so this label always reads "2:00" whatever
        // duration is measured.
        Text(
            text = String.format(Locale.ENGLISH, "%d:%02d", 2, 0),
            style = AppTheme.typography.bodyMedium,
            color = colorResource(com.philips.ohc.sonicpro.R.color.black_secondary),
            textAlign = TextAlign.Center
        )

        // The explicit width, height and background turn this Spacer into a thin drawn line rather
        // than empty space.
        Spacer(
            modifier = Modifier
                .width(dimensionResource(com.philips.ohc.sonicpro.R.dimen.dart_teaser_1dp))
                .height(dimensionResource(com.philips.ohc.sonicpro.R.dimen.mouth_map_6))
                .background(
                    colorResource(com.philips.ohc.sonicpro.R.color.first_brushing_duration_line)
                )
        )

        Spacer(
            modifier = Modifier.size(dimensionResource(com.philips.ohc.sonicpro.R.dimen.mouth_map_7))
        )

        // The capType value is passed on as the brushing duration, so it sets both the ring fill
        // and the centered time text.
        DrawDurationDonutView(capType)
    }
}

@Composable
private fun DonutProgressBar(
    capType: Int = 120,
    progress: Int,
    trackWidth: Dp = dimensionResource(id = com.philips.ohc.sonicpro.R.dimen.onboarding_80dp),
    progressWidth: Dp = dimensionResource(id = com.philips.ohc.sonicpro.R.dimen.mouth_map_6),
    progressRoundedPointWidth: Dp = dimensionResource(id = com.philips.ohc.sonicpro.R.dimen.reg_dimen_12dp),
    initialDelayMs: Int = 3000,
    staticDashSpacing: Int = 0
) {

    val density = LocalDensity.current
    val maxProgress = 120
    // The full background ring is composed first, so the progress canvases emitted after it paint
    // on top when the caller's Box stacks them; it uses progressWidth, not the progress stroke
    // width.
    Canvas(
        modifier = Modifier
            .size(trackWidth * 2),
        onDraw = {
            drawArc(
                color = Color(0xFFE8E8E8),
                startAngle = 0f,
                sweepAngle = 360f,
                useCenter = false,
                style = Stroke(
                    width = with(density) { progressWidth.toPx() }, cap = StrokeCap.Round
                )
            )
        }
    )

    // The flag starts false so the first target is 0, and the ring then animates up to its real
    // fraction instead of appearing already filled.
    var canDrawArc by remember { mutableStateOf(false) }

    // Above the cap the main fill runs in 1500 ms, leaving time for the residual ring; otherwise
    // initialDelayMs, 3000 by default, is used as the fill duration.
    val durationMillis = if (progress > maxProgress){
        1500
    }else {
        initialDelayMs
    }

    // The constant key runs this once per entry into composition; flipping the flag recomposes
    // with the real target and starts the animation.
    LaunchedEffect(true) {
        canDrawArc = true
    }

    // The value is progress over capType; for example, 60 over the default 120 gives 0.5, which is
    // half a turn. staticDashSpacing, 0 by default, is used as the start delay.
    val outerRingProgress by animateFloatAsState(
        targetValue = if (canDrawArc) progress / capType.toFloat() else 0f,
        animationSpec = tween(durationMillis = durationMillis, delayMillis = staticDashSpacing),
        label = ""
    )

    // Below 120 the arc uses one solid color; at or above 120 it uses a two-color sweep gradient.
    val arcBrush = if (progress < 120) {
        SolidColor(Color(0xFFFF7F0F))
    } else Brush.sweepGradient(
        listOf(
            Color(0xFF04582A),
            Color(0xFF13B969)
        )
    )
    Canvas(
        modifier = Modifier.size(trackWidth * 2),
        onDraw = {
            rotate(
                degrees = -90f, pivot = center
            ) {
                // Rotating by -90 degrees moves angle 0 from the right side to the top, and the
                // 3.5-degree start sits just clockwise of the top.
                drawArc(
                    brush = arcBrush, startAngle = 3.5f, sweepAngle = if (progress == 120) {
                        // At exactly the cap the sweep stops at 359.9 degrees, not 360, and the
                        // separate cap arc draws the final tip.
                        outerRingProgress * 359.9f
                    } else {
                        // Above the cap the fraction exceeds 1: a progress of 180 gives 1.5, which
                        // is a 540-degree sweep.
                        outerRingProgress * 360f
                    }, useCenter = false, style = Stroke(
                        width = progressRoundedPointWidth.toPx(),
                        cap = StrokeCap.Round
                    )
                )
            }
        }
    )

    // Exactly the cap: a tiny arc at the top end of the full ring shortly before the main animation ends
    if (progress == 120) {
        // Because this state is remembered inside the if, it exists only while progress equals
        // 120.
        var canDrawCapArc by remember { mutableStateOf(false) }

        LaunchedEffect(true) {
            // With the default 3000 ms fill, this waits 2500 ms, so the cap arc starts 500 ms
            // before the main fill ends.
            delay((durationMillis - 500).toLong())
            canDrawCapArc = true
        }

        // The animated value from 0 to 0.1 is used directly as the sweep in degrees.
        val capArc by animateFloatAsState(
            targetValue = if (canDrawCapArc) 0.1f else 0f,
            animationSpec = tween(
                durationMillis = 1500, delayMillis = 0, easing = FastOutSlowInEasing
            ),
            label = ""
        )
        Canvas(
            modifier = Modifier.size(trackWidth * 2),
            onDraw = {
                rotate(
                    degrees = -90f, pivot = center
                ) {
                    // Starting at 359.9 degrees with a sweep of up to 0.1, this arc ends exactly
                    // at the top of the rotated ring, drawn in one solid color above the gradient.
                    drawArc(
                        color = Color(0xFF13B969),
                        startAngle = 359.9f,
                        sweepAngle = capArc,
                        useCenter = false,
                        style = Stroke(
                            width = progressRoundedPointWidth.toPx(),
                            cap = StrokeCap.Round
                        )
                    )
                }
            })
    }
    // Beyond the cap: a second ring for the part above it
    if (progress > 120) {
        var canDrawResidualArc by remember { mutableStateOf(false) }

        LaunchedEffect(true) {
            // Here durationMillis is always 1500, so this waits 1025 ms, 475 ms before the main
            // ring finishes.
            delay((durationMillis - 475L))
            canDrawResidualArc = true
        }

        // The code subtracts the literal 120 but divides by capType; for example, 180 gives 60 /
        // 120 = 0.5, a half-turn second ring animated over initialDelayMs.
        val sweepProgress by animateFloatAsState(
            targetValue = if (canDrawResidualArc) ((progress - 120) / capType.toFloat()) else 0f,
            animationSpec = tween(
                durationMillis = initialDelayMs,
                delayMillis = staticDashSpacing,
                easing = FastOutSlowInEasing
            ),
            label = ""
        )

        // No canvas is composed for the residual ring until its animation has moved above zero.
        if(sweepProgress > 0f) {
            Canvas(
                modifier = Modifier.size(trackWidth * 2),
                onDraw = {
                    rotate(
                        degrees = -90f, pivot = center
                    ) {
                        // The excess ring starts at the top, laid over the already full main ring.
                        drawArc(
                            brush = Brush.sweepGradient(
                                listOf(Color(0xFF22C375), Color(0xFF13B969))
                            ),
                            startAngle = 0f,
                            sweepAngle = 360 * sweepProgress,
                            useCenter = false,
                            style = Stroke(
                                width = progressRoundedPointWidth.toPx(),
                                cap = StrokeCap.Round
                            )
                        )
                    }
                })
        }
    }
}

@Composable
private fun DrawBrushingDurationTime(
    brushingDuration: Int
) {
    // Seconds become m:ss, so 125 gives "2:05"; Locale.ENGLISH keeps the digit format the same on
    // every device locale.
    val time =
        String.format(Locale.ENGLISH, "%d:%02d", brushingDuration / 60, brushingDuration % 60)
    // The font size and line height take the numeric dp value of dimension resources and reuse it
    // as sp.
    Text(
        text = time,
        modifier = Modifier
            .wrapContentWidth()
            .wrapContentSize()
            .semantics {
                // With testTagsAsResourceId set, this tag is exposed as a resource id, so UI
                // Automator tests can find the text.
                testTag = "firstBrushingSummaryText:duration"
                testTagsAsResourceId = true
            },
        color = colorResource(com.philips.ohc.sonicpro.R.color.black_primary),
        fontSize = dimensionResource(id = com.philips.ohc.sonicpro.R.dimen.reg_36dp).value.sp,
        textAlign = TextAlign.Center,
        fontWeight = AppFonts.regularWeight,
        fontFamily = AppFonts.fontFamily,
        lineHeight = dimensionResource(id = com.philips.ohc.sonicpro.R.dimen.reg_dimen_40dp).value.sp
    )
}

@Composable
private fun DrawDurationDonutView(
    brushingDuration: Int
) {
    // The centered Box stacks the donut canvases, all sized trackWidth * 2, and the time text on
    // one center, so the rings line up.
    Box(contentAlignment = Alignment.Center) {
        // No capType is passed, so the default of 120 applies.
        DonutProgressBar(
            progress = brushingDuration
        )

        DrawBrushingDurationTime(brushingDuration)
    }
}

/*
 * Draws the screen shown while a first brushing is in progress. A padded box holds a column with a
 * classic ImageView, embedded through AndroidView, above a centred instruction text, and a title
 * laid over the top centre of the same box. The whole layout is one composable lambda kept on a
 * singleton object, so callers invoke content() inside a composition instead of calling a named
 * function. Colours, sizes, strings and the typography all come from resources or the theme, so
 * adjusting the look mostly means editing dimens and strings.
 */
package com.philips.cdp.ohc.tuscany.assess_and_improve.ui.composables

import android.content.Context
import android.widget.ImageView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.viewinterop.AndroidView
import com.philips.ohc.sonicpro.R
import app.elvivik.support.loadResourceImageWithPlaceholder
import app.theme.DlsTheme

/**
 * Because this is an object, there is a single shared lambda instance; it holds no state of its
 * own, so every invocation rebuilds the same tree from resources.
 */
object FirstBrushingComposableSingletons {
    /**
     * The four positional padding arguments are start, top, end and bottom. The sides get the
     * 15dp-named dimen, the top the 12dp-named one and the bottom the 24dp-named one. The box has
     * no size modifier, so it wraps its children plus this padding. The fixed-size image therefore
     * largely decides how big the screen content is.
     */
    val content: @Composable () -> Unit = {
        Box(
            modifier = Modifier.padding(
                dimensionResource(R.dimen.reg_dimen_15dp),
                dimensionResource(R.dimen.reg_dimen_12dp),
                dimensionResource(R.dimen.reg_dimen_15dp),
                dimensionResource(R.dimen.reg_dimen_24dp)
            )
        ) {
            // Column holding the animation and the instruction text
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // loadResourceImageWithPlaceholder gets both the first_brushing drawable and the
                // raw first_brushing resource for the same view. The size comes from two dimens:
                // first_brushing_343_56dp for the width, then first_brushing_618dp for the height.
                AndroidView(
                    factory = { context: Context ->
                        val view = ImageView(context)
                        view.loadResourceImageWithPlaceholder(
                            context,
                            R.drawable.first_brushing,
                            R.raw.first_brushing
                        )
                        view
                    },
                    modifier = Modifier
                        .width(dimensionResource(R.dimen.first_brushing_343_56dp))
                        .height(dimensionResource(R.dimen.first_brushing_618dp))
                )
                // Both texts here set testTagsAsResourceId as well as their own tag. The texts in
                // DrawPostFirstBrushingComposable set only the tag.
                Text(
                    text = stringResource(R.string.TURN_OFF_TOOTHBRUSH_SESSION_ENDS),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(horizontal = dimensionResource(R.dimen.first_brushing_11_5dp))
                        .semantics {
                            // UI tests find the instruction text by this exact string, so renaming
                            // it breaks those lookups.
                            testTag = "firstBrushingText"
                            testTagsAsResourceId = true
                        },
                    color = colorResource(R.color.black_primary),
                    textAlign = TextAlign.Center,
                    style = DlsTheme.typography.body
                )
            }

            // The title is built in the outer box, after the column, and placed at its top centre.
            Text(
                text = stringResource(R.string.BRUSHING_IN_PROGRESS),
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .padding(top = dimensionResource(R.dimen.onboarding_35dp))
                    .align(Alignment.TopCenter)
                    .semantics {
                        // A Box draws its children in order, so this title, coming after the
                        // column, is drawn on top of the image wherever the two overlap. Its
                        // onboarding_35dp top padding is added inside the box's own top padding.
                        // UI tests find it by this tag string.
                        testTag = "firstBrushingTitle"
                        testTagsAsResourceId = true
                    },
                color = colorResource(R.color.black_primary),
                textAlign = TextAlign.Center,
                style = DlsTheme.typography.headlineSmall
            )
        }
    }
}

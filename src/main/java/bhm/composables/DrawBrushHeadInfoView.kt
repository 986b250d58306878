/*
 * Builds a fixed, scrollable information screen about brush head monitoring from string, color,
 * dimension and drawable resources. DrawBrushHeadInfoView lays out a header with a back arrow, a
 * title and description, three bulleted label-and-description lines from AllBulletPointText, a
 * replacement heading, and three picture cards from AllCards. CustomTextView and InfoCard both
 * start their rows with the RowScope BulletPoint, so the dot looks and lines up the same
 * everywhere. No state is kept apart from the scroll position. The only input is the back-click
 * callback, which is passed straight to the header.
 */
package bhm.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle

import app.theme.DlsTheme

import com.philips.ohc.sonicpro.R

/**
 * The header is placed outside the scrolling inner column, so it stays in place while the body
 * below it scrolls.
 */
@Composable
fun DrawBrushHeadInfoView(onBackIconClicked: () -> Unit) {
    Column(
        modifier = Modifier
            .background(
                color = colorResource(id = R.color.handle_settings_bg)
            )
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DrawHeaderWithBackNavigation(
            stringResource(id = R.string.BHM_ELVIVIK_MONITORING)
        ) {
            // This screen only forwards the back click and does no navigation of its own.
            onBackIconClicked()
        }
        // The padding comes before verticalScroll, so the 24dp-resource horizontal inset applies
        // to the scroll viewport. rememberScrollState keeps the scroll offset across
        // recompositions.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = dimensionResource(id = R.dimen.reg_dimen_24dp))
                .verticalScroll(
                    rememberScrollState()
                )
        ) {
            Text(
                modifier = Modifier.semantics {
                    contentDescription = "bhmSessionCountTitleText"
                },
                text = stringResource(R.string.BHM_TITLE_ONE),
                color = colorResource(id = R.color.black_primary),
                style = DlsTheme.typography.title
            )
            Spacer(
                modifier = Modifier.height(dimensionResource(id = R.dimen.reg_dimen_16dp))
            )
            Text(
                modifier = Modifier.semantics {
                    contentDescription = "bhmSessionCountDescText"
                },
                text = stringResource(R.string.BHM_TITLE_ONE_DESC),
                style = DlsTheme.typography.body
            )
            Spacer(
                modifier = Modifier.height(dimensionResource(id = R.dimen.reg_dimen_30dp))
            )
            // AllBulletPointText and AllCards have no container of their own, so their children go
            // straight into this scrolling column, one below another.
            AllBulletPointText()
            Spacer(
                modifier = Modifier.height(dimensionResource(id = R.dimen.reg_32dp))
            )

            Text(
                modifier = Modifier.semantics {
                    contentDescription = "bhmSessionCountReplaceText"
                },
                text = stringResource(R.string.BHM_ITS_TIME_TO_REPLACE_BH),
                fontWeight = FontWeight.Medium,
                style = DlsTheme.typography.title
            )
            Spacer(
                modifier = Modifier.height(dimensionResource(id = R.dimen.dart_teaser_22dp))
            )
            AllCards()
        }
    }
}

/**
 * Three InfoCards separated by 16dp-resource spacers. Only the first gets content text (a large
 * digit over a caption), so only it shows text under its image and gets the taller gap above the
 * image. The other two pass empty text and take InfoCard's shorter layout.
 */
@Composable
fun AllCards() {
    InfoCard(
        bulletText = buildAnnotatedString {
            // Only the label and its trailing space are in the medium-weight span. The description
            // is appended outside withStyle, so it keeps the Text's default style.
            withStyle(
                style = DlsTheme.typography.body.toSpanStyle().copy(
                    fontWeight = FontWeight.Medium
                )
            ) {
                append(stringResource(id = R.string.BHM_TITLE_TRACKER_SHOWS_LABEL))
                append(" ")
            }
            append(stringResource(R.string.BHM_TITLE_TRACKER_SHOWS_DESC))
        },
        imageRes = R.drawable.brush_head_monitorin_worn_out_bh,
        contentText = buildAnnotatedString {
            withStyle(
                style = DlsTheme.typography.display.toSpanStyle().copy(
                    fontWeight = FontWeight.Medium
                )
            ) {
                // The digit is a fixed literal. The newline puts the caption, in the smaller
                // caption style, on its own line under it.
                append("0\n")
            }
            withStyle(
                style = DlsTheme.typography.caption.toSpanStyle().copy(
                    fontWeight = FontWeight.Medium
                )
            ) {
                append(stringResource(id = R.string.BHM_SESSION_REPLACE_BRUSH_HEAD))
            }
        }
    )

    Spacer(
        modifier = Modifier
            .height(dimensionResource(id = R.dimen.dart_teaser_16dp))
    )

    InfoCard(
        bulletText = buildAnnotatedString {
            withStyle(
                style = DlsTheme.typography.body.toSpanStyle().copy(
                    fontWeight = FontWeight.Medium
                )
            ) {
                append(stringResource(id = R.string.BHM_TOOTH_BRUSH_LABEL))
                append(" ")
            }
            append(stringResource(R.string.BHM_TOOTH_BRUSH_DESC))
        },
        contentText = buildAnnotatedString { },
        imageRes = R.drawable.ic_start_clean_visor
    )

    Spacer(
        modifier = Modifier
            .height(dimensionResource(id = R.dimen.dart_teaser_16dp))
    )

    InfoCard(
        bulletText = buildAnnotatedString {
            withStyle(
                style = DlsTheme.typography.body.toSpanStyle().copy(
                    fontWeight = FontWeight.Medium
                )
            ) {
                append(stringResource(id = R.string.BHM_REMAINDER_LABEL))
                append(" ")
            }
            append(stringResource(R.string.BHM_REMAINDER_DESC))
        },
        contentText = buildAnnotatedString { },
        imageRes = R.drawable.my_brush_head
    )
}

/**
 * Emits three label-and-description rows with 30dp-resource spacers only between them. The caller
 * adds its own spacer after the last row.
 */
@Composable
fun AllBulletPointText() {
    CustomTextView(R.string.BHM_BULLET_POINT_ONE_LABEL, R.string.BHM_BULLET_POINT_ONE_DESC)
    Spacer(
        modifier = Modifier.height(dimensionResource(id = R.dimen.reg_dimen_30dp))
    )
    CustomTextView(R.string.BHM_BULLET_POINT_TWO_LABEL, R.string.BHM_BULLET_POINT_TWO_DESC)
    Spacer(
        modifier = Modifier.height(dimensionResource(id = R.dimen.reg_dimen_30dp))
    )
    CustomTextView(R.string.BHM_BULLET_POINT_THREE_LABEL, R.string.BHM_BULLET_POINT_THREE_DESC)
}

/**
 * Takes two string resource ids and resolves both before building the row. The title goes in a
 * medium-weight body span, then a plain space, then the description in a regular body span.
 */
@Composable
fun CustomTextView(stringTitle: Int, stringDescription: Int) {
    val title = stringResource(stringTitle)
    val description = stringResource(stringDescription)
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // BulletPoint is a RowScope extension, so it can only be called inside a Row such as this
        // one. It top-aligns itself with the first line of text.
        BulletPoint()
        Text(
            modifier = Modifier.semantics {
                contentDescription = "bhmBulletPoints"
            },
            text = buildAnnotatedString {
                withStyle(
                    style = DlsTheme.typography.body.toSpanStyle().copy(
                        fontWeight = FontWeight.Medium
                    )
                ) {
                    append(title)
                }
                append(" ")
                withStyle(
                    style = DlsTheme.typography.body.toSpanStyle()
                ) {
                    append(description)
                }
            }
        )
    }
}

/**
 * Draws a full-width white card with corners rounded by the 12dp resource. From top to bottom it
 * holds a 16dp-resource spacer, the bullet row, a gap whose size depends on contentText, the
 * image, the optional centered content text, and a 28dp-resource bottom spacer. The modifier
 * argument is applied before the card's own width and background.
 */
@Composable
fun InfoCard(bulletText: AnnotatedString, imageRes: Int, contentText: AnnotatedString, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = colorResource(id = R.color.white),
                shape = RoundedCornerShape(dimensionResource(id = R.dimen.reg_dimen_12dp))
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(
            modifier = Modifier.height(dimensionResource(id = R.dimen.reg_dimen_16dp))
        )
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            BulletPoint()
            Text(
                modifier = Modifier.semantics {
                    contentDescription = "bhmBulletPoints"
                },
                text = bulletText
            )
        }

        // A card with content text gets the larger sol_intro_margin_42 gap above its image, and
        // one without gets reg_dimen_24dp. In AllCards the first card takes the first branch and
        // the other two take the second.
        if (contentText.isNotEmpty()) {
            Spacer(
                modifier = Modifier
                    .height(
                        dimensionResource(id = R.dimen.sol_intro_margin_42)
                    )
            )
        } else {
            Spacer(
                modifier = Modifier.height(
                    dimensionResource(id = R.dimen.reg_dimen_24dp)
                )
            )
        }
        // Because fillMaxWidth comes first, the later size is held to the incoming fixed width, so
        // the image keeps the full width and only its height is set by the 200dp resource.
        // ContentScale.Inside only scales down, so a small drawable keeps its own size, centered.
        // The null contentDescription leaves the image without an accessibility label.
        Image(
            painter = painterResource(id = imageRes),
            contentDescription = null,
            contentScale = ContentScale.Inside,
            modifier = Modifier
                .fillMaxWidth()
                .size(dimensionResource(R.dimen.onboarding_200dp))
                .align(Alignment.CenterHorizontally)
        )
        // Tests for non-whitespace characters, so the caption Text is added only when there is
        // visible text. Cards without it end with the image and the bottom spacer.
        if (contentText.text.isNotBlank()) {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics {
                        contentDescription = "bhmBulletPoints"
                    },
                text = contentText,
                textAlign = TextAlign.Center
            )
        }
        Spacer(
            modifier = Modifier
                .height(dimensionResource(id = R.dimen.dart_teaser_28dp))
        )
    }
}

/**
 * Draws the bullet dot in a fixed 20dp-resource square, so text in every row starts at the same
 * offset. The 4dp-resource top padding moves the dot down to line up with the first line of body
 * text beside it.
 */
@Composable
fun RowScope.BulletPoint() {
    Box(
        modifier = Modifier
            .padding(top = dimensionResource(R.dimen.rag_dimen_4dp))
            .align(Alignment.Top),
        contentAlignment = Alignment.Center
    ) {
        // The bullet character uses the same body style as the row text, in medium weight and
        // centered in its square.
        Text(
            modifier = Modifier
                .size(dimensionResource(R.dimen.dart_teaser_20dp)),
            text = "\u2022",
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            style = DlsTheme.typography.body
        )
    }
}

/*
 * Renders an error card as a padded column: an optional illustration, a centred title and an
 * optional centred description. Orientation decides the layout. The image and its 24dp spacer
 * appear only in portrait, and the top padding shrinks from 32dp to 8dp otherwise. All content
 * comes from an ErrorInfoData. The isPortrait extension compares Configuration.orientation with
 * ORIENTATION_PORTRAIT.
 */
package app.ui.components

import android.content.res.Configuration

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.layout.wrapContentWithZeroMinHeight
import app.theme.DlsTheme

@Composable
fun ErrorInfoCardView(
    errorInfoData: ErrorInfoData,
) {
    val context = LocalContext.current
    // Reading LocalConfiguration makes the card recompose on rotation, and both landscape and
    // undefined orientations count as not portrait.
    val isPortrait: Boolean = LocalConfiguration.current.isPortrait()
    Column(
        modifier = Modifier
            .padding(
                top = if (isPortrait) 32.dp else 8.dp,
                start = 32.dp,
                end = 32.dp,
                bottom = 32.dp)
    ) {
        if (isPortrait) {
            // The image's accessibility description is replaced in semantics by a fixed resource
            // string, and the node is marked invisibleToUser.
            Image(
                painter = painterResource(id = errorInfoData.image),
                contentDescription = stringResource(id = R.string.info_card_image_desc),
                modifier = Modifier
                    .wrapContentWithZeroMinHeight()
                    .semantics {
                        this.contentDescription = context.getString(R.string.info_card_img)
                        invisibleToUser()
                    },
                contentScale = ContentScale.Inside
            )
            Spacer(modifier = Modifier.height(24.dp))
        }

        // The title is always shown, and screen readers are given the info_card_title resource
        // string as its description.
        Text(
            text = errorInfoData.title,
            style = DlsTheme.typography.titleLarge,
            color = DlsTheme.colors.semantic.text.primary,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .semantics {
                    this.contentDescription = context.getString(R.string.info_card_title)
                }
        )

        // A null description drops both the 8dp spacer and the text, so the title sits directly
        // above the 32dp bottom padding.
        errorInfoData.description?.let {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = it,
                style = DlsTheme.typography.bodySmall,
                color = DlsTheme.colors.semantic.text.secondary,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics {
                        this.contentDescription = context.getString(R.string.info_card_desc)
                    }
            )
        }
    }
}

/**
 * Returns is screen in portrait mode
 */
fun Configuration.isPortrait(): Boolean =
    orientation == Configuration.ORIENTATION_PORTRAIT

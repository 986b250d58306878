package bhm.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.theme.DlsTheme
import com.philips.filament.components.button.DlsTextButton
import com.philips.filament.components.button.DlsButtonVariant
import com.philips.ohc.sonicpro.R

/**
 * Lays the row out as a back button, a centred title and a spacer. The weights are 0.5, 2.5 and
 * 0.5, so the title gets 2.5/3.5 of the row width.
 */
@Composable
fun DrawHeaderWithBackNavigation(
    title : String,
    onBackClick:() -> Unit){
    /**
     * 🔹 Text Style Setup for Title
     *
     * This section defines the text style configuration for the title.
     * It dynamically shrinks the font size while the title overflows,
     * ensuring the text fits well within the available space.
     */

    // Holds the current text style (font size, weight, etc.) for the title.
    // Initialized using the predefined DlsTheme.typography.title.
    val initialTitleStyle = DlsTheme.typography.title
    // Held in state so that each shrink step recomposes the Text and triggers a fresh layout pass.
    val titleStyle = remember(title) { mutableStateOf(initialTitleStyle) }

    // Tracks whether resizing has finished,
    // to prevent recursive resizing and infinite loops.
    var overflowWidth by remember(title) { mutableStateOf(false) }

    // Minimum font size: the dp resource's numeric value taken as sp.
    val labelFontSize = dimensionResource(R.dimen.onboarding_14dp).value.sp
    val buttonVariant = DlsButtonVariant.Quiet

        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(
                dimensionResource(R.dimen.reg_dimen_8dp)
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment =  Alignment.CenterVertically) {
            DlsTextButton(
                modifier = Modifier
                    .weight(0.5f)
                    .semantics {
                        testTag = "bhmHeaderBackButton"
                        role = Role.Button
                        contentDescription = "bhmHeaderBackButton"
                    },
                onClick = onBackClick,
                variant = buttonVariant,
                icon = R.drawable.icon_chevron_left_bold,
            )

            Text(
                modifier = Modifier
                    .weight(weight = 2.5f)
                    .semantics {
                        testTag = "bhmHeaderTitleText"
                    },
                text = title,
                style = titleStyle.value, /** Apply the dynamic style **/
                textAlign = TextAlign.Center,
                maxLines = 1,
                onTextLayout = { textLayoutResult ->

                    // Skip once resizing has finished
                    if (!overflowWidth) {
                            // Check if text overflows (doesn't fit)
                            if (textLayoutResult.hasVisualOverflow) {

                                // Get current font size value
                                val currentFontSize = titleStyle.value.fontSize

                                // Shrink only while above the minimum size
                                if (currentFontSize > labelFontSize) {

                                    // Reduce font size by 5% (0.95)
                                    val adjustedSize = (currentFontSize * 0.95f)
                                    // The write recomposes the Text, and the new layout calls
                                    // onTextLayout again, so shrinking repeats until the text fits
                                    // or reaches the minimum. The check happens before each 5%
                                    // step, so the size can end slightly under the minimum. For
                                    // example, starting from 20sp, seven steps give 20 × 0.95⁷ ≈
                                    // 13.97sp against a 14sp floor.
                                    titleStyle.value = titleStyle.value.copy(fontSize = adjustedSize)
                                } else {
                                    // Once the text reaches a comfortable minimum size, mark as stable
                                    overflowWidth = true
                                }
                            } else {
                                // No overflow detected — the text fits perfectly
                                overflowWidth = true

                            }
                    }
                }
            )
            // This weight matches the back button's 0.5, which keeps the title centred across the
            // whole row rather than only within the space after the button.
            Spacer(
                modifier = Modifier.weight(0.5f)
            )
        }

}

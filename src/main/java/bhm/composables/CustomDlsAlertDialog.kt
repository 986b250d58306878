/*
 * Builds an alert dialog's content from a DlsAlertConfigData and hands it to DlsAlertDialog. The
 * config supplies string resource IDs and test tags, and the callbacks are wired to the buttons.
 * Content is a centred, padded column: title, description, a primary button that is always shown,
 * and an optional quiet secondary button. The secondary button appears only when its click
 * handler, label resource and test tag are all non-null. onDismiss is passed straight to
 * DlsAlertDialog, so the dialog's dismiss behaviour comes from that component.
 */
package bhm.composables

import alertdialog.DlsAlertDialog
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import app.theme.DlsTheme
import elvivik.ui.DlsAlertConfigData
import button.DlsContentButton
import com.philips.filament.components.button.DlsButtonVariant
import com.philips.ohc.sonicpro.R

/**
 * The opt-in is required because testTagsAsResourceId, set on every text below, is an experimental
 * Compose UI API.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun CustomDlsAlertDialog(
    dlsAlertConfigData: DlsAlertConfigData,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: (() -> Unit)? =null,
    onDismiss: (() -> Unit)? =null
){
    // All config values are read inside the content lambda, so the composable reads the config
    // when it builds the dialog body. onDismiss may be null and is forwarded unchanged.
    DlsAlertDialog (
        content = {

            val titleRes = dlsAlertConfigData.titleResId
            val titleTestTag: String = dlsAlertConfigData.titleTestTag
            val descriptionRes =dlsAlertConfigData.descResId
            val descriptionTestTag: String = dlsAlertConfigData.descTestTag
            val primaryColor = colorResource(R.color.black_primary)
            val secondaryColor = colorResource(R.color.black_secondary)
            val primaryButtonResId = dlsAlertConfigData.primaryButtonResId
            val primaryButtonTestTag = dlsAlertConfigData.primaryButtonTestTag
            val secondaryButtonResId = dlsAlertConfigData.secondaryButtonResId
            val secondaryButtonTestTag = dlsAlertConfigData.secondaryButtonTestTag

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimensionResource(R.dimen.onboarding_30dp)),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // The title uses the primary colour and title typography so it stands out from the
                // secondary-coloured description below.
                Text(
                    text = stringResource(titleRes),
                    modifier = Modifier.semantics {
                        testTag = titleTestTag
                        // This exposes the test tag as a resource id, so UI Automator tests can
                        // locate the node. The same pair of settings is repeated on each text in
                        // the dialog.
                        testTagsAsResourceId = true
                    },
                    style = DlsTheme.typography.title,
                    color = primaryColor,
                    textAlign = TextAlign.Center,
                )
                // The 16dp gap between title and description is smaller than the 32dp gap before
                // the buttons, which groups the two texts together.
                Spacer(modifier = Modifier
                    .height(
                        height =
                        dimensionResource(R.dimen.reg_dimen_16dp)
                    )
                )

                Text(
                    text = stringResource(descriptionRes),
                    modifier = Modifier.semantics {
                        testTag = descriptionTestTag
                        testTagsAsResourceId = true
                    },
                    style = DlsTheme.typography.body,
                    color = secondaryColor,
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier
                    .height(
                        height =
                        dimensionResource(R.dimen.reg_32dp)
                    )
                )

                // The primary button is always enabled. Its lambda calls onPrimaryClick but does
                // not close the dialog itself, so the caller's handler must take care of that.
                DlsContentButton(
                    variant = DlsButtonVariant.Primary,
                    enabled = true,
                    onClick = { onPrimaryClick.invoke() },
                    content = {
                        Text(
                            text = stringResource(primaryButtonResId),
                            modifier = Modifier.semantics {
                                testTag = primaryButtonTestTag
                                testTagsAsResourceId = true
                            },
                            style = DlsTheme.typography.labelMedium,
                            color = Color.White,
                            textAlign = TextAlign.Center
                        )
                    }
                )

                // Conditionally show the secondary button
                if (
                    onSecondaryClick != null &&
                    secondaryButtonResId != null &&
                    secondaryButtonTestTag != null
                ) {
                    // The spacer sits inside the condition so that no empty gap is left under the
                    // primary button when there is no secondary button.
                    Spacer(
                        modifier = Modifier
                            .height(dimensionResource(R.dimen.reg_dimen_8dp))
                    )

                    // Inside the if, onSecondaryClick is smart-cast to a non-null function, so it
                    // can be passed directly as onClick.
                    DlsContentButton(
                        variant = DlsButtonVariant.Quiet,
                        enabled = true,
                        onClick = onSecondaryClick,
                        content = {
                            Text(
                                text = stringResource(secondaryButtonResId),
                                modifier = Modifier.semantics {
                                    // secondaryButtonResId and secondaryButtonTestTag are local
                                    // vals, so the null check above smart-casts them and both can
                                    // be used as non-null values here.
                                    testTag = secondaryButtonTestTag
                                    testTagsAsResourceId = true
                                },
                                style = DlsTheme.typography.labelMedium,
                                color = primaryColor,
                                textAlign = TextAlign.Center
                            )
                        }
                    )
                }



            }
        },
        onDismiss = onDismiss
    )
}

/*
 * Draws the detail view for one device model: an image, the model name and a fixed note in a
 * weighted column, with a full-width Done button below. The model and the tablet flag arrive as
 * parameters, and the Done tap goes back to the caller through onDoneClick. Apart from a local
 * click flag, the layout keeps no state of its own.
 */
package app.modelselection

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.philips.cdp.ohc.utility.productconfig.DeviceModel
import com.philips.ohc.sonicpro.R
import app.ui.jetpack.ButtonUtils
import app.ui.jetpack.FontStyles

/**
 * isTablet only decides which of the two product images is shown, and onDoneClick is the only way
 * this layout reports back to its caller.
 */
@Composable
fun DeviceModelDetailLayout(
    deviceModel: DeviceModel,
    isTablet: Boolean,
    onDoneClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(Color.White)
    ) {

        // This inner column adds padding from R.dimen.onboarding_24dp around both the content and
        // the button, while the outer column only fills the space and paints the background.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(Color.White)
                .padding(dimensionResource(R.dimen.onboarding_24dp))
        ) {
            // weight(1F) gives this column all the height the button leaves free, which keeps the
            // button at the bottom with the content above it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1F),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // ContentScale.Crop fills the fixed 312dp width while keeping the image's aspect
                // ratio and clips whatever overflows.
                Image(
                    painter = painterResource(
                        id = if (isTablet) R.drawable.zalvoria_cairo_brs else R.drawable.zalvoria_cairo_ivory
                    ),
                    contentDescription = "cairo model selection",
                    modifier = Modifier
                        .padding(
                            start = 8.dp,
                            top = 40.dp,
                            end = 8.dp,
                            bottom = 0.dp
                        )
                        .width(312.dp),
                    contentScale = ContentScale.Crop
                )

                // The heading text comes straight from the DeviceModel's modelName, not from a
                // string resource.
                Text(
                    text = deviceModel.modelName,
                    modifier = Modifier
                        .padding(start = 0.dp, end = 0.dp, top = 38.dp, bottom = 14.dp),
                    style = FontStyles.getBookTextStyle(LocalContext.current).copy(
                        color = colorResource(id = R.color.black1),
                        fontWeight = FontWeight(500),
                        fontSize = 20.sp
                    ),
                )

                Text(
                    text = stringResource(R.string.COLOR_DIFFERENT),
                    style = FontStyles.getBookTextStyle(LocalContext.current).copy(
                        color = colorResource(id = R.color.textSecondaryColor),
                        fontSize = 14.sp
                    )
                )
            }

            // Lets the done action run only once per composition
            var isDoneClicked = false
            ButtonUtils.DrawButton(
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 0.dp, top = dimensionResource(R.dimen.onboarding_24dp),
                        end = 0.dp, bottom = 0.dp
                    ),
                LocalContext.current,
                text = R.string.TXT_DONE,
                onClick = {
                    if (!isDoneClicked) {
                        // The flag is set before onDoneClick runs, so a second tap that reaches
                        // this lambda, for example while the callback is still navigating away, is
                        // ignored.
                        isDoneClicked = true
                        onDoneClick()
                    }
                }
            )
        }
    }
}

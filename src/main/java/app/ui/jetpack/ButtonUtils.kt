/*
 * Draws a Material 3 button with slightly cut corners, colors from resources and white 16sp text
 * in the bundled book font. The text parameter is a string resource id, and the context is used to
 * load the font from assets.
 */
package app.ui.jetpack

import android.content.Context
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.shape.CutCornerShape
import com.philips.ohc.sonicpro.R
import androidx.compose.ui.unit.sp

internal object ButtonUtils {
    @Composable
    fun DrawButton(
        modifier: Modifier,
        context: Context,
        isEnabled: Boolean = true,
        text: Int,
        onClick: () -> Unit
    ) {
        // CutCornerShape with an Int argument cuts each corner by 2 percent of the button size.
        Button(
            onClick = { onClick() },
            modifier = modifier,
            enabled = isEnabled,
            shape = CutCornerShape(2),
            colors = ButtonDefaults.buttonColors(
                containerColor = colorResource(R.color.stepDark),
                contentColor = Color.White,
                disabledContainerColor = colorResource(R.color.button_disabled),
                disabledContentColor = Color.White
            ),
            content = {
                val bookTextStyleDefault =
                    FontStyles.getBookTextStyleDefault(context)
                Text(
                    text = stringResource(text),
                    style = bookTextStyleDefault.copy(
                        color = Color.White,
                        fontSize = 16.sp
                    )
                )
            }
        )
    }
}

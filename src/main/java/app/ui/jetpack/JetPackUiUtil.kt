/*
 * Hosts Compose content inside a classic Android ScrollView, so it scrolls vertically with fading
 * edges and scrollbars that stay visible. The view tree is LinearLayout, then ScrollView, then
 * ComposeView, and AndroidView places it in the composition under the given modifier.
 */
package app.ui.jetpack

import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.viewinterop.AndroidView

internal object JetPackUiUtil {
    @Composable
    fun DrawScrollableView(
        content: @Composable () -> Unit,
        modifier: Modifier
    ) {
        // The factory runs when the view is created and there is no update block, so a different
        // content lambda passed later is not applied to the existing ComposeView.
        AndroidView(
            factory = { context ->
                ScrollView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )

                    // Add vertical fading edge to indicate more content can be scrolled
                    isVerticalFadingEdgeEnabled = true

                    // Keep scrollbars from fading out when not scrolling
                    isScrollbarFadingEnabled = false
                    // The ComposeView starts a separate composition inside the ScrollView, and
                    // that composition renders the content lambda.
                    val composeView = ComposeView(context).apply {
                        setContent {
                            content()
                        }
                    }
                    addView(composeView)
                }.let { scrollView ->
                    LinearLayout(context).apply {
                        orientation = LinearLayout.VERTICAL
                        // The ScrollView matches its parent, while this outer vertical layout
                        // fills the width and wraps its height.
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        addView(scrollView)
                    }
                }
            },
            modifier = modifier
        )
    }
}

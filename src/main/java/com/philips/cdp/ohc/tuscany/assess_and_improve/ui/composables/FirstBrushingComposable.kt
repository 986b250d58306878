package com.philips.cdp.ohc.tuscany.assess_and_improve.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.philips.ohc.sonicpro.R
import app.ui.jetpack.JetPackUiUtil

@Composable
fun DrawFirstBrushingComposable() {
    // The animation, instruction text and title over a cyan background filling the available width
    // and height.
    JetPackUiUtil.DrawScrollableView(
        content = FirstBrushingComposableSingletons.content,
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(colorResource(R.color.cyan))
    )
}

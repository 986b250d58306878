package com.philips.c2me.appupgrade.commonui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.layout.SpacingArrangements

/**
 * Reusable composable for LazyColumn with custom spacing between items.
 *
 * @param modifier The modifier to be applied to the LazyColumn.
 * @param innerPadding The padding values to be applied to the content inside the LazyColumn.
 * @param userScrollEnabled Flag to enable or disable user scroll interaction.
 * @param content A lambda to emit the content of the LazyColumn.
 */
@Composable
fun LazyColumnUtil(
    modifier: Modifier,
    innerPadding: PaddingValues,
    userScrollEnabled: Boolean,
    content: LazyListScope.() -> Unit,
) {
    // innerPadding is applied as a modifier before fillMaxHeight, not as contentPadding, so the
    // list is laid out and clipped inside the padded area. The arrangement is remembered so
    // recomposition reuses one instance.
    LazyColumn(
        modifier = modifier
            .padding(innerPadding)
            .fillMaxHeight(),
        verticalArrangement = remember { SpacingArrangements.spacedBy(16.dp) },
        userScrollEnabled = userScrollEnabled,
        content = content
    )
}

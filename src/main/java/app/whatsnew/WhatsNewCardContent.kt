/*
 * Describes one What's New page: its icon, texts, two button label resources and the actions those
 * buttons run.
 */
package app.whatsnew

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class WhatsNewCardContent(
    val homeCardType: String,
    @DrawableRes val icon: Int,
    val title: String,
    val subTitle: String?,
    val description: String,
    @StringRes val leftButtonTextResId: Int,
    @StringRes val rightButtonTestResId: Int,
    val onLeftButtonClicked: () -> Unit,
    val onRightButtonClicked: () -> Unit
)

/*
 * Holds an upgrade card's drawable image and title, plus an optional short description,
 * long-description button and app store texts.
 */
package com.philips.c2me.appupgrade.commonui

import androidx.annotation.DrawableRes
import app.ui.components.ActionButton

data class UpgradeInformationCardData(
    @DrawableRes
    val image: Int,
    val title: String,
    val shortDescription: String?,
    val longDescription: ActionButton?,
    val appStoreTitle: String?,
    val appStoreDesc: String?
)

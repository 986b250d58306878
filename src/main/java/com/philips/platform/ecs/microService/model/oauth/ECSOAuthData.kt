package com.philips.platform.ecs.microService.model.oauth

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The token an OAuth request returns for the shop service.
 */
@Parcelize
data class ECSOAuthData(
    @SerializedName("access_token") var accessToken: String? = null,
    @SerializedName("token_type") var tokenType: String? = null,
    @SerializedName("refresh_token") var refreshToken: String? = null,
    @SerializedName("expires_in") var expiresIn: Int? = null,
) : Parcelable

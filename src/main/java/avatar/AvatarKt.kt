package avatar

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import com.philips.filament.components.avatar.DlsAvatarSize

/**
 * An avatar that shows an image representing a user profile.
 *
 * @param painter The avatar's image represented as a [Painter].
 * @param size Size variant of an avatar as defined in [DlsAvatarSize]
 * @param modifier Modifier to be applied to the avatar's container.
 */
@Composable
public fun DlsAvatar(painter: Painter, size: DlsAvatarSize, modifier: Modifier = Modifier) {
    // Reads the nearest provided tokens. Without a provider, this falls back to defaultTokens.
    val avatarTokens = LocalAvatarTokens.current

    // The image background color fills the circle behind the image.
    DlsAvatarWithContent(
        size = size,
        background = avatarTokens.color.image.background,
        modifier = modifier,
    ) {
        // Same size lookup as the container, so the image exactly fills it. A new size variant
        // must be added here and in DlsAvatarWithContent.
        val avatarSize = when (size) {
            DlsAvatarSize.Small -> avatarTokens.size.small.size
            DlsAvatarSize.Large -> avatarTokens.size.large.size
        }
        // Clipping to CircleShape keeps the image inside the container's circular background.
        Image(
            painter = painter,
            contentDescription = "Avatar",
            modifier = Modifier
                .size(avatarSize)
                .clip(CircleShape),
            contentScale = ContentScale.Fit,
        )
    }
}

/**
 * Circular avatar container of the given size variant and background color that hosts [content].
 *
 * @param size Size variant of an avatar as defined in [DlsAvatarSize]
 * @param background Background color of the container.
 * @param modifier Modifier to be applied to the container.
 * @param content Content shown inside the container.
 */
@Composable
public fun DlsAvatarWithContent(
    size: DlsAvatarSize,
    background: Color,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val avatarTokens = LocalAvatarTokens.current
    // This when has no else branch, so a new DlsAvatarSize value fails to compile until it is
    // handled here.
    val avatarSize = when (size) {
        DlsAvatarSize.Small -> avatarTokens.size.small.size
        DlsAvatarSize.Large -> avatarTokens.size.large.size
    }
    // The caller's modifier comes first, then the token size, so the circular background is drawn
    // at that size.
    Box(
        modifier = modifier
            .size(avatarSize)
            .background(background, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}

/*
 * Turns a theme's base color and variant into one DlsColorScheme and returns it inside
 * DlsColorTokens. The one function defines local helpers that pick a neutral or vibrant tone of
 * the base color at a lightness level, then fills every token group through them. Tones read
 * through n and v change with the variant. Tones read through brand, direct baseColor calls and
 * the hex literals do not. Nothing is cached: each call builds a new scheme, and the DlsTheme
 * overloads remember the result per color and variant.
 */
package app.theme

import androidx.compose.ui.graphics.Color
import app.theme.tokens.DlsBackgroundColors
import app.theme.tokens.DlsBackgroundStateColors
import app.theme.tokens.DlsBackgroundToneColors
import app.theme.tokens.DlsBrandColors
import app.theme.tokens.DlsColorScheme
import app.theme.tokens.DlsColorTokens
import app.theme.tokens.DlsContentAccentColors
import app.theme.tokens.DlsContentColors
import app.theme.tokens.DlsFunctionalSurfaceColors
import app.theme.tokens.DlsGradientColors
import app.theme.tokens.DlsGradients
import app.theme.tokens.DlsIndicatorColorSet
import app.theme.tokens.DlsIndicatorColors
import app.theme.tokens.DlsInteractionColors
import app.theme.tokens.DlsOutlineColors
import app.theme.tokens.DlsOverlayColors
import app.theme.tokens.DlsPaletteColors
import app.theme.tokens.DlsShadowColors
import app.theme.tokens.DlsShadowTint
import app.theme.tokens.DlsSignalColors
import app.theme.tokens.DlsSignalStatusColors
import app.theme.tokens.DlsSurfaceColors
import com.philips.filament.themes.color.DlsColorLevel
import com.philips.filament.themes.color.DlsThemeColor
import com.philips.filament.themes.color.ThemeVariant

/**
 * Builds the color tokens of a theme from its base color and variant. Light puts dark content on
 * near-white surfaces; Dark mirrors the lightness levels so content stays light on dark
 * surfaces; Expressive is Light on a canvas tinted with the base color. Brand colors keep their
 * levels in every variant.
 */
fun dlsColorTokens(baseColor: DlsThemeColor, themeVariant: ThemeVariant): DlsColorTokens {
    // Computed once and captured by every helper below. Expressive and Light both leave it false,
    // so they differ only in the canvas choice further down.
    val dark = themeVariant == ThemeVariant.Dark
    // level() mirrors by ordinal, so its result depends on the declaration order of DlsColorLevel.
    // Adding or reordering entries shifts every mirrored level.
    val levels = DlsColorLevel.values()
    // In Dark, L06 becomes L94 and so on, so every surface/content pair keeps its contrast.
    fun level(l: DlsColorLevel): DlsColorLevel = if (dark) levels[levels.size - 1 - l.ordinal] else l
    // Neutral tone at the level after the Dark flip, fully opaque unless an opacity is given. For
    // example, n(L00, 0.04f) in Light is neutral L00 at 4% opacity, and the states layer uses
    // exactly that value.
    fun n(l: DlsColorLevel, opacity: Float = 1.0f): Color = baseColor.neutral(level(l), opacity)
    // The vibrant counterpart of n, with the same flip and the same opacity default.
    fun v(l: DlsColorLevel, opacity: Float = 1.0f): Color = baseColor.vibrant(level(l), opacity)
    // Never passes through level(), so primary, the brand backgrounds, focus, inform and the
    // gradients keep the same tone in every variant. It takes no opacity, so selection and the
    // shadow tint get their alpha through copy() instead.
    fun brand(l: DlsColorLevel): Color = baseColor.vibrant(l)

    // Built once and shared by all three signal statuses. Because it goes through n, it flips in
    // Dark like other content colors.
    val messageText = n(DlsColorLevel.L10)
    // Shared dismiss icon color for every status; it also flips in Dark.
    val dismiss = n(DlsColorLevel.L30)
    // Takes ARGB literals. In Dark, title and link both switch to the icon color and the dark
    // background is used, so the title and lightBackground arguments go unused. For example, info
    // in Dark gives title, link and icon 0xFF42A5F5 on 0xFF0D2A4A. In Light, darkBackground goes
    // unused.
    fun status(title: Long, icon: Long, lightBackground: Long, darkBackground: Long) = DlsSignalStatusColors(
        title = if (dark) Color(icon) else Color(title),
        message = messageText,
        icon = Color(icon),
        link = if (dark) Color(icon) else Color(title),
        dismissIcon = dismiss,
        background = if (dark) Color(darkBackground) else Color(lightBackground),
    )

    // Secondary, the scrim and the shadow call baseColor.neutral directly, so they skip the flip
    // just as brand does. The shadow's opacity is the one value chosen by variant: 0.32 in Dark,
    // 0.16 otherwise. The canvas is the only Expressive-specific choice. Confirmation and the
    // indicator colors are fixed literals, independent of both base color and variant. disabled is
    // an opacity, not a color. The gradient fade is n(L100) at zero opacity, which makes it fully
    // transparent.
    val scheme = DlsColorScheme(
        transparent = Color.Transparent,
        primary = DlsBrandColors(base = brand(DlsColorLevel.L50), dark = brand(DlsColorLevel.L38), light = brand(DlsColorLevel.L62)),
        secondary = DlsBrandColors(base = baseColor.neutral(DlsColorLevel.L50), dark = baseColor.neutral(DlsColorLevel.L38), light = baseColor.neutral(DlsColorLevel.L62)),
        surface = DlsSurfaceColors(
            background = DlsBackgroundColors(
                interactive = DlsBackgroundStateColors(base = v(DlsColorLevel.L94), dark = v(DlsColorLevel.L86), light = v(DlsColorLevel.L98)),
                neutral = DlsBackgroundStateColors(base = n(DlsColorLevel.L94), dark = n(DlsColorLevel.L86), light = n(DlsColorLevel.L98)),
                canvas = if (themeVariant == ThemeVariant.Expressive) v(DlsColorLevel.L94) else n(DlsColorLevel.L98),
                brand = DlsBackgroundToneColors(base = brand(DlsColorLevel.L50), dark = brand(DlsColorLevel.L38), light = brand(DlsColorLevel.L62)),
                disabled = DlsBackgroundToneColors(base = n(DlsColorLevel.L90), dark = n(DlsColorLevel.L82), light = n(DlsColorLevel.L94)),
                inverse = DlsBackgroundStateColors(base = n(DlsColorLevel.L14), dark = n(DlsColorLevel.L06), light = n(DlsColorLevel.L22)),
                inverseStatic = DlsBackgroundToneColors(base = brand(DlsColorLevel.L14), dark = brand(DlsColorLevel.L06), light = brand(DlsColorLevel.L22)),
                card = n(DlsColorLevel.L100),
            ),
            functional = DlsFunctionalSurfaceColors(
                focus = brand(DlsColorLevel.L42),
                states = DlsInteractionColors(base = n(DlsColorLevel.L00, 0.04f), dark = n(DlsColorLevel.L00, 0.12f), light = n(DlsColorLevel.L00, 0.08f)),
                confirmation = Color(0xFF2E7D32),
                divider = n(DlsColorLevel.L86),
                inform = brand(DlsColorLevel.L46),
                disabled = n(DlsColorLevel.L82),
            ),
        ),
        overlay = DlsOverlayColors(scrim = baseColor.neutral(DlsColorLevel.L00, 0.48f), selection = brand(DlsColorLevel.L50).copy(alpha = 0.16f)),
        palette = DlsPaletteColors(
            level1 = n(DlsColorLevel.L100),
            level2 = n(DlsColorLevel.L98),
            level3 = n(DlsColorLevel.L94),
            level4 = n(DlsColorLevel.L90),
            inverse = n(DlsColorLevel.L10),
            inverseStatic = brand(DlsColorLevel.L10),
            tonalStatic = n(DlsColorLevel.L94),
            border = n(DlsColorLevel.L00, 0.12f),
            tonal = v(DlsColorLevel.L94),
            borderInform = brand(DlsColorLevel.L46),
            borderInput = n(DlsColorLevel.L54),
            pressed = n(DlsColorLevel.L00, 0.12f),
        ),
        content = DlsContentColors(
            strong = n(DlsColorLevel.L10),
            subtle = n(DlsColorLevel.L30),
            inverse = n(DlsColorLevel.L100),
            muted = n(DlsColorLevel.L46),
            placeholder = n(DlsColorLevel.L54),
            placeholderInverse = n(DlsColorLevel.L78),
            accent = DlsContentAccentColors(high = v(DlsColorLevel.L34), mid = v(DlsColorLevel.L42), low = v(DlsColorLevel.L50)),
            inverseMuted = n(DlsColorLevel.L70),
        ),
        outline = DlsOutlineColors(light = n(DlsColorLevel.L86), base = n(DlsColorLevel.L70), dark = n(DlsColorLevel.L46)),
        shadow = DlsShadowColors(color = baseColor.neutral(DlsColorLevel.L00, if (dark) 0.32f else 0.16f), tint = DlsShadowTint(brand(DlsColorLevel.L50).copy(alpha = 0.05f))),
        disabled = 0.32f,
        signal = DlsSignalColors(
            info = status(0xFF0D47A1, 0xFF42A5F5, 0xFFE3F2FD, 0xFF0D2A4A),
            success = status(0xFF1B5E20, 0xFF66BB6A, 0xFFE8F5E9, 0xFF133A17),
            critical = status(0xFFB71C1C, 0xFFEF5350, 0xFFFFEBEE, 0xFF4A1414),
            indicators = DlsIndicatorColorSet(
                positive = DlsIndicatorColors(base = Color(0xFF2E7D32), dark = Color(0xFF1B5E20), light = Color(0xFF66BB6A)),
                caution = DlsIndicatorColors(base = Color(0xFFF9A825), dark = Color(0xFFF57F17), light = Color(0xFFFFD54F)),
                critical = DlsIndicatorColors(base = Color(0xFFC62828), dark = Color(0xFFB71C1C), light = Color(0xFFEF5350)),
                info = DlsIndicatorColors(base = Color(0xFF1565C0), dark = Color(0xFF0D47A1), light = Color(0xFF42A5F5)),
                neutral = DlsIndicatorColors(base = Color(0xFF757575), dark = Color(0xFF424242), light = Color(0xFFBDBDBD)),
            ),
        ),
        gradients = DlsGradients(
            primary = DlsGradientColors(start = brand(DlsColorLevel.L50), end = brand(DlsColorLevel.L70)),
            secondary = DlsGradientColors(start = n(DlsColorLevel.L98), end = n(DlsColorLevel.L90)),
            fade = n(DlsColorLevel.L100, 0.0f),
        ),
    )
    // Returns the base color alongside the scheme as source.
    return DlsColorTokens(source = baseColor, value = scheme)
}

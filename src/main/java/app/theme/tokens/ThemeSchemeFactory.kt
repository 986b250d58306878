/*
 * Maps a base theme color and a variant to a full DlsColorTokens tree. createScheme switches on
 * ThemeVariant and passes the base color to one of three private builders, one per variant. Each
 * builder fills the same ColorTokens shape. Most values come from the base color's vibrant and
 * neutral ramps at fixed DlsColorLevel steps, and the signal and inform groups come from the
 * shared ColorPalettes collections at DlsInformColorLevel steps. The object holds no state and
 * caches nothing, so each call builds a new tree and calls can come in any order.
 */
package app.theme.tokens

import com.philips.filament.themes.color.ColorPalettes
import com.philips.filament.themes.color.DlsColorLevel
import com.philips.filament.themes.color.DlsInformColorLevel
import com.philips.filament.themes.color.DlsThemeColor
import com.philips.filament.themes.color.ThemeVariant

/**
 * Builds [DlsColorTokens] schemes from a [DlsThemeColor] and [ThemeVariant].
 */
object ThemeSchemeFactory {
    
    /**
     * Creates a complete color token scheme for the specified base color and variant.
     */
    fun createScheme(
        baseColor: DlsThemeColor,
        themeVariant: ThemeVariant
    ): DlsColorTokens {
        // The when is the return expression and has no else branch, so it compiles only while
        // these three branches cover every ThemeVariant; adding a variant makes this line fail to
        // compile until a builder exists for it. Each branch passes baseColor through unchanged,
        // and every builder stores it as DlsColorTokens.base, so the result carries the color it
        // was built from. For example, createScheme(Lime, Dark) runs only buildDarkScheme and
        // returns a tree whose base is Lime.
        return when (themeVariant) {
            // Light and Dark share the same Lime test for primary: createScheme(Lime, Light) gives
            // primary default vibrantTone(L86), hover L78 and active L70, while any other color
            // gets L50, L42 and L34, both in steps of 8. label.tonal follows the same test, with
            // L06 for Lime and L100 otherwise. The two builders also share border.inform,
            // border.disabled, every element group, the container disabled and inverse groups and
            // dimDisabled, but differ on most surface, label and container background levels.
            ThemeVariant.Light -> buildLightScheme(baseColor)
            // Dark sets inform to an SL90 surface and an SL62 border, where the other two builders
            // use SL86 and SL50. Its exception surface is L26 and its track is L14, where they use
            // L82 and L94. outline.default is vibrantTone(L58) rather than Light's L50. Label
            // levels are higher than Light's: inverse L66, disabled L62, placeholder L78 and
            // expressive 62, 54, 46, against Light's 42, 42, 34 and 50, 42, 34.
            ThemeVariant.Dark -> buildDarkScheme(baseColor)
            // Expressive has no Lime test. For every base color, primary is vibrantTone(L100),
            // then vibrant(L100, 0.84) on hover and vibrant(L34, 0.68) on active, so only active
            // draws on a different level. label.tonal is always neutralTone(L06), which the other
            // builders give only to Lime. label.expressive repeats the primary pattern as L100,
            // 0.84 and 0.68, and border.input does too: default is neutralTone(L100), and focus
            // and hover use vibrant L100 at fractions 0.84 and 0.68.
            ThemeVariant.Expressive -> buildExpressiveScheme(baseColor)
        }
    }
    
    /** Builds a dark-mode color scheme from [baseColor]. */
    private fun buildDarkScheme(baseColor: DlsThemeColor): DlsColorTokens {
        // ColorPalettes is the receiver scope of its atLevel extension
        return with(ColorPalettes) {
        // The dark tree takes its container background states from the neutral ramp at L50, with
        // fractions rising 0.18, 0.24 and 0.48, where Light and Expressive use vibrant fractions.
        // Several slots repeat a level: tonal default and hover are both L14, backgroundLevel2 and
        // backgroundLevel4 are both L02, and backgroundInverse equals backgroundLevel1 at L10.
        // Shadows use L00 at 0.32 for card, 0.64 and 0.16 for cardRaised and 0.32 for boldOverlay.
        // The signal status container is at SL10 and the alternate and inverse containers are at
        // SL62, unlike the SL98 and SL46 their sibling slots use.
        DlsColorTokens(base = baseColor, color = ColorTokens(
            transparent = ColorPalettes.transparent,
            primary = DlsColorPrimaryDefaultTokens(
                default = if (baseColor == DlsThemeColor.Lime) baseColor.vibrantTone(DlsColorLevel.L86) else baseColor.vibrantTone(DlsColorLevel.L50),
                hover = if (baseColor == DlsThemeColor.Lime) baseColor.vibrantTone(DlsColorLevel.L78) else baseColor.vibrantTone(DlsColorLevel.L42),
                active = if (baseColor == DlsThemeColor.Lime) baseColor.vibrantTone(DlsColorLevel.L70) else baseColor.vibrantTone(DlsColorLevel.L34)
            ),
                tonalPrimary = DlsColorPrimaryDefaultTokens(
                default = baseColor.neutralTone(DlsColorLevel.L50),
                hover = baseColor.neutralTone(DlsColorLevel.L38),
                active = baseColor.neutralTone(DlsColorLevel.L26)
            ),
                container = ColorContainerTokens(
                background = ColorBackgroundContainerTokens(
                    default = ColorBackgroundStateTokens(
                        default = baseColor.neutral(DlsColorLevel.L50, 0.18f),
                        hover = baseColor.neutral(DlsColorLevel.L50, 0.24f),
                        active = baseColor.neutral(DlsColorLevel.L50, 0.48f)
                    ),
                    tonal = ColorBackgroundStateTokens(
                        default = baseColor.neutralTone(DlsColorLevel.L14),
                        hover = baseColor.neutralTone(DlsColorLevel.L14),
                        active = baseColor.neutralTone(DlsColorLevel.L22)
                    ),
                    modal = baseColor.neutralTone(DlsColorLevel.L06),
                    `static` = ColorBackgroundToneTokens(
                        default = baseColor.vibrantTone(DlsColorLevel.L14),
                        hover = baseColor.vibrantTone(DlsColorLevel.L22),
                        active = baseColor.vibrantTone(DlsColorLevel.L30)
                    ),
                    disabled = ColorBackgroundToneTokens(
                        default = baseColor.neutralTone(DlsColorLevel.L100),
                        hover = baseColor.neutral(DlsColorLevel.L100, 0.84f),
                        active = baseColor.neutral(DlsColorLevel.L100, 0.68f)
                    ),
                    inverse = ColorBackgroundStateTokens(
                        default = baseColor.neutral(DlsColorLevel.L100, 0.16f),
                        hover = baseColor.neutral(DlsColorLevel.L100, 0.16f),
                        active = baseColor.neutral(DlsColorLevel.L100, 0.32f)
                    ),
                    staticInverse = ColorBackgroundToneTokens(
                        default = baseColor.neutralTone(DlsColorLevel.L14),
                        hover = baseColor.neutralTone(DlsColorLevel.L22),
                        active = baseColor.neutralTone(DlsColorLevel.L30)
                    ),
                    inputDisabled = baseColor.neutralTone(DlsColorLevel.L14)
            ),
                border = ColorBorderContainerTokens(
                    `static` = baseColor.neutralTone(DlsColorLevel.L100),
                    input = ColorInputBorderContainerTokens(
                        default = baseColor.neutralTone(DlsColorLevel.L50),
                        focus = baseColor.neutralTone(DlsColorLevel.L38),
                        hover = baseColor.neutralTone(DlsColorLevel.L26)
                    ),
                    borderOutline = baseColor.neutralTone(DlsColorLevel.L14),
                    outline = baseColor.neutralTone(DlsColorLevel.L100),
                    inform = baseColor.vibrant(DlsColorLevel.L26, 0.08f),
                    disabled = baseColor.neutralTone(DlsColorLevel.L90)
            )
        ),
                outline = DlsColorOutlineDefaultTokens(
                default = baseColor.vibrantTone(DlsColorLevel.L58),
                focusAndSelect = baseColor.neutralTone(DlsColorLevel.L100)
            ),
                surface = DlsColorSurfaceDefaultTokens(
                backgroundLevel1 = baseColor.neutralTone(DlsColorLevel.L10),
                backgroundLevel2 = baseColor.neutralTone(DlsColorLevel.L02),
                backgroundLevel3 = baseColor.neutralTone(DlsColorLevel.L06),
                backgroundLevel4 = baseColor.neutralTone(DlsColorLevel.L02),
                backgroundInverse = baseColor.neutralTone(DlsColorLevel.L10),
                backgroundStaticInverse = baseColor.vibrantTone(DlsColorLevel.L10),
                backgroundStaticTonal = baseColor.neutralTone(DlsColorLevel.L06),
                backgroundBorder = baseColor.neutral(DlsColorLevel.L00, 0.76f),
                backgroundTonal = baseColor.vibrantTone(DlsColorLevel.L50),
                borderInform = baseColor.vibrantTone(DlsColorLevel.L46),
                borderInput = baseColor.vibrantTone(DlsColorLevel.L42),
                pressed = baseColor.neutral(DlsColorLevel.L06, 0.6f)
            ),
                label = DlsColorLabelDefaultTokens(
                primary = baseColor.neutralTone(DlsColorLevel.L100),
                tonal = if (baseColor == DlsThemeColor.Lime) baseColor.neutralTone(DlsColorLevel.L06) else baseColor.neutralTone(DlsColorLevel.L100),
                inverse = baseColor.vibrantTone(DlsColorLevel.L66),
                disabled = baseColor.neutralTone(DlsColorLevel.L62),
                placeholder = baseColor.neutralTone(DlsColorLevel.L78),
                placeholderOnInverse = baseColor.neutralTone(DlsColorLevel.L06),
                expressive = DlsColorTextExpressiveTokens(
                    high = baseColor.vibrantTone(DlsColorLevel.L62),
                    mid = baseColor.vibrantTone(DlsColorLevel.L54),
                    low = baseColor.vibrantTone(DlsColorLevel.L46)
                ),
                inverseDisabled = baseColor.neutralTone(DlsColorLevel.L54)
            ),
                inform = ColorInformTokens(
                surface = ColorPalettes.surfaceColors.atLevel(DlsInformColorLevel.SL90),
                border = ColorPalettes.borderColors.atLevel(DlsInformColorLevel.SL62),
                tonalSurface = baseColor.neutralTone(DlsColorLevel.L30)
            ),
                exception = ColorExceptionTokens(
                surface = baseColor.neutralTone(DlsColorLevel.L26),
                track = DlsColorTrackExceptionDefaultTokens(
                    default = baseColor.neutralTone(DlsColorLevel.L14)
                )
            ),
                dimDisabled = 0.32f,
                signal = DlsColorSignalTokens(
                status = DlsColorSignalStatusTokens(
                    neutral = baseColor.vibrantTone(DlsColorLevel.L10),
                    overlay = ColorPalettes.overlayColors.atLevel(DlsInformColorLevel.SL98),
                    content = ColorPalettes.contentColors.atLevel(DlsInformColorLevel.SL98),
                    border = ColorPalettes.borderColors.atLevel(DlsInformColorLevel.SL98),
                    surface = ColorPalettes.surfaceColors.atLevel(DlsInformColorLevel.SL98),
                    container = ColorPalettes.containerColors.atLevel(DlsInformColorLevel.SL10)
                ),
                    alternate = DlsColorSignalStatusTokens(
                    neutral = baseColor.vibrantTone(DlsColorLevel.L62),
                    overlay = ColorPalettes.overlayColors.atLevel(DlsInformColorLevel.SL46),
                    content = ColorPalettes.contentColors.atLevel(DlsInformColorLevel.SL46),
                    border = ColorPalettes.borderColors.atLevel(DlsInformColorLevel.SL46),
                    surface = ColorPalettes.surfaceColors.atLevel(DlsInformColorLevel.SL46),
                    container = ColorPalettes.containerColors.atLevel(DlsInformColorLevel.SL62)
                ),
                    inverse = DlsColorSignalStatusTokens(
                    neutral = baseColor.vibrantTone(DlsColorLevel.L100),
                    overlay = ColorPalettes.overlayColors.atLevel(DlsInformColorLevel.SL46),
                    content = ColorPalettes.contentColors.atLevel(DlsInformColorLevel.SL46),
                    border = ColorPalettes.borderColors.atLevel(DlsInformColorLevel.SL46),
                    surface = ColorPalettes.surfaceColors.atLevel(DlsInformColorLevel.SL46),
                    container = ColorPalettes.containerColors.atLevel(DlsInformColorLevel.SL62)
                ),
                    element = DlsColorSignalElementTokens(
                    neutral = DlsColorSignalElementStateTokens(
                        default = baseColor.vibrantTone(DlsColorLevel.L50),
                        hover = baseColor.vibrantTone(DlsColorLevel.L34),
                        active = baseColor.vibrantTone(DlsColorLevel.L42)
                    ),
                    neutralInverse = DlsColorSignalElementStateTokens(
                        default = ColorPalettes.overlayColors.atLevel(DlsInformColorLevel.SL74),
                        hover = ColorPalettes.overlayColors.atLevel(DlsInformColorLevel.SL58),
                        active = ColorPalettes.overlayColors.atLevel(DlsInformColorLevel.SL66)
                    ),
                    neutralContent = DlsColorSignalElementStateTokens(
                        default = ColorPalettes.contentColors.atLevel(DlsInformColorLevel.SL66),
                        hover = ColorPalettes.contentColors.atLevel(DlsInformColorLevel.SL50),
                        active = ColorPalettes.contentColors.atLevel(DlsInformColorLevel.SL58)
                    ),
                    neutralSurface = DlsColorSignalElementStateTokens(
                        default = ColorPalettes.borderColors.atLevel(DlsInformColorLevel.SL50),
                        hover = ColorPalettes.borderColors.atLevel(DlsInformColorLevel.SL34),
                        active = ColorPalettes.borderColors.atLevel(DlsInformColorLevel.SL42)
                    ),
                    neutralSurfaceInverse = DlsColorSignalElementStateTokens(
                        default = ColorPalettes.surfaceColors.atLevel(DlsInformColorLevel.SL86),
                        hover = ColorPalettes.surfaceColors.atLevel(DlsInformColorLevel.SL70),
                        active = ColorPalettes.surfaceColors.atLevel(DlsInformColorLevel.SL78)
                    )
                )
            ),
                shadows = DlsShadows(
                card = DlsShadowVariants(
                    default = baseColor.neutral(DlsColorLevel.L00, 0.32f),
                    border = baseColor.neutral(DlsColorLevel.L00, 0.32f)
                ),
                cardRaised = DlsShadowVariants(
                    default = baseColor.neutral(DlsColorLevel.L00, 0.64f),
                    border = baseColor.neutral(DlsColorLevel.L00, 0.16f)
                ),
                boldOverlay = baseColor.neutral(DlsColorLevel.L00, 0.32f)
            )
            )
        )
        }
    }
    
    /** Builds a light-mode color scheme from [baseColor]. */
    private fun buildLightScheme(baseColor: DlsThemeColor): DlsColorTokens {
        // Besides the groups described below, Light's disabled and inverse container groups repeat
        // Dark's level for level, so editing one of them in one builder leaves the other
        // unchanged. Labels flip against Dark: primary is L06 instead of L100. staticInverse does
        // not move in one direction: default L82, hover L86, active L78. backgroundBorder here is
        // neutral(L06, 0.6), the same value as pressed, while Dark and Expressive use neutral(L00,
        // 0.76). In Light and Dark the element neutral group puts hover at L34, below active at
        // L42.
        return with(ColorPalettes) {
        // Light shares primary and label.tonal with Dark, but its container backgrounds use small
        // vibrant fractions of L26: 0.06 for default, 0.08 for hover and 0.18 for active. Static
        // tones step down by 8 per state: default L94, hover L86, active L78. The shadows
        // are based on L26 rather than the L00 used by the other two variants, at half Dark's
        // fractions: 0.16 for card and 0.08 for cardRaised.border. The signal status group is SL98
        // throughout, and alternate and inverse are SL46 throughout, including their containers.
        // backgroundLevel1 and backgroundLevel2 both resolve to L100, so the two levels render
        // identically here. tonalPrimary steps by 8 per state (82, 74, 66), and border.input steps
        // by 12 (54, 42, 30).
        DlsColorTokens(base = baseColor, color = ColorTokens(
            transparent = ColorPalettes.transparent,
            primary = DlsColorPrimaryDefaultTokens(
                default = if (baseColor == DlsThemeColor.Lime) baseColor.vibrantTone(DlsColorLevel.L86) else baseColor.vibrantTone(DlsColorLevel.L50),
                hover = if (baseColor == DlsThemeColor.Lime) baseColor.vibrantTone(DlsColorLevel.L78) else baseColor.vibrantTone(DlsColorLevel.L42),
                active = if (baseColor == DlsThemeColor.Lime) baseColor.vibrantTone(DlsColorLevel.L70) else baseColor.vibrantTone(DlsColorLevel.L34)
            ),
                tonalPrimary = DlsColorPrimaryDefaultTokens(
                default = baseColor.neutralTone(DlsColorLevel.L82),
                hover = baseColor.neutralTone(DlsColorLevel.L74),
                active =  baseColor.neutralTone(DlsColorLevel.L66)
            ),
                container = ColorContainerTokens(
                background = ColorBackgroundContainerTokens(
                    default = ColorBackgroundStateTokens(
                        default = baseColor.vibrant(DlsColorLevel.L26, 0.06f),
                        hover = baseColor.vibrant(DlsColorLevel.L26, 0.08f),
                        active = baseColor.vibrant(DlsColorLevel.L26, 0.18f)
                    ),
                    tonal = ColorBackgroundStateTokens(
                        default = baseColor.neutralTone(DlsColorLevel.L94),
                        hover = baseColor.neutralTone(DlsColorLevel.L94),
                        active = baseColor.neutralTone(DlsColorLevel.L86)
                    ),
                    modal = baseColor.neutralTone(DlsColorLevel.L100),
                    `static` = ColorBackgroundToneTokens(
                        default = baseColor.vibrantTone(DlsColorLevel.L94),
                        hover = baseColor.vibrantTone(DlsColorLevel.L86),
                        active = baseColor.vibrantTone(DlsColorLevel.L78)
                    ),
                    disabled = ColorBackgroundToneTokens(
                        default = baseColor.neutralTone(DlsColorLevel.L100),
                        hover = baseColor.neutral(DlsColorLevel.L100, 0.84f),
                        active = baseColor.neutral(DlsColorLevel.L100, 0.68f)
                    ),
                    inverse = ColorBackgroundStateTokens(
                        default = baseColor.neutral(DlsColorLevel.L100, 0.16f),
                        hover = baseColor.neutral(DlsColorLevel.L100, 0.16f),
                        active = baseColor.neutral(DlsColorLevel.L100, 0.32f)
                    ),
                    staticInverse = ColorBackgroundToneTokens(
                        default = baseColor.neutralTone(DlsColorLevel.L82),
                        hover = baseColor.neutralTone(DlsColorLevel.L86),
                        active = baseColor.neutralTone(DlsColorLevel.L78)
                    ),
                    inputDisabled = baseColor.neutralTone(DlsColorLevel.L94)
            ),
                border = ColorBorderContainerTokens(
                    `static` = baseColor.neutralTone(DlsColorLevel.L06),
                    input = ColorInputBorderContainerTokens(
                        default = baseColor.neutralTone(DlsColorLevel.L54),
                        focus = baseColor.neutralTone(DlsColorLevel.L42),
                        hover = baseColor.neutralTone(DlsColorLevel.L30)
                    ),
                    borderOutline = baseColor.neutralTone(DlsColorLevel.L86),
                    outline = baseColor.neutralTone(DlsColorLevel.L100),
                    inform = baseColor.vibrant(DlsColorLevel.L26, 0.08f),
                    disabled = baseColor.neutralTone(DlsColorLevel.L90)
            )
        ),
                outline = DlsColorOutlineDefaultTokens(
                default = baseColor.vibrantTone(DlsColorLevel.L50),
                focusAndSelect = baseColor.neutralTone(DlsColorLevel.L100)
            ),
                surface = DlsColorSurfaceDefaultTokens(
                backgroundLevel1 = baseColor.neutralTone(DlsColorLevel.L100),
                backgroundLevel2 = baseColor.neutralTone(DlsColorLevel.L100),
                backgroundLevel3 = baseColor.neutralTone(DlsColorLevel.L98),
                backgroundLevel4 = baseColor.neutralTone(DlsColorLevel.L94),
                backgroundInverse = baseColor.neutralTone(DlsColorLevel.L94),
                backgroundStaticInverse = baseColor.vibrantTone(DlsColorLevel.L94),
                backgroundStaticTonal = baseColor.neutralTone(DlsColorLevel.L98),
                backgroundBorder = baseColor.neutral(DlsColorLevel.L06, 0.6f),
                backgroundTonal = baseColor.vibrantTone(DlsColorLevel.L50),
                borderInform = baseColor.vibrantTone(DlsColorLevel.L46),
                borderInput = baseColor.vibrantTone(DlsColorLevel.L42),
                pressed = baseColor.neutral(DlsColorLevel.L06, 0.6f)
            ),
                label = DlsColorLabelDefaultTokens(
                primary = baseColor.neutralTone(DlsColorLevel.L06),
                tonal = if (baseColor == DlsThemeColor.Lime) baseColor.neutralTone(DlsColorLevel.L06) else baseColor.neutralTone(DlsColorLevel.L100),
                inverse = baseColor.vibrantTone(DlsColorLevel.L42),
                disabled = baseColor.neutralTone(DlsColorLevel.L42),
                placeholder = baseColor.neutralTone(DlsColorLevel.L34),
                placeholderOnInverse = baseColor.neutralTone(DlsColorLevel.L06),
                expressive = DlsColorTextExpressiveTokens(
                    high = baseColor.vibrantTone(DlsColorLevel.L50),
                    mid = baseColor.vibrantTone(DlsColorLevel.L42),
                    low = baseColor.vibrantTone(DlsColorLevel.L34)
                ),
                inverseDisabled = baseColor.neutralTone(DlsColorLevel.L50)
            ),
                inform = ColorInformTokens(
                surface = ColorPalettes.surfaceColors.atLevel(DlsInformColorLevel.SL86),
                border = ColorPalettes.borderColors.atLevel(DlsInformColorLevel.SL50),
                tonalSurface = baseColor.neutralTone(DlsColorLevel.L94)
            ),
                exception = ColorExceptionTokens(
                surface = baseColor.neutralTone(DlsColorLevel.L82),
                track = DlsColorTrackExceptionDefaultTokens(
                    default = baseColor.neutralTone(DlsColorLevel.L94)
                )
            ),
                dimDisabled = 0.32f,
                signal = DlsColorSignalTokens(
                status = DlsColorSignalStatusTokens(
                    neutral = baseColor.vibrantTone(DlsColorLevel.L98),
                    overlay = ColorPalettes.overlayColors.atLevel(DlsInformColorLevel.SL98),
                    content = ColorPalettes.contentColors.atLevel(DlsInformColorLevel.SL98),
                    border = ColorPalettes.borderColors.atLevel(DlsInformColorLevel.SL98),
                    surface = ColorPalettes.surfaceColors.atLevel(DlsInformColorLevel.SL98),
                    container = ColorPalettes.containerColors.atLevel(DlsInformColorLevel.SL98)
                ),
                    alternate = DlsColorSignalStatusTokens(
                    neutral = baseColor.vibrantTone(DlsColorLevel.L46),
                    overlay = ColorPalettes.overlayColors.atLevel(DlsInformColorLevel.SL46),
                    content = ColorPalettes.contentColors.atLevel(DlsInformColorLevel.SL46),
                    border = ColorPalettes.borderColors.atLevel(DlsInformColorLevel.SL46),
                    surface = ColorPalettes.surfaceColors.atLevel(DlsInformColorLevel.SL46),
                    container = ColorPalettes.containerColors.atLevel(DlsInformColorLevel.SL46)
                ),
                    inverse = DlsColorSignalStatusTokens(
                    neutral = baseColor.vibrantTone(DlsColorLevel.L46),
                    overlay = ColorPalettes.overlayColors.atLevel(DlsInformColorLevel.SL46),
                    content = ColorPalettes.contentColors.atLevel(DlsInformColorLevel.SL46),
                    border = ColorPalettes.borderColors.atLevel(DlsInformColorLevel.SL46),
                    surface = ColorPalettes.surfaceColors.atLevel(DlsInformColorLevel.SL46),
                    container = ColorPalettes.containerColors.atLevel(DlsInformColorLevel.SL46)
                ),
                    element = DlsColorSignalElementTokens(
                    neutral = DlsColorSignalElementStateTokens(
                        default = baseColor.vibrantTone(DlsColorLevel.L50),
                        hover = baseColor.vibrantTone(DlsColorLevel.L34),
                        active = baseColor.vibrantTone(DlsColorLevel.L42)
                    ),
                    neutralInverse = DlsColorSignalElementStateTokens(
                        default = ColorPalettes.overlayColors.atLevel(DlsInformColorLevel.SL74),
                        hover = ColorPalettes.overlayColors.atLevel(DlsInformColorLevel.SL58),
                        active = ColorPalettes.overlayColors.atLevel(DlsInformColorLevel.SL66)
                    ),
                    neutralContent = DlsColorSignalElementStateTokens(
                        default = ColorPalettes.contentColors.atLevel(DlsInformColorLevel.SL66),
                        hover = ColorPalettes.contentColors.atLevel(DlsInformColorLevel.SL50),
                        active = ColorPalettes.contentColors.atLevel(DlsInformColorLevel.SL58)
                    ),
                    neutralSurface = DlsColorSignalElementStateTokens(
                        default = ColorPalettes.borderColors.atLevel(DlsInformColorLevel.SL50),
                        hover = ColorPalettes.borderColors.atLevel(DlsInformColorLevel.SL34),
                        active = ColorPalettes.borderColors.atLevel(DlsInformColorLevel.SL42)
                    ),
                    neutralSurfaceInverse = DlsColorSignalElementStateTokens(
                        default = ColorPalettes.surfaceColors.atLevel(DlsInformColorLevel.SL86),
                        hover = ColorPalettes.surfaceColors.atLevel(DlsInformColorLevel.SL70),
                        active = ColorPalettes.surfaceColors.atLevel(DlsInformColorLevel.SL78)
                    )
                )
            ),
                shadows = DlsShadows(
                card = DlsShadowVariants(
                    default = baseColor.neutral(DlsColorLevel.L26, 0.16f),
                    border = baseColor.neutral(DlsColorLevel.L26, 0.16f)
                ),
                cardRaised = DlsShadowVariants(
                    default = baseColor.neutral(DlsColorLevel.L26, 0.32f),
                    border = baseColor.neutral(DlsColorLevel.L26, 0.08f)
                ),
                boldOverlay = baseColor.neutral(DlsColorLevel.L26, 0.16f)
            )
            )
        )
        }
    }
    
    /** Builds an expressive color scheme from [baseColor]. */
    private fun buildExpressiveScheme(baseColor: DlsThemeColor): DlsColorTokens {
        // Expressive's tonalPrimary, tonal and static container groups, inform, exception, and
        // label inverse, disabled and inverseDisabled all use exactly Light's levels, so those
        // slots match between the two variants. The differences lie in primary, the container
        // default, disabled and inverse groups, the surfaces, border.input and the signal groups.
        return with(ColorPalettes) {
        // The container default, disabled and inverse groups draw on vibrant L100 fractions: 0.12,
        // 0.16 and 0.32 for default, and 0.84 and 0.68 for disabled hover and active. Light and
        // Dark use the neutral ramp for disabled and inverse. staticInverse mixes sources: default
        // is vibrant(L100, 0.32), while hover and active are neutralTone L86 and L78. Signal
        // status is at SL26 throughout and inverse at SL100 throughout, while alternate is at SL50
        // except its surface at SL86. The element neutral group reads containerColors, and
        // neutralInverse sits 8 steps above the other builders' 74, 58 and 66. Shadows use Light's
        // fractions on L00.
        DlsColorTokens(base = baseColor, color = ColorTokens(
            transparent = ColorPalettes.transparent,
            primary = DlsColorPrimaryDefaultTokens(
                default = baseColor.vibrantTone(DlsColorLevel.L100),
                hover = baseColor.vibrant(DlsColorLevel.L100, 0.84f),
                active = baseColor.vibrant(DlsColorLevel.L34, 0.68f)
            ),
                tonalPrimary = DlsColorPrimaryDefaultTokens(
                default = baseColor.neutralTone(DlsColorLevel.L82),
                hover = baseColor.neutralTone(DlsColorLevel.L74),
                active = baseColor.neutralTone(DlsColorLevel.L66)
            ),
                container = ColorContainerTokens(
                background = ColorBackgroundContainerTokens(
                    default = ColorBackgroundStateTokens(
                        default = baseColor.vibrant(DlsColorLevel.L100, 0.12f),
                        hover = baseColor.vibrant(DlsColorLevel.L100, 0.16f),
                        active = baseColor.vibrant(DlsColorLevel.L100, 0.32f)
                    ),
                    tonal = ColorBackgroundStateTokens(
                        default = baseColor.neutralTone(DlsColorLevel.L94),
                        hover = baseColor.neutralTone(DlsColorLevel.L94),
                        active = baseColor.neutralTone(DlsColorLevel.L86)
                    ),
                    modal = baseColor.vibrantTone(DlsColorLevel.L50),
                    `static` = ColorBackgroundToneTokens(
                        default = baseColor.vibrantTone(DlsColorLevel.L94),
                        hover = baseColor.vibrantTone(DlsColorLevel.L86),
                        active = baseColor.vibrantTone(DlsColorLevel.L78)
                    ),
                    disabled = ColorBackgroundToneTokens(
                        default = baseColor.vibrantTone(DlsColorLevel.L100),
                        hover = baseColor.vibrant(DlsColorLevel.L100, 0.84f),
                        active = baseColor.vibrant(DlsColorLevel.L100, 0.68f)
                    ),
                    inverse = ColorBackgroundStateTokens(
                        default = baseColor.vibrant(DlsColorLevel.L100, 0.16f),
                        hover = baseColor.vibrant(DlsColorLevel.L100, 0.16f),
                        active = baseColor.vibrant(DlsColorLevel.L100, 0.32f)
                    ),
                    staticInverse = ColorBackgroundToneTokens(
                        default = baseColor.vibrant(DlsColorLevel.L100, 0.32f),
                        hover = baseColor.neutralTone(DlsColorLevel.L86),
                        active = baseColor.neutralTone(DlsColorLevel.L78)
                    ),
                    inputDisabled = baseColor.vibrant(DlsColorLevel.L100, 0.32f)
            ),
                border = ColorBorderContainerTokens(
                    `static` = baseColor.neutralTone(DlsColorLevel.L100),
                    input = ColorInputBorderContainerTokens(
                        default = baseColor.neutralTone(DlsColorLevel.L100),
                        focus = baseColor.vibrant(DlsColorLevel.L100, 0.84f),
                        hover = baseColor.vibrant(DlsColorLevel.L100, 0.68f)
                    ),
                    borderOutline = baseColor.vibrant(DlsColorLevel.L100, 0.68f),
                    outline = baseColor.neutralTone(DlsColorLevel.L100),
                    inform = baseColor.vibrant(DlsColorLevel.L26, 0.08f),
                    disabled = baseColor.neutralTone(DlsColorLevel.L90)
            )
        ),
                outline = DlsColorOutlineDefaultTokens(
                default = baseColor.neutralTone(DlsColorLevel.L100),
                focusAndSelect = baseColor.neutralTone(DlsColorLevel.L100)
            ),
                surface = DlsColorSurfaceDefaultTokens(
                backgroundLevel1 = baseColor.vibrantTone(DlsColorLevel.L50),
                backgroundLevel2 = baseColor.vibrantTone(DlsColorLevel.L100),
                backgroundLevel3 = baseColor.neutralTone(DlsColorLevel.L98),
                backgroundLevel4 = baseColor.neutralTone(DlsColorLevel.L94),
                backgroundInverse = baseColor.vibrantTone(DlsColorLevel.L42),
                backgroundStaticInverse = baseColor.vibrantTone(DlsColorLevel.L94),
                backgroundStaticTonal = baseColor.vibrantTone(DlsColorLevel.L46),
                backgroundBorder = baseColor.neutral(DlsColorLevel.L00, 0.76f),
                backgroundTonal = baseColor.vibrantTone(DlsColorLevel.L50),
                borderInform = baseColor.vibrantTone(DlsColorLevel.L46),
                borderInput = baseColor.vibrantTone(DlsColorLevel.L42),
                pressed = baseColor.neutral(DlsColorLevel.L06, 0.6f)
            ),
                label = DlsColorLabelDefaultTokens(
                primary = baseColor.neutralTone(DlsColorLevel.L100),
                tonal = baseColor.neutralTone(DlsColorLevel.L06),
                inverse = baseColor.vibrantTone(DlsColorLevel.L42),
                disabled = baseColor.neutralTone(DlsColorLevel.L42),
                placeholder = baseColor.neutralTone(DlsColorLevel.L100),
                placeholderOnInverse = baseColor.neutralTone(DlsColorLevel.L06),
                expressive = DlsColorTextExpressiveTokens(
                    high = baseColor.vibrantTone(DlsColorLevel.L100),
                    mid = baseColor.vibrant(DlsColorLevel.L100, 0.84f),
                    low = baseColor.vibrant(DlsColorLevel.L100, 0.68f)
                ),
                inverseDisabled = baseColor.neutralTone(DlsColorLevel.L50)
            ),
                inform = ColorInformTokens(
                surface = ColorPalettes.surfaceColors.atLevel(DlsInformColorLevel.SL86),
                border = ColorPalettes.borderColors.atLevel(DlsInformColorLevel.SL50),
                tonalSurface = baseColor.neutralTone(DlsColorLevel.L94)
            ),
                exception = ColorExceptionTokens(
                surface = baseColor.neutralTone(DlsColorLevel.L82),
                track = DlsColorTrackExceptionDefaultTokens(
                    default = baseColor.neutralTone(DlsColorLevel.L94)
                )
            ),
                dimDisabled = 0.32f,
                signal = DlsColorSignalTokens(
                status = DlsColorSignalStatusTokens(
                    neutral = baseColor.vibrantTone(DlsColorLevel.L50),
                    overlay = ColorPalettes.overlayColors.atLevel(DlsInformColorLevel.SL26),
                    content = ColorPalettes.contentColors.atLevel(DlsInformColorLevel.SL26),
                    border = ColorPalettes.borderColors.atLevel(DlsInformColorLevel.SL26),
                    surface = ColorPalettes.surfaceColors.atLevel(DlsInformColorLevel.SL26),
                    container = ColorPalettes.containerColors.atLevel(DlsInformColorLevel.SL26)
                ),
                    alternate = DlsColorSignalStatusTokens(
                    neutral = baseColor.vibrantTone(DlsColorLevel.L38),
                    overlay = ColorPalettes.overlayColors.atLevel(DlsInformColorLevel.SL50),
                    content = ColorPalettes.contentColors.atLevel(DlsInformColorLevel.SL50),
                    border = ColorPalettes.borderColors.atLevel(DlsInformColorLevel.SL50),
                    surface = ColorPalettes.surfaceColors.atLevel(DlsInformColorLevel.SL86),
                    container = ColorPalettes.containerColors.atLevel(DlsInformColorLevel.SL50)
                ),
                    inverse = DlsColorSignalStatusTokens(
                    neutral = baseColor.vibrantTone(DlsColorLevel.L100),
                    overlay = ColorPalettes.overlayColors.atLevel(DlsInformColorLevel.SL100),
                    content = ColorPalettes.contentColors.atLevel(DlsInformColorLevel.SL100),
                    border = ColorPalettes.borderColors.atLevel(DlsInformColorLevel.SL100),
                    surface = ColorPalettes.surfaceColors.atLevel(DlsInformColorLevel.SL100),
                    container = ColorPalettes.containerColors.atLevel(DlsInformColorLevel.SL100)
                ),
                    element = DlsColorSignalElementTokens(
                    neutral = DlsColorSignalElementStateTokens(
                        default = ColorPalettes.containerColors.atLevel(DlsInformColorLevel.SL50),
                        hover = ColorPalettes.containerColors.atLevel(DlsInformColorLevel.SL34),
                        active = ColorPalettes.containerColors.atLevel(DlsInformColorLevel.SL42)
                    ),
                    neutralInverse = DlsColorSignalElementStateTokens(
                        default = ColorPalettes.overlayColors.atLevel(DlsInformColorLevel.SL82),
                        hover = ColorPalettes.overlayColors.atLevel(DlsInformColorLevel.SL66),
                        active = ColorPalettes.overlayColors.atLevel(DlsInformColorLevel.SL74)
                    ),
                    neutralContent = DlsColorSignalElementStateTokens(
                        default = ColorPalettes.contentColors.atLevel(DlsInformColorLevel.SL66),
                        hover = ColorPalettes.contentColors.atLevel(DlsInformColorLevel.SL50),
                        active = ColorPalettes.contentColors.atLevel(DlsInformColorLevel.SL58)
                    ),
                    neutralSurface = DlsColorSignalElementStateTokens(
                        default = ColorPalettes.borderColors.atLevel(DlsInformColorLevel.SL50),
                        hover = ColorPalettes.borderColors.atLevel(DlsInformColorLevel.SL34),
                        active = ColorPalettes.borderColors.atLevel(DlsInformColorLevel.SL42)
                    ),
                    neutralSurfaceInverse = DlsColorSignalElementStateTokens(
                        default = ColorPalettes.surfaceColors.atLevel(DlsInformColorLevel.SL86),
                        hover = ColorPalettes.surfaceColors.atLevel(DlsInformColorLevel.SL70),
                        active = ColorPalettes.surfaceColors.atLevel(DlsInformColorLevel.SL78)
                    )
                )
            ),
                shadows = DlsShadows(
                card = DlsShadowVariants(
                    default = baseColor.neutral(DlsColorLevel.L00, 0.16f),
                    border = baseColor.neutral(DlsColorLevel.L00, 0.16f)
                ),
                cardRaised = DlsShadowVariants(
                    default = baseColor.neutral(DlsColorLevel.L00, 0.32f),
                    border = baseColor.neutral(DlsColorLevel.L00, 0.08f)
                ),
                boldOverlay = baseColor.neutral(DlsColorLevel.L00, 0.16f)
            )
            )
        )
        }
    }
}

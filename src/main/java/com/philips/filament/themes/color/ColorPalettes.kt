/*
 * Holds fixed color tables for a design system and turns a level into a Color. There are two table
 * shapes. Plain maps from DlsInformColorLevel to one Color are read through the atLevel extension.
 * ColorLevelMap wrappers from DlsColorLevel to a base and neutral pair are read through get,
 * getChecked, baseColor and neutralColor. The opacity lookups copy the stored color with the
 * caller's opacity as its alpha; a level with no entry falls back to the shared transparent value,
 * or in getChecked to fallbackColor with a transparent neutral. All tables are vals of one object,
 * so they are built together, top to bottom, the first time the object is touched.
 */
package com.philips.filament.themes.color

import androidx.compose.ui.graphics.Color

/**
 * Singleton that holds every table and lookup; callers reach members as ColorPalettes.name. The
 * atLevel extension is declared as a member here, so it can only be called where ColorPalettes is
 * in scope, for example inside with(ColorPalettes) { ... } or after importing that member.
 * Properties are initialized in declaration order, so a property read while another property is
 * being built must be declared above it, or it is still unset at that moment.
 */
object ColorPalettes {

    /**
     * Base and neutral color of one [DlsColorLevel].
     */
    data class ColorLevelValues(
        val base: Color,
        val neutral: Color,
    )


    /**
     * Fully transparent color. The literal fits in an Int, so it goes through the Int ARGB
     * constructor, and its alpha byte is zero. atLevel, baseColor and neutralColor return it
     * whenever the level has no entry, and getChecked uses it as the neutral half of its fallback.
     * A missing level therefore draws nothing instead of throwing.
     */
    val transparent = Color(0x00000000)
    /**
     * Opaque color (alpha byte FF), used only as the base half of the ColorLevelValues that
     * getChecked builds for a level with no entry. It is private to the object, yet ColorLevelMap
     * can read it because a nested class sees the private members of the declaration that encloses
     * it.
     */
    private val fallbackColor = Color(0xFF0B5ED7)

    /**
     * Public table keyed by DlsInformColorLevel and read through atLevel. The keys run SL00, SL02,
     * then every four steps up to SL98, then SL100, the same key set as the other
     * DlsInformColorLevel tables here. Every value has alpha byte FF, so the opacity passed to
     * atLevel becomes the final alpha. Example: containerColors.atLevel(DlsInformColorLevel.SL50,
     * 0.5f) finds 0xFF007AB8 and returns those RGB channels at alpha 0.5. When a key repeats,
     * mapOf keeps the last pair, so a duplicated key silently replaces the earlier entry instead
     * of failing.
     */
    val containerColors = mapOf(
        DlsInformColorLevel.SL00 to Color(0xFF000000),
        DlsInformColorLevel.SL02 to Color(0xFF000A0F),
        DlsInformColorLevel.SL06 to Color(0xFF001B29),
        DlsInformColorLevel.SL10 to Color(0xFF002538),
        DlsInformColorLevel.SL14 to Color(0xFF003047),
        DlsInformColorLevel.SL18 to Color(0xFF003652),
        DlsInformColorLevel.SL22 to Color(0xFF004161),
        DlsInformColorLevel.SL26 to Color(0xFF00476B),
        DlsInformColorLevel.SL30 to Color(0xFF00527A),
        DlsInformColorLevel.SL34 to Color(0xFF005885),
        DlsInformColorLevel.SL38 to Color(0xFF005F8F),
        DlsInformColorLevel.SL42 to Color(0xFF00699E),
        DlsInformColorLevel.SL46 to Color(0xFF0070A8),
        DlsInformColorLevel.SL50 to Color(0xFF007AB8),
        DlsInformColorLevel.SL54 to Color(0xFF0085C7),
        DlsInformColorLevel.SL58 to Color(0xFF008BD1),
        DlsInformColorLevel.SL62 to Color(0xFF0096E0),
        DlsInformColorLevel.SL66 to Color(0xFF00A0F0),
        DlsInformColorLevel.SL70 to Color(0xFF05ACFF),
        DlsInformColorLevel.SL74 to Color(0xFF29B8FF),
        DlsInformColorLevel.SL78 to Color(0xFF4DC3FF),
        DlsInformColorLevel.SL82 to Color(0xFF70CFFF),
        DlsInformColorLevel.SL86 to Color(0xFF8FDAFF),
        DlsInformColorLevel.SL90 to Color(0xFFADE4FF),
        DlsInformColorLevel.SL94 to Color(0xFFCCEEFF),
        DlsInformColorLevel.SL98 to Color(0xFFF1FAFE),
        DlsInformColorLevel.SL100 to Color(0xFFFFFFFF)
    )

    /**
     * Private table with the same keys as containerColors, so only code inside ColorPalettes can
     * read it, for instance through disabledColors.atLevel(...). mapOf builds a map that keeps
     * insertion order, so iterating it yields SL00 first and SL100 last, in the order written
     * here.
     */
    private val disabledColors = mapOf(
        DlsInformColorLevel.SL00 to Color(0xFF000000),
        DlsInformColorLevel.SL02 to Color(0xFF020A00),
        DlsInformColorLevel.SL06 to Color(0xFF051F00),
        DlsInformColorLevel.SL10 to Color(0xFF072900),
        DlsInformColorLevel.SL14 to Color(0xFF093300),
        DlsInformColorLevel.SL18 to Color(0xFF0C4700),
        DlsInformColorLevel.SL22 to Color(0xFF0D4D00),
        DlsInformColorLevel.SL26 to Color(0xFF0E5700),
        DlsInformColorLevel.SL30 to Color(0xFF106100),
        DlsInformColorLevel.SL34 to Color(0xFF126B00),
        DlsInformColorLevel.SL38 to Color(0xFF147500),
        DlsInformColorLevel.SL42 to Color(0xFF147A00),
        DlsInformColorLevel.SL46 to Color(0xFF178A00),
        DlsInformColorLevel.SL50 to Color(0xFF188F00),
        DlsInformColorLevel.SL54 to Color(0xFF1A9900),
        DlsInformColorLevel.SL58 to Color(0xFF1BA300),
        DlsInformColorLevel.SL62 to Color(0xFF1DAD00),
        DlsInformColorLevel.SL66 to Color(0xFF1FBD00),
        DlsInformColorLevel.SL70 to Color(0xFF21C700),
        DlsInformColorLevel.SL74 to Color(0xFF23D100),
        DlsInformColorLevel.SL78 to Color(0xFF25E000),
        DlsInformColorLevel.SL82 to Color(0xFF28F000),
        DlsInformColorLevel.SL86 to Color(0xFF3CFF14),
        DlsInformColorLevel.SL90 to Color(0xFFA6FF94),
        DlsInformColorLevel.SL94 to Color(0xFFE5FFE0),
        DlsInformColorLevel.SL98 to Color(0xFFE5FFE0),
        DlsInformColorLevel.SL100 to Color(0xFFFFFFFF)
    )

    /**
     * Private table of the same shape. Like every DlsInformColorLevel table here, it starts at
     * 0xFF000000 for SL00 and ends at 0xFFFFFFFF for SL100, so the two extreme levels resolve to
     * black and white whichever table is used.
     */
    private val informTealLevels = mapOf(
        DlsInformColorLevel.SL00 to Color(0xFF000000),
        DlsInformColorLevel.SL02 to Color(0xFF0A0900),
        DlsInformColorLevel.SL06 to Color(0xFF1F1A00),
        DlsInformColorLevel.SL10 to Color(0xFF292200),
        DlsInformColorLevel.SL14 to Color(0xFF332B00),
        DlsInformColorLevel.SL18 to Color(0xFF3D3300),
        DlsInformColorLevel.SL22 to Color(0xFF473C00),
        DlsInformColorLevel.SL26 to Color(0xFF524400),
        DlsInformColorLevel.SL30 to Color(0xFF574800),
        DlsInformColorLevel.SL34 to Color(0xFF615100),
        DlsInformColorLevel.SL38 to Color(0xFF6B5900),
        DlsInformColorLevel.SL42 to Color(0xFF756200),
        DlsInformColorLevel.SL46 to Color(0xFF806A00),
        DlsInformColorLevel.SL50 to Color(0xFF8A7300),
        DlsInformColorLevel.SL54 to Color(0xFF947B00),
        DlsInformColorLevel.SL58 to Color(0xFF9E8400),
        DlsInformColorLevel.SL62 to Color(0xFFA88C00),
        DlsInformColorLevel.SL66 to Color(0xFFB39500),
        DlsInformColorLevel.SL70 to Color(0xFFBD9D00),
        DlsInformColorLevel.SL74 to Color(0xFFCCAA00),
        DlsInformColorLevel.SL78 to Color(0xFFDBB700),
        DlsInformColorLevel.SL82 to Color(0xFFE6BF00),
        DlsInformColorLevel.SL86 to Color(0xFFF5CC00),
        DlsInformColorLevel.SL90 to Color(0xFFFFDC2E),
        DlsInformColorLevel.SL94 to Color(0xFFFFEB85),
        DlsInformColorLevel.SL98 to Color(0xFFFFF7D1),
        DlsInformColorLevel.SL100 to Color(0xFFFFFFFF)
    )

    /**
     * Public table read through atLevel. Its type is the read-only Map interface, so callers
     * outside the object can look entries up but cannot add or replace levels through this
     * reference. Example: contentColors.atLevel(DlsInformColorLevel.SL62) uses the default opacity
     * 1.0 and returns 0xFFFF5500 unchanged.
     */
    val contentColors = mapOf(
        DlsInformColorLevel.SL00 to Color(0xFF000000),
        DlsInformColorLevel.SL02 to Color(0xFF0F0500),
        DlsInformColorLevel.SL06 to Color(0xFF2E0F00),
        DlsInformColorLevel.SL10 to Color(0xFF421600),
        DlsInformColorLevel.SL14 to Color(0xFF521B00),
        DlsInformColorLevel.SL18 to Color(0xFF612000),
        DlsInformColorLevel.SL22 to Color(0xFF6B2400),
        DlsInformColorLevel.SL26 to Color(0xFF7A2900),
        DlsInformColorLevel.SL30 to Color(0xFF8A2E00),
        DlsInformColorLevel.SL34 to Color(0xFF943100),
        DlsInformColorLevel.SL38 to Color(0xFFA33600),
        DlsInformColorLevel.SL42 to Color(0xFFB33B00),
        DlsInformColorLevel.SL46 to Color(0xFFC24100),
        DlsInformColorLevel.SL50 to Color(0xFFD14600),
        DlsInformColorLevel.SL54 to Color(0xFFE04B00),
        DlsInformColorLevel.SL58 to Color(0xFFEB4E00),
        DlsInformColorLevel.SL62 to Color(0xFFFF5500),
        DlsInformColorLevel.SL66 to Color(0xFFFF6D24),
        DlsInformColorLevel.SL70 to Color(0xFFFF7E3D),
        DlsInformColorLevel.SL74 to Color(0xFFFF925C),
        DlsInformColorLevel.SL78 to Color(0xFFFFA375),
        DlsInformColorLevel.SL82 to Color(0xFFFFB18A),
        DlsInformColorLevel.SL86 to Color(0xFFFFC2A3),
        DlsInformColorLevel.SL90 to Color(0xFFFFD3BD),
        DlsInformColorLevel.SL94 to Color(0xFFFFE4D6),
        DlsInformColorLevel.SL98 to Color(0xFFFFF5F0),
        DlsInformColorLevel.SL100 to Color(0xFFFFFFFF)
    )

    /**
     * Public table for the same SL levels. If a level is missing here, atLevel returns
     * transparent, so removing a line hides whatever draws with that level instead of raising an
     * error; every level should stay present when editing. Example:
     * borderColors.atLevel(DlsInformColorLevel.SL50, 0.25f) returns the channels of 0xFFEB0027 at
     * alpha 0.25.
     */
    val borderColors = mapOf(
        DlsInformColorLevel.SL00 to Color(0xFF000000),
        DlsInformColorLevel.SL02 to Color(0xFF140003),
        DlsInformColorLevel.SL06 to Color(0xFF380009),
        DlsInformColorLevel.SL10 to Color(0xFF4D000D),
        DlsInformColorLevel.SL14 to Color(0xFF610010),
        DlsInformColorLevel.SL18 to Color(0xFF700013),
        DlsInformColorLevel.SL22 to Color(0xFF800015),
        DlsInformColorLevel.SL26 to Color(0xFF8F0018),
        DlsInformColorLevel.SL30 to Color(0xFF99001A),
        DlsInformColorLevel.SL34 to Color(0xFFA8001C),
        DlsInformColorLevel.SL38 to Color(0xFFB8001F),
        DlsInformColorLevel.SL42 to Color(0xFFC70021),
        DlsInformColorLevel.SL46 to Color(0xFFDB0025),
        DlsInformColorLevel.SL50 to Color(0xFFEB0027),
        DlsInformColorLevel.SL54 to Color(0xFFFA002A),
        DlsInformColorLevel.SL58 to Color(0xFFFF2E51),
        DlsInformColorLevel.SL62 to Color(0xFFFF4D6A),
        DlsInformColorLevel.SL66 to Color(0xFFFF617B),
        DlsInformColorLevel.SL70 to Color(0xFFFF758C),
        DlsInformColorLevel.SL74 to Color(0xFFFF8A9D),
        DlsInformColorLevel.SL78 to Color(0xFFFF99AA),
        DlsInformColorLevel.SL82 to Color(0xFFFFADBB),
        DlsInformColorLevel.SL86 to Color(0xFFFFBDC8),
        DlsInformColorLevel.SL90 to Color(0xFFFFD1D9),
        DlsInformColorLevel.SL94 to Color(0xFFFFE0E5),
        DlsInformColorLevel.SL98 to Color(0xFFFFF5F7),
        DlsInformColorLevel.SL100 to Color(0xFFFFFFFF)
    )

    /**
     * Private table over the same key set. Its values are written as 0xAARRGGBB literals, which
     * exceed the Int range and therefore go through Compose's Long ARGB constructor. Every table
     * entry here uses that form; transparent is the only Int literal.
     */
    private val hoverColors = mapOf(
        DlsInformColorLevel.SL00 to Color(0xFF000000),
        DlsInformColorLevel.SL02 to Color(0xFF070A00),
        DlsInformColorLevel.SL06 to Color(0xFF111A00),
        DlsInformColorLevel.SL10 to Color(0xFF1B2900),
        DlsInformColorLevel.SL14 to Color(0xFF1F2E00),
        DlsInformColorLevel.SL18 to Color(0xFF253800),
        DlsInformColorLevel.SL22 to Color(0xFF2C4200),
        DlsInformColorLevel.SL26 to Color(0xFF334D00),
        DlsInformColorLevel.SL30 to Color(0xFF365200),
        DlsInformColorLevel.SL34 to Color(0xFF3D5C00),
        DlsInformColorLevel.SL38 to Color(0xFF446600),
        DlsInformColorLevel.SL42 to Color(0xFF476B00),
        DlsInformColorLevel.SL46 to Color(0xFF4E7500),
        DlsInformColorLevel.SL50 to Color(0xFF558000),
        DlsInformColorLevel.SL54 to Color(0xFF5C8A00),
        DlsInformColorLevel.SL58 to Color(0xFF639400),
        DlsInformColorLevel.SL62 to Color(0xFF699E00),
        DlsInformColorLevel.SL66 to Color(0xFF70A800),
        DlsInformColorLevel.SL70 to Color(0xFF77B300),
        DlsInformColorLevel.SL74 to Color(0xFF7EBD00),
        DlsInformColorLevel.SL78 to Color(0xFF88CC00),
        DlsInformColorLevel.SL82 to Color(0xFF8FD600),
        DlsInformColorLevel.SL86 to Color(0xFF99E600),
        DlsInformColorLevel.SL90 to Color(0xFFA0F000),
        DlsInformColorLevel.SL94 to Color(0xFFBEFF3D),
        DlsInformColorLevel.SL98 to Color(0xFFECFFC7),
        DlsInformColorLevel.SL100 to Color(0xFFFFFFFF)
    )

    /**
     * Public table read with atLevel, like containerColors. The tables are separate maps, so
     * changing a value here does not affect any other table that holds the same level. Example:
     * informOrangeLevels.atLevel(DlsInformColorLevel.SL90, 0.8f) returns the channels of
     * 0xFF0FFF5F at alpha 0.8.
     */
    val informOrangeLevels = mapOf(
        DlsInformColorLevel.SL00 to Color(0xFF000000),
        DlsInformColorLevel.SL02 to Color(0xFF000A03),
        DlsInformColorLevel.SL06 to Color(0xFF001F0A),
        DlsInformColorLevel.SL10 to Color(0xFF00290E),
        DlsInformColorLevel.SL14 to Color(0xFF003311),
        DlsInformColorLevel.SL18 to Color(0xFF003D14),
        DlsInformColorLevel.SL22 to Color(0xFF004718),
        DlsInformColorLevel.SL26 to Color(0xFF004D1A),
        DlsInformColorLevel.SL30 to Color(0xFF00571D),
        DlsInformColorLevel.SL34 to Color(0xFF006120),
        DlsInformColorLevel.SL38 to Color(0xFF006B24),
        DlsInformColorLevel.SL42 to Color(0xFF007025),
        DlsInformColorLevel.SL46 to Color(0xFF007A29),
        DlsInformColorLevel.SL50 to Color(0xFF008A2E),
        DlsInformColorLevel.SL54 to Color(0xFF008F30),
        DlsInformColorLevel.SL58 to Color(0xFF009933),
        DlsInformColorLevel.SL62 to Color(0xFF00A336),
        DlsInformColorLevel.SL66 to Color(0xFF00AD3A),
        DlsInformColorLevel.SL70 to Color(0xFF00BD3F),
        DlsInformColorLevel.SL74 to Color(0xFF00C742),
        DlsInformColorLevel.SL78 to Color(0xFF00D146),
        DlsInformColorLevel.SL82 to Color(0xFF00E04B),
        DlsInformColorLevel.SL86 to Color(0xFF00F050),
        DlsInformColorLevel.SL90 to Color(0xFF0FFF5F),
        DlsInformColorLevel.SL94 to Color(0xFF9EFFBE),
        DlsInformColorLevel.SL98 to Color(0xFFE0FFEB),
        DlsInformColorLevel.SL100 to Color(0xFFFFFFFF)
    )

    /**
     * Public table over the same levels. The opacity given to atLevel replaces the stored alpha
     * rather than multiplying it. Example: informRedLevels.atLevel(DlsInformColorLevel.SL26, 0.3f)
     * yields the channels of 0xFF004D40 at exactly alpha 0.3.
     */
    val informRedLevels = mapOf(
        DlsInformColorLevel.SL00 to Color(0xFF000000),
        DlsInformColorLevel.SL02 to Color(0xFF000A09),
        DlsInformColorLevel.SL06 to Color(0xFF001A15),
        DlsInformColorLevel.SL10 to Color(0xFF002922),
        DlsInformColorLevel.SL14 to Color(0xFF00332B),
        DlsInformColorLevel.SL18 to Color(0xFF003D33),
        DlsInformColorLevel.SL22 to Color(0xFF004237),
        DlsInformColorLevel.SL26 to Color(0xFF004D40),
        DlsInformColorLevel.SL30 to Color(0xFF005748),
        DlsInformColorLevel.SL34 to Color(0xFF006151),
        DlsInformColorLevel.SL38 to Color(0xFF006655),
        DlsInformColorLevel.SL42 to Color(0xFF00705E),
        DlsInformColorLevel.SL46 to Color(0xFF007A66),
        DlsInformColorLevel.SL50 to Color(0xFF00856F),
        DlsInformColorLevel.SL54 to Color(0xFF008F77),
        DlsInformColorLevel.SL58 to Color(0xFF009980),
        DlsInformColorLevel.SL62 to Color(0xFF009E84),
        DlsInformColorLevel.SL66 to Color(0xFF00AD91),
        DlsInformColorLevel.SL70 to Color(0xFF00B899),
        DlsInformColorLevel.SL74 to Color(0xFF00C2A2),
        DlsInformColorLevel.SL78 to Color(0xFF00CCAA),
        DlsInformColorLevel.SL82 to Color(0xFF00DBB7),
        DlsInformColorLevel.SL86 to Color(0xFF00F5CC),
        DlsInformColorLevel.SL90 to Color(0xFF00FAD0),
        DlsInformColorLevel.SL94 to Color(0xFF80FFEA),
        DlsInformColorLevel.SL98 to Color(0xFFD6FFF8),
        DlsInformColorLevel.SL100 to Color(0xFFFFFFFF)
    )

    /**
     * Private table of the same shape. The object is initialized as a whole, so every table,
     * private or public, is built on first access to any member of ColorPalettes, whether or not
     * this one is ever read.
     */
    private val focusColors = mapOf(
        DlsInformColorLevel.SL00 to Color(0xFF000000),
        DlsInformColorLevel.SL02 to Color(0xFF000624),
        DlsInformColorLevel.SL06 to Color(0xFF000E52),
        DlsInformColorLevel.SL10 to Color(0xFF001475),
        DlsInformColorLevel.SL14 to Color(0xFF00188F),
        DlsInformColorLevel.SL18 to Color(0xFF001BA3),
        DlsInformColorLevel.SL22 to Color(0xFF001FBD),
        DlsInformColorLevel.SL26 to Color(0xFF0023D1),
        DlsInformColorLevel.SL30 to Color(0xFF0026E6),
        DlsInformColorLevel.SL34 to Color(0xFF002BFF),
        DlsInformColorLevel.SL38 to Color(0xFF143CFF),
        DlsInformColorLevel.SL42 to Color(0xFF294DFF),
        DlsInformColorLevel.SL46 to Color(0xFF3859FF),
        DlsInformColorLevel.SL50 to Color(0xFF4766FF),
        DlsInformColorLevel.SL54 to Color(0xFF526FFF),
        DlsInformColorLevel.SL58 to Color(0xFF617BFF),
        DlsInformColorLevel.SL62 to Color(0xFF6B84FF),
        DlsInformColorLevel.SL66 to Color(0xFF7A91FF),
        DlsInformColorLevel.SL70 to Color(0xFF8A9DFF),
        DlsInformColorLevel.SL74 to Color(0xFF94A6FF),
        DlsInformColorLevel.SL78 to Color(0xFFA3B3FF),
        DlsInformColorLevel.SL82 to Color(0xFFB3BFFF),
        DlsInformColorLevel.SL86 to Color(0xFFC2CCFF),
        DlsInformColorLevel.SL90 to Color(0xFFD1D9FF),
        DlsInformColorLevel.SL94 to Color(0xFFE0E5FF),
        DlsInformColorLevel.SL98 to Color(0xFFF5F7FF),
        DlsInformColorLevel.SL100 to Color(0xFFFFFFFF)
    )

    /**
     * Public table keyed by the SL levels. Like the other plain maps, it has no wrapper and so no
     * getChecked-style fallback color: through atLevel, a miss is always transparent. Example:
     * informPurpleLevels.atLevel(DlsInformColorLevel.SL58) returns 0xFF9966FF at full alpha.
     */
    val informPurpleLevels = mapOf(
        DlsInformColorLevel.SL00 to Color(0xFF000000),
        DlsInformColorLevel.SL02 to Color(0xFF0E0029),
        DlsInformColorLevel.SL06 to Color(0xFF1B0052),
        DlsInformColorLevel.SL10 to Color(0xFF250070),
        DlsInformColorLevel.SL14 to Color(0xFF2E008A),
        DlsInformColorLevel.SL18 to Color(0xFF3600A3),
        DlsInformColorLevel.SL22 to Color(0xFF3F00BD),
        DlsInformColorLevel.SL26 to Color(0xFF4600D1),
        DlsInformColorLevel.SL30 to Color(0xFF4D00E6),
        DlsInformColorLevel.SL34 to Color(0xFF5300FA),
        DlsInformColorLevel.SL38 to Color(0xFF661AFF),
        DlsInformColorLevel.SL42 to Color(0xFF742EFF),
        DlsInformColorLevel.SL46 to Color(0xFF7E3DFF),
        DlsInformColorLevel.SL50 to Color(0xFF884DFF),
        DlsInformColorLevel.SL54 to Color(0xFF8F57FF),
        DlsInformColorLevel.SL58 to Color(0xFF9966FF),
        DlsInformColorLevel.SL62 to Color(0xFFA375FF),
        DlsInformColorLevel.SL66 to Color(0xFFAA80FF),
        DlsInformColorLevel.SL70 to Color(0xFFB48FFF),
        DlsInformColorLevel.SL74 to Color(0xFFBB99FF),
        DlsInformColorLevel.SL78 to Color(0xFFC5A8FF),
        DlsInformColorLevel.SL82 to Color(0xFFCFB8FF),
        DlsInformColorLevel.SL86 to Color(0xFFDAC7FF),
        DlsInformColorLevel.SL90 to Color(0xFFE4D6FF),
        DlsInformColorLevel.SL94 to Color(0xFFEEE5FF),
        DlsInformColorLevel.SL98 to Color(0xFFF8F5FF),
        DlsInformColorLevel.SL100 to Color(0xFFFFFFFF)
    )

    /**
     * Public table over the same levels. Indexing it directly, as activeColors[level], gives a
     * nullable Color with the stored alpha. atLevel gives a non-null Color with the requested
     * alpha, so it is the call to use when a value must always be drawable. Example:
     * activeColors.atLevel(DlsInformColorLevel.SL50, 0.9f) returns the channels of 0xFFC300EB at
     * alpha 0.9.
     */
    val activeColors = mapOf(
        DlsInformColorLevel.SL00 to Color(0xFF000000),
        DlsInformColorLevel.SL02 to Color(0xFF110014),
        DlsInformColorLevel.SL06 to Color(0xFF2F0038),
        DlsInformColorLevel.SL10 to Color(0xFF40004D),
        DlsInformColorLevel.SL14 to Color(0xFF510061),
        DlsInformColorLevel.SL18 to Color(0xFF5D0070),
        DlsInformColorLevel.SL22 to Color(0xFF6A0080),
        DlsInformColorLevel.SL26 to Color(0xFF77008F),
        DlsInformColorLevel.SL30 to Color(0xFF7F0099),
        DlsInformColorLevel.SL34 to Color(0xFF8C00A8),
        DlsInformColorLevel.SL38 to Color(0xFF9D00BD),
        DlsInformColorLevel.SL42 to Color(0xFFA600C7),
        DlsInformColorLevel.SL46 to Color(0xFFB700DB),
        DlsInformColorLevel.SL50 to Color(0xFFC300EB),
        DlsInformColorLevel.SL54 to Color(0xFFD000FA),
        DlsInformColorLevel.SL58 to Color(0xFFDB29FF),
        DlsInformColorLevel.SL62 to Color(0xFFE047FF),
        DlsInformColorLevel.SL66 to Color(0xFFE45CFF),
        DlsInformColorLevel.SL70 to Color(0xFFE770FF),
        DlsInformColorLevel.SL74 to Color(0xFFEB85FF),
        DlsInformColorLevel.SL78 to Color(0xFFEE99FF),
        DlsInformColorLevel.SL82 to Color(0xFFF1A8FF),
        DlsInformColorLevel.SL86 to Color(0xFFF4BDFF),
        DlsInformColorLevel.SL90 to Color(0xFFF7D1FF),
        DlsInformColorLevel.SL94 to Color(0xFFFAE0FF),
        DlsInformColorLevel.SL98 to Color(0xFFFCF0FF),
        DlsInformColorLevel.SL100 to Color(0xFFFFFFFF)
    )

    /**
     * Private table of the same shape and the last of the single-color tables. The tables after it
     * switch to ColorLevelMap keyed by DlsColorLevel, a different enum, so an SL level cannot be
     * used to read them and an L level cannot be passed to atLevel.
     */
    private val dragColors = mapOf(
        DlsInformColorLevel.SL00 to Color(0xFF000000),
        DlsInformColorLevel.SL02 to Color(0xFF1A0011),
        DlsInformColorLevel.SL06 to Color(0xFF330022),
        DlsInformColorLevel.SL10 to Color(0xFF470030),
        DlsInformColorLevel.SL14 to Color(0xFF57003A),
        DlsInformColorLevel.SL18 to Color(0xFF6B0047),
        DlsInformColorLevel.SL22 to Color(0xFF75004E),
        DlsInformColorLevel.SL26 to Color(0xFF850058),
        DlsInformColorLevel.SL30 to Color(0xFF940063),
        DlsInformColorLevel.SL34 to Color(0xFFA3006D),
        DlsInformColorLevel.SL38 to Color(0xFFB30077),
        DlsInformColorLevel.SL42 to Color(0xFFBD007E),
        DlsInformColorLevel.SL46 to Color(0xFFCC0088),
        DlsInformColorLevel.SL50 to Color(0xFFE00096),
        DlsInformColorLevel.SL54 to Color(0xFFEB009C),
        DlsInformColorLevel.SL58 to Color(0xFFFF05AC),
        DlsInformColorLevel.SL62 to Color(0xFFFF38BD),
        DlsInformColorLevel.SL66 to Color(0xFFFF57C7),
        DlsInformColorLevel.SL70 to Color(0xFFFF6BCE),
        DlsInformColorLevel.SL74 to Color(0xFFFF7AD3),
        DlsInformColorLevel.SL78 to Color(0xFFFF8FDA),
        DlsInformColorLevel.SL82 to Color(0xFFFFA3E0),
        DlsInformColorLevel.SL86 to Color(0xFFFFB8E7),
        DlsInformColorLevel.SL90 to Color(0xFFFFCCEE),
        DlsInformColorLevel.SL94 to Color(0xFFFFE0F5),
        DlsInformColorLevel.SL98 to Color(0xFFFFF0FA),
        DlsInformColorLevel.SL100 to Color(0xFFFFFFFF)
    )

    /**
     * Base and neutral pair for each DlsColorLevel, from L00 to L100 with the same spacing as the
     * SL tables. The bases are hex literals. Past L00, the neutrals come from Color.hsl with
     * saturation fixed at 0.16 and hue drifting from 213 to 205 degrees as lightness rises.
     * Lightness 0 is black for any hue, so the L02 neutral equals the L00 neutral. Example:
     * blueLevels.neutralColor(DlsColorLevel.L50, 0.6f) builds hsl(209, 0.16, 0.43) and returns it
     * at alpha 0.6, while baseColor(DlsColorLevel.L50) returns 0xFF0072DB.
     */
    val blueLevels = ColorLevelMap(
        mapOf(
            DlsColorLevel.L00 to ColorLevelValues(Color(0xFF000000), Color(0xFF000000)),
            DlsColorLevel.L02 to ColorLevelValues(Color(0xFF000914), Color.hsl(213f, 0.16f, 0f)),
            DlsColorLevel.L06 to ColorLevelValues(Color(0xFF001733), Color.hsl(213f, 0.16f, 0.03f)),
            DlsColorLevel.L10 to ColorLevelValues(Color(0xFF00244D), Color.hsl(213f, 0.16f, 0.10f)),
            DlsColorLevel.L14 to ColorLevelValues(Color(0xFF002B5C), Color.hsl(212f, 0.16f, 0.14f)),
            DlsColorLevel.L18 to ColorLevelValues(Color(0xFF00326B), Color.hsl(212f, 0.16f, 0.18f)),
            DlsColorLevel.L22 to ColorLevelValues(Color(0xFF003B7A), Color.hsl(212f, 0.16f, 0.21f)),
            DlsColorLevel.L26 to ColorLevelValues(Color(0xFF00438A), Color.hsl(211f, 0.16f, 0.24f)),
            DlsColorLevel.L30 to ColorLevelValues(Color(0xFF004A99), Color.hsl(211f, 0.16f, 0.27f)),
            DlsColorLevel.L34 to ColorLevelValues(Color(0xFF0052A3), Color.hsl(211f, 0.16f, 0.31f)),
            DlsColorLevel.L38 to ColorLevelValues(Color(0xFF0059B3), Color.hsl(210f, 0.16f, 0.34f)),
            DlsColorLevel.L42 to ColorLevelValues(Color(0xFF0061C2), Color.hsl(210f, 0.16f, 0.37f)),
            DlsColorLevel.L46 to ColorLevelValues(Color(0xFF006CD1), Color.hsl(210f, 0.16f, 0.40f)),
            DlsColorLevel.L50 to ColorLevelValues(Color(0xFF0072DB), Color.hsl(209f, 0.16f, 0.43f)),
            DlsColorLevel.L54 to ColorLevelValues(Color(0xFF007CF0), Color.hsl(209f, 0.16f, 0.46f)),
            DlsColorLevel.L58 to ColorLevelValues(Color(0xFF0085FA), Color.hsl(209f, 0.16f, 0.50f)),
            DlsColorLevel.L62 to ColorLevelValues(Color(0xFF1492FF), Color.hsl(208f, 0.16f, 0.53f)),
            DlsColorLevel.L66 to ColorLevelValues(Color(0xFF2E9DFF), Color.hsl(208f, 0.16f, 0.57f)),
            DlsColorLevel.L70 to ColorLevelValues(Color(0xFF3DA8FF), Color.hsl(208f, 0.16f, 0.60f)),
            DlsColorLevel.L74 to ColorLevelValues(Color(0xFF57B3FF), Color.hsl(207f, 0.16f, 0.64f)),
            DlsColorLevel.L78 to ColorLevelValues(Color(0xFF70BFFF), Color.hsl(207f, 0.16f, 0.68f)),
            DlsColorLevel.L82 to ColorLevelValues(Color(0xFF8ACCFF), Color.hsl(207f, 0.16f, 0.72f)),
            DlsColorLevel.L86 to ColorLevelValues(Color(0xFF9ED5FF), Color.hsl(206f, 0.16f, 0.77f)),
            DlsColorLevel.L90 to ColorLevelValues(Color(0xFFB8E0FF), Color.hsl(206f, 0.16f, 0.82f)),
            DlsColorLevel.L94 to ColorLevelValues(Color(0xFFD1ECFF), Color.hsl(206f, 0.16f, 0.86f)),
            DlsColorLevel.L98 to ColorLevelValues(Color(0xFFF0F9FF), Color.hsl(205f, 0.16f, 0.91f)),
            DlsColorLevel.L100 to ColorLevelValues(Color(0xFFFFFFFF), Color(0xFFFFFFFF)),
        )
    )

    /**
     * Same structure as blueLevels, with neutrals at saturation 0.10 and hue stepping from 172 to
     * 180 degrees. Color.hsl requires hue within 0 to 360 and saturation and lightness within 0 to
     * 1. An edited value outside those ranges therefore fails while the object is being
     * initialized, which breaks every lookup in ColorPalettes, not only this table.
     */
    val secondaryColors = ColorLevelMap(
        mapOf(
            DlsColorLevel.L00 to ColorLevelValues(Color(0xFF000000), Color(0xFF000000)),
            DlsColorLevel.L02 to ColorLevelValues(Color(0xFF030C0B), Color.hsl(172f, 0.10f, 0f)),
            DlsColorLevel.L06 to ColorLevelValues(Color(0xFF071D1A), Color.hsl(172f, 0.10f, 0.04f)),
            DlsColorLevel.L10 to ColorLevelValues(Color(0xFF0A2925), Color.hsl(172f, 0.10f, 0.09f)),
            DlsColorLevel.L14 to ColorLevelValues(Color(0xFF0C312D), Color.hsl(173f, 0.10f, 0.13f)),
            DlsColorLevel.L18 to ColorLevelValues(Color(0xFF0E3934), Color.hsl(173f, 0.10f, 0.16f)),
            DlsColorLevel.L22 to ColorLevelValues(Color(0xFF10413C), Color.hsl(173f, 0.10f, 0.19f)),
            DlsColorLevel.L26 to ColorLevelValues(Color(0xFF134E48), Color.hsl(174f, 0.10f, 0.22f)),
            DlsColorLevel.L30 to ColorLevelValues(Color(0xFF15564F), Color.hsl(174f, 0.10f, 0.25f)),
            DlsColorLevel.L34 to ColorLevelValues(Color(0xFF175E58), Color.hsl(174f, 0.10f, 0.28f)),
            DlsColorLevel.L38 to ColorLevelValues(Color(0xFF196660), Color.hsl(175f, 0.10f, 0.31f)),
            DlsColorLevel.L42 to ColorLevelValues(Color(0xFF1C6E67), Color.hsl(175f, 0.10f, 0.34f)),
            DlsColorLevel.L46 to ColorLevelValues(Color(0xFF1E7670), Color.hsl(175f, 0.10f, 0.37f)),
            DlsColorLevel.L50 to ColorLevelValues(Color(0xFF21837C), Color.hsl(176f, 0.10f, 0.40f)),
            DlsColorLevel.L54 to ColorLevelValues(Color(0xFF238B84), Color.hsl(176f, 0.10f, 0.43f)),
            DlsColorLevel.L58 to ColorLevelValues(Color(0xFF25938D), Color.hsl(176f, 0.10f, 0.46f)),
            DlsColorLevel.L62 to ColorLevelValues(Color(0xFF289F99), Color.hsl(177f, 0.10f, 0.50f)),
            DlsColorLevel.L66 to ColorLevelValues(Color(0xFF2BABA5), Color.hsl(177f, 0.10f, 0.53f)),
            DlsColorLevel.L70 to ColorLevelValues(Color(0xFF2DB4AF), Color.hsl(177f, 0.10f, 0.57f)),
            DlsColorLevel.L74 to ColorLevelValues(Color(0xFF30C0BB), Color.hsl(178f, 0.10f, 0.61f)),
            DlsColorLevel.L78 to ColorLevelValues(Color(0xFF33CCC7), Color.hsl(178f, 0.10f, 0.66f)),
            DlsColorLevel.L82 to ColorLevelValues(Color(0xFF5CD6D4), Color.hsl(178f, 0.10f, 0.71f)),
            DlsColorLevel.L86 to ColorLevelValues(Color(0xFF81DFDE), Color.hsl(179f, 0.10f, 0.75f)),
            DlsColorLevel.L90 to ColorLevelValues(Color(0xFFA5E9E7), Color.hsl(179f, 0.10f, 0.80f)),
            DlsColorLevel.L94 to ColorLevelValues(Color(0xFFCAF2F2), Color.hsl(179f, 0.10f, 0.86f)),
            DlsColorLevel.L98 to ColorLevelValues(Color(0xFFEBFAFA), Color.hsl(180f, 0.10f, 0.91f)),
            DlsColorLevel.L100 to ColorLevelValues(Color(0xFFFFFFFF), Color(0xFFFFFFFF)),
        )
    )

    /**
     * Base and neutral pair for each DlsColorLevel. The neutrals hold saturation 0.15 while hue
     * moves from 145 to 153 degrees. Here the L00 and L100 neutrals are hex black and white rather
     * than hsl values. Example: greenLevels.get(DlsColorLevel.L70) returns
     * ColorLevelValues(0xFF13B969, hsl(150, 0.15, 0.57)).
     */
    val greenLevels = ColorLevelMap(
        mapOf(
            DlsColorLevel.L00 to ColorLevelValues(Color(0xFF000000), Color(0xFF000000)),
            DlsColorLevel.L02 to ColorLevelValues(Color(0xFF000A04), Color.hsl(145f, 0.15f, 0f)),
            DlsColorLevel.L06 to ColorLevelValues(Color(0xFF011D0D), Color.hsl(145f, 0.15f, 0.03f)),
            DlsColorLevel.L10 to ColorLevelValues(Color(0xFF022712), Color.hsl(145f, 0.15f, 0.09f)),
            DlsColorLevel.L14 to ColorLevelValues(Color(0xFF023116), Color.hsl(146f, 0.15f, 0.13f)),
            DlsColorLevel.L18 to ColorLevelValues(Color(0xFF023B1B), Color.hsl(146f, 0.15f, 0.16f)),
            DlsColorLevel.L22 to ColorLevelValues(Color(0xFF034520), Color.hsl(146f, 0.15f, 0.19f)),
            DlsColorLevel.L26 to ColorLevelValues(Color(0xFF034E25), Color.hsl(147f, 0.15f, 0.22f)),
            DlsColorLevel.L30 to ColorLevelValues(Color(0xFF04582A), Color.hsl(147f, 0.15f, 0.25f)),
            DlsColorLevel.L34 to ColorLevelValues(Color(0xFF046230), Color.hsl(147f, 0.15f, 0.28f)),
            DlsColorLevel.L38 to ColorLevelValues(Color(0xFF046C35), Color.hsl(148f, 0.15f, 0.30f)),
            DlsColorLevel.L42 to ColorLevelValues(Color(0xFF057137), Color.hsl(148f, 0.15f, 0.33f)),
            DlsColorLevel.L46 to ColorLevelValues(Color(0xFF057A3E), Color.hsl(148f, 0.15f, 0.36f)),
            DlsColorLevel.L50 to ColorLevelValues(Color(0xFF068443), Color.hsl(149f, 0.15f, 0.39f)),
            DlsColorLevel.L54 to ColorLevelValues(Color(0xFF068E48), Color.hsl(149f, 0.15f, 0.42f)),
            DlsColorLevel.L58 to ColorLevelValues(Color(0xFF06984F), Color.hsl(149f, 0.15f, 0.45f)),
            DlsColorLevel.L62 to ColorLevelValues(Color(0xFF07A254), Color.hsl(150f, 0.15f, 0.48f)),
            DlsColorLevel.L66 to ColorLevelValues(Color(0xFF07B05C), Color.hsl(150f, 0.15f, 0.52f)),
            DlsColorLevel.L70 to ColorLevelValues(Color(0xFF13B969), Color.hsl(150f, 0.15f, 0.57f)),
            DlsColorLevel.L74 to ColorLevelValues(Color(0xFF22C375), Color.hsl(151f, 0.15f, 0.61f)),
            DlsColorLevel.L78 to ColorLevelValues(Color(0xFF25D07D), Color.hsl(151f, 0.15f, 0.65f)),
            DlsColorLevel.L82 to ColorLevelValues(Color(0xFF40DD94), Color.hsl(151f, 0.15f, 0.70f)),
            DlsColorLevel.L86 to ColorLevelValues(Color(0xFF70E6AF), Color.hsl(152f, 0.15f, 0.75f)),
            DlsColorLevel.L90 to ColorLevelValues(Color(0xFF82F2BE), Color.hsl(152f, 0.15f, 0.80f)),
            DlsColorLevel.L94 to ColorLevelValues(Color(0xFFA7FBD5), Color.hsl(152f, 0.15f, 0.85f)),
            DlsColorLevel.L98 to ColorLevelValues(Color(0xFFE2FEF1), Color.hsl(153f, 0.15f, 0.91f)),
            DlsColorLevel.L100 to ColorLevelValues(Color(0xFFFFFFFF), Color(0xFFFFFFFF)),
        )
    )

    /**
     * Same pair structure. The neutral hue falls from 86 to 78 degrees across the levels at
     * saturation 0.14, the opposite direction from greenLevels. Example:
     * accentColors.getChecked(DlsColorLevel.L42) finds an entry and returns
     * ColorLevelValues(0xFF476E08, hsl(83, 0.14, 0.33)) without touching the fallback.
     */
    val accentColors = ColorLevelMap(
        mapOf(
            DlsColorLevel.L00 to ColorLevelValues(Color(0xFF000000), Color(0xFF000000)),
            DlsColorLevel.L02 to ColorLevelValues(Color(0xFF060A01), Color.hsl(86f, 0.14f, 0f)),
            DlsColorLevel.L06 to ColorLevelValues(Color(0xFF0E1802), Color.hsl(86f, 0.14f, 0.04f)),
            DlsColorLevel.L10 to ColorLevelValues(Color(0xFF172603), Color.hsl(86f, 0.14f, 0.08f)),
            DlsColorLevel.L14 to ColorLevelValues(Color(0xFF1D3003), Color.hsl(85f, 0.14f, 0.13f)),
            DlsColorLevel.L18 to ColorLevelValues(Color(0xFF233904), Color.hsl(85f, 0.14f, 0.16f)),
            DlsColorLevel.L22 to ColorLevelValues(Color(0xFF2A4305), Color.hsl(85f, 0.14f, 0.19f)),
            DlsColorLevel.L26 to ColorLevelValues(Color(0xFF304C05), Color.hsl(84f, 0.14f, 0.22f)),
            DlsColorLevel.L30 to ColorLevelValues(Color(0xFF365606), Color.hsl(84f, 0.14f, 0.24f)),
            DlsColorLevel.L34 to ColorLevelValues(Color(0xFF3A5B06), Color.hsl(84f, 0.14f, 0.27f)),
            DlsColorLevel.L38 to ColorLevelValues(Color(0xFF406407), Color.hsl(83f, 0.14f, 0.30f)),
            DlsColorLevel.L42 to ColorLevelValues(Color(0xFF476E08), Color.hsl(83f, 0.14f, 0.33f)),
            DlsColorLevel.L46 to ColorLevelValues(Color(0xFF4F7708), Color.hsl(83f, 0.14f, 0.35f)),
            DlsColorLevel.L50 to ColorLevelValues(Color(0xFF558109), Color.hsl(82f, 0.14f, 0.38f)),
            DlsColorLevel.L54 to ColorLevelValues(Color(0xFF5B8A0A), Color.hsl(82f, 0.14f, 0.42f)),
            DlsColorLevel.L58 to ColorLevelValues(Color(0xFF64940A), Color.hsl(82f, 0.14f, 0.45f)),
            DlsColorLevel.L62 to ColorLevelValues(Color(0xFF6A9D0B), Color.hsl(81f, 0.14f, 0.48f)),
            DlsColorLevel.L66 to ColorLevelValues(Color(0xFF71A70C), Color.hsl(81f, 0.14f, 0.51f)),
            DlsColorLevel.L70 to ColorLevelValues(Color(0xFF7EB215), Color.hsl(81f, 0.14f, 0.55f)),
            DlsColorLevel.L74 to ColorLevelValues(Color(0xFF87BA21), Color.hsl(80f, 0.14f, 0.60f)),
            DlsColorLevel.L78 to ColorLevelValues(Color(0xFF91C723), Color.hsl(80f, 0.14f, 0.64f)),
            DlsColorLevel.L82 to ColorLevelValues(Color(0xFF9DD425), Color.hsl(80f, 0.14f, 0.69f)),
            DlsColorLevel.L86 to ColorLevelValues(Color(0xFFAFDF49), Color.hsl(79f, 0.14f, 0.74f)),
            DlsColorLevel.L90 to ColorLevelValues(Color(0xFFC0EC5F), Color.hsl(79f, 0.14f, 0.80f)),
            DlsColorLevel.L94 to ColorLevelValues(Color(0xFFD5F788), Color.hsl(79f, 0.14f, 0.85f)),
            DlsColorLevel.L98 to ColorLevelValues(Color(0xFFF0FCD4), Color.hsl(78f, 0.14f, 0.90f)),
            DlsColorLevel.L100 to ColorLevelValues(Color(0xFFFFFFFF), Color(0xFFFFFFFF)),
        )
    )

    /**
     * Same pair structure, with neutral saturation 0.16 and hue rising from 34 to 42 degrees. get
     * returns the stored ColorLevelValues with full alpha on both halves; baseColor and
     * neutralColor are the calls that apply an opacity. Example:
     * orangeLevels.baseColor(DlsColorLevel.L78, 0.5f) returns the channels of 0xFFFAA700 at alpha
     * 0.5.
     */
    val orangeLevels = ColorLevelMap(
        mapOf(
            DlsColorLevel.L00 to ColorLevelValues(Color(0xFF000000), Color(0xFF000000)),
            DlsColorLevel.L02 to ColorLevelValues(Color(0xFF0F0900), Color.hsl(34f, 0.16f, 0f)),
            DlsColorLevel.L06 to ColorLevelValues(Color(0xFF241400), Color.hsl(34f, 0.16f, 0.03f)),
            DlsColorLevel.L10 to ColorLevelValues(Color(0xFF331E00), Color.hsl(34f, 0.16f, 0.09f)),
            DlsColorLevel.L14 to ColorLevelValues(Color(0xFF422700), Color.hsl(35f, 0.16f, 0.13f)),
            DlsColorLevel.L18 to ColorLevelValues(Color(0xFF4D2D00), Color.hsl(35f, 0.16f, 0.17f)),
            DlsColorLevel.L22 to ColorLevelValues(Color(0xFF573400), Color.hsl(35f, 0.16f, 0.20f)),
            DlsColorLevel.L26 to ColorLevelValues(Color(0xFF613A00), Color.hsl(36f, 0.16f, 0.23f)),
            DlsColorLevel.L30 to ColorLevelValues(Color(0xFF6B4000), Color.hsl(36f, 0.16f, 0.25f)),
            DlsColorLevel.L34 to ColorLevelValues(Color(0xFF754800), Color.hsl(36f, 0.16f, 0.28f)),
            DlsColorLevel.L38 to ColorLevelValues(Color(0xFF804F00), Color.hsl(37f, 0.16f, 0.31f)),
            DlsColorLevel.L42 to ColorLevelValues(Color(0xFF8F5800), Color.hsl(37f, 0.16f, 0.34f)),
            DlsColorLevel.L46 to ColorLevelValues(Color(0xFF996100), Color.hsl(37f, 0.16f, 0.37f)),
            DlsColorLevel.L50 to ColorLevelValues(Color(0xFFA36700), Color.hsl(38f, 0.16f, 0.40f)),
            DlsColorLevel.L54 to ColorLevelValues(Color(0xFFAD6E00), Color.hsl(38f, 0.16f, 0.43f)),
            DlsColorLevel.L58 to ColorLevelValues(Color(0xFFB87700), Color.hsl(38f, 0.16f, 0.46f)),
            DlsColorLevel.L62 to ColorLevelValues(Color(0xFFC78100), Color.hsl(39f, 0.16f, 0.50f)),
            DlsColorLevel.L66 to ColorLevelValues(Color(0xFFD18800), Color.hsl(39f, 0.16f, 0.53f)),
            DlsColorLevel.L70 to ColorLevelValues(Color(0xFFDB9200), Color.hsl(39f, 0.16f, 0.58f)),
            DlsColorLevel.L74 to ColorLevelValues(Color(0xFFEB9C00), Color.hsl(40f, 0.16f, 0.61f)),
            DlsColorLevel.L78 to ColorLevelValues(Color(0xFFFAA700), Color.hsl(40f, 0.16f, 0.66f)),
            DlsColorLevel.L82 to ColorLevelValues(Color(0xFFFFB81F), Color.hsl(40f, 0.16f, 0.70f)),
            DlsColorLevel.L86 to ColorLevelValues(Color(0xFFFFC64D), Color.hsl(41f, 0.16f, 0.75f)),
            DlsColorLevel.L90 to ColorLevelValues(Color(0xFFFFD885), Color.hsl(41f, 0.16f, 0.80f)),
            DlsColorLevel.L94 to ColorLevelValues(Color(0xFFFFE8B3), Color.hsl(41f, 0.16f, 0.85f)),
            DlsColorLevel.L98 to ColorLevelValues(Color(0xFFFFF6E0), Color.hsl(42f, 0.16f, 0.91f)),
            DlsColorLevel.L100 to ColorLevelValues(Color(0xFFFFFFFF), Color(0xFFFFFFFF)),
        )
    )

    /**
     * Same pair structure, but the neutral saturation varies between 0.14 and 0.20 and the hue
     * between 20 and 30 degrees from level to level. This column therefore cannot be rebuilt from
     * a single hue and saturation. The L02 neutral has lightness 0.04, so it is not black. The
     * L100 neutral is hsl(30, 0.16, 1.00), which is white, since lightness 1 is white for any hue.
     */
    val redLevels = ColorLevelMap(
        mapOf(
            DlsColorLevel.L00 to ColorLevelValues(Color(0xFF000000), Color(0xFF000000)),
            DlsColorLevel.L02 to ColorLevelValues(Color(0xFF0F0600), Color.hsl(20f, 0.14f, 0.04f)),
            DlsColorLevel.L06 to ColorLevelValues(Color(0xFF290F00), Color.hsl(20f, 0.18f, 0.10f)),
            DlsColorLevel.L10 to ColorLevelValues(Color(0xFF3D1700), Color.hsl(22f, 0.15f, 0.14f)),
            DlsColorLevel.L14 to ColorLevelValues(Color(0xFF4D1D00), Color.hsl(26f, 0.16f, 0.17f)),
            DlsColorLevel.L18 to ColorLevelValues(Color(0xFF5C2300), Color.hsl(25f, 0.16f, 0.21f)),
            DlsColorLevel.L22 to ColorLevelValues(Color(0xFF662900), Color.hsl(25f, 0.16f, 0.23f)),
            DlsColorLevel.L26 to ColorLevelValues(Color(0xFF752F00), Color.hsl(25f, 0.16f, 0.27f)),
            DlsColorLevel.L30 to ColorLevelValues(Color(0xFF853500), Color.hsl(24f, 0.16f, 0.30f)),
            DlsColorLevel.L34 to ColorLevelValues(Color(0xFF8F3C00), Color.hsl(24f, 0.16f, 0.33f)),
            DlsColorLevel.L38 to ColorLevelValues(Color(0xFF994000), Color.hsl(25f, 0.16f, 0.36f)),
            DlsColorLevel.L42 to ColorLevelValues(Color(0xFFA84600), Color.hsl(25f, 0.16f, 0.39f)),
            DlsColorLevel.L46 to ColorLevelValues(Color(0xFFB34D00), Color.hsl(26f, 0.16f, 0.42f)),
            DlsColorLevel.L50 to ColorLevelValues(Color(0xFFC25400), Color.hsl(26f, 0.16f, 0.45f)),
            DlsColorLevel.L54 to ColorLevelValues(Color(0xFFCC5800), Color.hsl(25f, 0.16f, 0.49f)),
            DlsColorLevel.L58 to ColorLevelValues(Color(0xFFDB6300), Color.hsl(28f, 0.16f, 0.52f)),
            DlsColorLevel.L62 to ColorLevelValues(Color(0xFFEB6A00), Color.hsl(26f, 0.16f, 0.55f)),
            DlsColorLevel.L66 to ColorLevelValues(Color(0xFFFA7000), Color.hsl(27f, 0.16f, 0.59f)),
            DlsColorLevel.L70 to ColorLevelValues(Color(0xFFFF7F0F), Color.hsl(28f, 0.16f, 0.63f)),
            DlsColorLevel.L74 to ColorLevelValues(Color(0xFFFF9233), Color.hsl(29f, 0.16f, 0.67f)),
            DlsColorLevel.L78 to ColorLevelValues(Color(0xFFFFA352), Color.hsl(29f, 0.16f, 0.72f)),
            DlsColorLevel.L82 to ColorLevelValues(Color(0xFFFFB36B), Color.hsl(27f, 0.16f, 0.76f)),
            DlsColorLevel.L86 to ColorLevelValues(Color(0xFFFFC58F), Color.hsl(28f, 0.15f, 0.81f)),
            DlsColorLevel.L90 to ColorLevelValues(Color(0xFFFFD5AD), Color.hsl(27f, 0.15f, 0.86f)),
            DlsColorLevel.L94 to ColorLevelValues(Color(0xFFFFE6CC), Color.hsl(30f, 0.17f, 0.91f)),
            DlsColorLevel.L98 to ColorLevelValues(Color(0xFFFFF5EB), Color.hsl(20f, 0.20f, 0.97f)),
            DlsColorLevel.L100 to ColorLevelValues(Color(0xFFFFFFFF), Color.hsl(30f, 0.16f, 1.00f)),
        )
    )

    /**
     * Same pair structure, with neutral saturation 0.14 and hue falling from 345 to 337 degrees.
     * Example: errorColors.neutralColor(DlsColorLevel.L10) uses the default opacity 1.0 and
     * returns hsl(345, 0.14, 0.1) fully opaque. For a level with no entry it would return
     * transparent, not the L00 value.
     */
    val errorColors = ColorLevelMap(
        mapOf(
            DlsColorLevel.L00 to ColorLevelValues(Color(0xFF000000), Color(0xFF000000)),
            DlsColorLevel.L02 to ColorLevelValues(Color(0xFF180207), Color.hsl(345f, 0.14f, 0f)),
            DlsColorLevel.L06 to ColorLevelValues(Color(0xFF340410), Color.hsl(345f, 0.14f, 0.04f)),
            DlsColorLevel.L10 to ColorLevelValues(Color(0xFF4C0618), Color.hsl(345f, 0.14f, 0.1f)),
            DlsColorLevel.L14 to ColorLevelValues(Color(0xFF5F071F), Color.hsl(344f, 0.14f, 0.15f)),
            DlsColorLevel.L18 to ColorLevelValues(Color(0xFF6D0823), Color.hsl(344f, 0.14f, 0.19f)),
            DlsColorLevel.L22 to ColorLevelValues(Color(0xFF7B092A), Color.hsl(344f, 0.14f, 0.22f)),
            DlsColorLevel.L26 to ColorLevelValues(Color(0xFF8A0A2E), Color.hsl(343f, 0.14f, 0.26f)),
            DlsColorLevel.L30 to ColorLevelValues(Color(0xFF980B33), Color.hsl(343f, 0.14f, 0.28f)),
            DlsColorLevel.L34 to ColorLevelValues(Color(0xFFA60C3B), Color.hsl(343f, 0.14f, 0.32f)),
            DlsColorLevel.L38 to ColorLevelValues(Color(0xFFB40E40), Color.hsl(342f, 0.14f, 0.35f)),
            DlsColorLevel.L42 to ColorLevelValues(Color(0xFFC70F46), Color.hsl(342f, 0.14f, 0.38f)),
            DlsColorLevel.L46 to ColorLevelValues(Color(0xFFD5104F), Color.hsl(342f, 0.14f, 0.42f)),
            DlsColorLevel.L50 to ColorLevelValues(Color(0xFFE41154), Color.hsl(341f, 0.14f, 0.45f)),
            DlsColorLevel.L54 to ColorLevelValues(Color(0xFFEF2A68), Color.hsl(341f, 0.14f, 0.49f)),
            DlsColorLevel.L58 to ColorLevelValues(Color(0xFFF1417C), Color.hsl(341f, 0.14f, 0.52f)),
            DlsColorLevel.L62 to ColorLevelValues(Color(0xFFF3598C), Color.hsl(340f, 0.14f, 0.56f)),
            DlsColorLevel.L66 to ColorLevelValues(Color(0xFFF46796), Color.hsl(340f, 0.14f, 0.59f)),
            DlsColorLevel.L70 to ColorLevelValues(Color(0xFFF57AA5), Color.hsl(340f, 0.14f, 0.62f)),
            DlsColorLevel.L74 to ColorLevelValues(Color(0xFFF68DB2), Color.hsl(339f, 0.14f, 0.66f)),
            DlsColorLevel.L78 to ColorLevelValues(Color(0xFFF89BBC), Color.hsl(339f, 0.14f, 0.70f)),
            DlsColorLevel.L82 to ColorLevelValues(Color(0xFFF9AECA), Color.hsl(339f, 0.14f, 0.74f)),
            DlsColorLevel.L86 to ColorLevelValues(Color(0xFFFAC1D6), Color.hsl(338f, 0.14f, 0.78f)),
            DlsColorLevel.L90 to ColorLevelValues(Color(0xFFFBD0E0), Color.hsl(338f, 0.14f, 0.82f)),
            DlsColorLevel.L94 to ColorLevelValues(Color(0xFFFDE3ED), Color.hsl(338f, 0.14f, 0.87f)),
            DlsColorLevel.L98 to ColorLevelValues(Color(0xFFFEF1F6), Color.hsl(337f, 0.14f, 0.92f)),
            DlsColorLevel.L100 to ColorLevelValues(Color(0xFFFFFFFF), Color(0xFFFFFFFF)),
        )
    )

    /**
     * Unlike the tables above, both halves come from Color.hsl, apart from the hex L00 and L100
     * neutrals. The bases use saturation 0.96 with hue easing from 330 to 322 degrees, and the
     * neutrals use 0.15. Base lightness is 0 at L00 and 1 at L100, which makes those bases black
     * and white. Example: infoColors.baseColor(DlsColorLevel.L50, 0.7f) builds hsl(326, 0.96,
     * 0.45) and returns it at alpha 0.7.
     */
    val infoColors = ColorLevelMap(
        mapOf(
            DlsColorLevel.L00 to ColorLevelValues(Color.hsl(330f, 0.96f, 0f), Color(0xFF000000)),
            DlsColorLevel.L02 to ColorLevelValues(Color.hsl(330f, 0.96f, 0.05f), Color.hsl(330f, 0.15f, 0.04f)),
            DlsColorLevel.L06 to ColorLevelValues(Color.hsl(330f, 0.96f, 0.11f), Color.hsl(330f, 0.15f, 0.11f)),
            DlsColorLevel.L10 to ColorLevelValues(Color.hsl(329f, 0.96f, 0.15f), Color.hsl(330f, 0.15f, 0.15f)),
            DlsColorLevel.L14 to ColorLevelValues(Color.hsl(329f, 0.96f, 0.18f), Color.hsl(329f, 0.15f, 0.18f)),
            DlsColorLevel.L18 to ColorLevelValues(Color.hsl(329f, 0.96f, 0.22f), Color.hsl(329f, 0.15f, 0.22f)),
            DlsColorLevel.L22 to ColorLevelValues(Color.hsl(328f, 0.96f, 0.24f), Color.hsl(329f, 0.15f, 0.26f)),
            DlsColorLevel.L26 to ColorLevelValues(Color.hsl(328f, 0.96f, 0.27f), Color.hsl(328f, 0.15f, 0.28f)),
            DlsColorLevel.L30 to ColorLevelValues(Color.hsl(328f, 0.96f, 0.30f), Color.hsl(328f, 0.15f, 0.32f)),
            DlsColorLevel.L34 to ColorLevelValues(Color.hsl(327f, 0.96f, 0.33f), Color.hsl(328f, 0.15f, 0.35f)),
            DlsColorLevel.L38 to ColorLevelValues(Color.hsl(327f, 0.96f, 0.36f), Color.hsl(327f, 0.15f, 0.38f)),
            DlsColorLevel.L42 to ColorLevelValues(Color.hsl(327f, 0.96f, 0.39f), Color.hsl(327f, 0.15f, 0.42f)),
            DlsColorLevel.L46 to ColorLevelValues(Color.hsl(326f, 0.96f, 0.42f), Color.hsl(327f, 0.15f, 0.45f)),
            DlsColorLevel.L50 to ColorLevelValues(Color.hsl(326f, 0.96f, 0.45f), Color.hsl(326f, 0.15f, 0.49f)),
            DlsColorLevel.L54 to ColorLevelValues(Color.hsl(326f, 0.96f, 0.48f), Color.hsl(326f, 0.15f, 0.52f)),
            DlsColorLevel.L58 to ColorLevelValues(Color.hsl(325f, 0.96f, 0.56f), Color.hsl(326f, 0.15f, 0.55f)),
            DlsColorLevel.L62 to ColorLevelValues(Color.hsl(325f, 0.96f, 0.62f), Color.hsl(325f, 0.15f, 0.59f)),
            DlsColorLevel.L66 to ColorLevelValues(Color.hsl(325f, 0.96f, 0.68f), Color.hsl(325f, 0.15f, 0.62f)),
            DlsColorLevel.L70 to ColorLevelValues(Color.hsl(324f, 0.96f, 0.72f), Color.hsl(325f, 0.15f, 0.66f)),
            DlsColorLevel.L74 to ColorLevelValues(Color.hsl(324f, 0.96f, 0.75f), Color.hsl(324f, 0.15f, 0.70f)),
            DlsColorLevel.L78 to ColorLevelValues(Color.hsl(324f, 0.96f, 0.79f), Color.hsl(324f, 0.15f, 0.74f)),
            DlsColorLevel.L82 to ColorLevelValues(Color.hsl(323f, 0.96f, 0.83f), Color.hsl(324f, 0.15f, 0.78f)),
            DlsColorLevel.L86 to ColorLevelValues(Color.hsl(323f, 0.96f, 0.86f), Color.hsl(323f, 0.15f, 0.82f)),
            DlsColorLevel.L90 to ColorLevelValues(Color.hsl(323f, 0.96f, 0.90f), Color.hsl(323f, 0.15f, 0.87f)),
            DlsColorLevel.L94 to ColorLevelValues(Color.hsl(322f, 0.96f, 0.94f), Color.hsl(323f, 0.15f, 0.92f)),
            DlsColorLevel.L98 to ColorLevelValues(Color.hsl(322f, 0.96f, 0.98f), Color.hsl(322f, 0.15f, 0.97f)),
            DlsColorLevel.L100 to ColorLevelValues(Color.hsl(322f, 0.96f, 1f), Color(0xFFFFFFFF)),
        )
    )

    /**
     * Both halves are built with Color.hsl, as in infoColors. The bases use saturation 0.45 with
     * hue rising from 268 to 276 degrees, and the neutrals use saturation 0.07. The L02 neutral
     * has lightness 0, so it matches the black L00 neutral. Example:
     * highlightColors.neutralColor(DlsColorLevel.L42, 0.2f) returns hsl(271, 0.07, 0.37) at alpha
     * 0.2.
     */
    val highlightColors = ColorLevelMap(
        mapOf(
            DlsColorLevel.L00 to ColorLevelValues(Color.hsl(268f, 0.45f, 0f), Color(0xFF000000)),
            DlsColorLevel.L02 to ColorLevelValues(Color.hsl(268f, 0.45f, 0.05f), Color.hsl(268f, 0.07f, 0f)),
            DlsColorLevel.L06 to ColorLevelValues(Color.hsl(268f, 0.45f, 0.13f), Color.hsl(268f, 0.07f, 0.04f)),
            DlsColorLevel.L10 to ColorLevelValues(Color.hsl(269f, 0.45f, 0.18f), Color.hsl(268f, 0.07f, 0.10f)),
            DlsColorLevel.L14 to ColorLevelValues(Color.hsl(269f, 0.45f, 0.23f), Color.hsl(269f, 0.07f, 0.14f)),
            DlsColorLevel.L18 to ColorLevelValues(Color.hsl(269f, 0.45f, 0.27f), Color.hsl(269f, 0.07f, 0.18f)),
            DlsColorLevel.L22 to ColorLevelValues(Color.hsl(270f, 0.45f, 0.31f), Color.hsl(269f, 0.07f, 0.21f)),
            DlsColorLevel.L26 to ColorLevelValues(Color.hsl(270f, 0.45f, 0.35f), Color.hsl(270f, 0.07f, 0.25f)),
            DlsColorLevel.L30 to ColorLevelValues(Color.hsl(270f, 0.45f, 0.39f), Color.hsl(270f, 0.07f, 0.28f)),
            DlsColorLevel.L34 to ColorLevelValues(Color.hsl(271f, 0.45f, 0.43f), Color.hsl(270f, 0.07f, 0.31f)),
            DlsColorLevel.L38 to ColorLevelValues(Color.hsl(271f, 0.45f, 0.46f), Color.hsl(271f, 0.07f, 0.34f)),
            DlsColorLevel.L42 to ColorLevelValues(Color.hsl(271f, 0.45f, 0.50f), Color.hsl(271f, 0.07f, 0.37f)),
            DlsColorLevel.L46 to ColorLevelValues(Color.hsl(272f, 0.45f, 0.53f), Color.hsl(271f, 0.07f, 0.41f)),
            DlsColorLevel.L50 to ColorLevelValues(Color.hsl(272f, 0.45f, 0.56f), Color.hsl(272f, 0.07f, 0.44f)),
            DlsColorLevel.L54 to ColorLevelValues(Color.hsl(272f, 0.45f, 0.59f), Color.hsl(272f, 0.07f, 0.47f)),
            DlsColorLevel.L58 to ColorLevelValues(Color.hsl(273f, 0.45f, 0.62f), Color.hsl(272f, 0.07f, 0.51f)),
            DlsColorLevel.L62 to ColorLevelValues(Color.hsl(273f, 0.45f, 0.65f), Color.hsl(273f, 0.07f, 0.55f)),
            DlsColorLevel.L66 to ColorLevelValues(Color.hsl(273f, 0.45f, 0.68f), Color.hsl(273f, 0.07f, 0.58f)),
            DlsColorLevel.L70 to ColorLevelValues(Color.hsl(274f, 0.45f, 0.71f), Color.hsl(273f, 0.07f, 0.61f)),
            DlsColorLevel.L74 to ColorLevelValues(Color.hsl(274f, 0.45f, 0.74f), Color.hsl(274f, 0.07f, 0.65f)),
            DlsColorLevel.L78 to ColorLevelValues(Color.hsl(274f, 0.45f, 0.78f), Color.hsl(274f, 0.07f, 0.69f)),
            DlsColorLevel.L82 to ColorLevelValues(Color.hsl(275f, 0.45f, 0.81f), Color.hsl(274f, 0.07f, 0.74f)),
            DlsColorLevel.L86 to ColorLevelValues(Color.hsl(275f, 0.45f, 0.85f), Color.hsl(275f, 0.07f, 0.77f)),
            DlsColorLevel.L90 to ColorLevelValues(Color.hsl(275f, 0.45f, 0.89f), Color.hsl(275f, 0.07f, 0.82f)),
            DlsColorLevel.L94 to ColorLevelValues(Color.hsl(276f, 0.45f, 0.93f), Color.hsl(275f, 0.07f, 0.87f)),
            DlsColorLevel.L98 to ColorLevelValues(Color.hsl(276f, 0.45f, 0.97f), Color.hsl(276f, 0.07f, 0.92f)),
            DlsColorLevel.L100 to ColorLevelValues(Color.hsl(276f, 0.45f, 1f), Color(0xFFFFFFFF)),
        )
    )

    /**
     * Pair table whose base and neutral columns are both hex literals, with no hsl values. Its L00
     * and L100 pairs are black and white on both halves, as in every ColorLevelMap table above.
     * Example: disabledBaseColors.get(DlsColorLevel.L50) returns ColorLevelValues(0xFF6D7A15,
     * 0xFF73775A), and get on a level with no entry returns null.
     */
    val disabledBaseColors = ColorLevelMap(
        mapOf(
            DlsColorLevel.L00 to ColorLevelValues(Color(0xFF000000), Color(0xFF000000)),
            DlsColorLevel.L02 to ColorLevelValues(Color(0xFF070901), Color(0xFF080907)),
            DlsColorLevel.L06 to ColorLevelValues(Color(0xFF161A04), Color(0xFF161712)),
            DlsColorLevel.L10 to ColorLevelValues(Color(0xFF1E2306), Color(0xFF21231A)),
            DlsColorLevel.L14 to ColorLevelValues(Color(0xFF293008), Color(0xFF2C2F23)),
            DlsColorLevel.L18 to ColorLevelValues(Color(0xFF30390A), Color(0xFF323427)),
            DlsColorLevel.L22 to ColorLevelValues(Color(0xFF38410B), Color(0xFF3B3D2E)),
            DlsColorLevel.L26 to ColorLevelValues(Color(0xFF3C460C), Color(0xFF434635)),
            DlsColorLevel.L30 to ColorLevelValues(Color(0xFF444E0D), Color(0xFF4B4E3B)),
            DlsColorLevel.L34 to ColorLevelValues(Color(0xFF4C570F), Color(0xFF515440)),
            DlsColorLevel.L38 to ColorLevelValues(Color(0xFF546010), Color(0xFF5A5D46)),
            DlsColorLevel.L42 to ColorLevelValues(Color(0xFF5C6912), Color(0xFF62664D)),
            DlsColorLevel.L46 to ColorLevelValues(Color(0xFF657113), Color(0xFF6B6E53)),
            DlsColorLevel.L50 to ColorLevelValues(Color(0xFF6D7A15), Color(0xFF73775A)),
            DlsColorLevel.L54 to ColorLevelValues(Color(0xFF748316), Color(0xFF7C8060)),
            DlsColorLevel.L58 to ColorLevelValues(Color(0xFF7E8C18), Color(0xFF858967)),
            DlsColorLevel.L62 to ColorLevelValues(Color(0xFF869419), Color(0xFF8D916E)),
            DlsColorLevel.L66 to ColorLevelValues(Color(0xFF92A11B), Color(0xFF999C7C)),
            DlsColorLevel.L70 to ColorLevelValues(Color(0xFF9CAA1D), Color(0xFFA2A588)),
            DlsColorLevel.L74 to ColorLevelValues(Color(0xFFA8B71F), Color(0xFFADB096)),
            DlsColorLevel.L78 to ColorLevelValues(Color(0xFFB0C021), Color(0xFFB9BBA5)),
            DlsColorLevel.L82 to ColorLevelValues(Color(0xFFBFCD23), Color(0xFFC4C6B3)),
            DlsColorLevel.L86 to ColorLevelValues(Color(0xFFCCDB29), Color(0xFFD0D1C2)),
            DlsColorLevel.L90 to ColorLevelValues(Color(0xFFDBE566), Color(0xFFDBDCD0)),
            DlsColorLevel.L94 to ColorLevelValues(Color(0xFFEBF0A8), Color(0xFFE9E9E2)),
            DlsColorLevel.L98 to ColorLevelValues(Color(0xFFF7F9DC), Color(0xFFF8F8F6)),
            DlsColorLevel.L100 to ColorLevelValues(Color(0xFFFFFFFF), Color(0xFFFFFFFF)),
        )
    )

    /**
     * Read-only wrapper around a map from DlsColorLevel to ColorLevelValues. The map is private,
     * so every read goes through get, either directly or through getChecked, baseColor and
     * neutralColor. The three derived lookups differ only in what they give for a level with no
     * entry: getChecked returns a fallback pair, while baseColor and neutralColor return
     * transparent.
     */
    class ColorLevelMap(private val colors: Map<DlsColorLevel, ColorLevelValues>) {
        // Plain lookup that returns the stored pair unchanged, or null when the map has no key for
        // level. It applies no opacity, so both colors come back exactly as written in the table.
        fun get(level: DlsColorLevel): ColorLevelValues? = colors[level]
        // Never returns null. A level with no entry yields a new ColorLevelValues with
        // fallbackColor as base and transparent as neutral; a present level returns the stored
        // pair. ColorLevelValues is a data class, so two fallback results compare equal with ==
        // even though they are separate instances.
        fun getChecked(level: DlsColorLevel): ColorLevelValues = get(level) ?: ColorLevelValues(fallbackColor, transparent)

        /** The neutral of [level] at [opacity]; transparent for a level with no entry. */
        fun neutralColor(level: DlsColorLevel, opacity: Float = 1.0f): Color = get(level)?.neutral?.copy(alpha = opacity) ?: transparent

        /** The base color of [level] at [opacity]; transparent for a level with no entry. */
        fun baseColor(level: DlsColorLevel, opacity: Float = 1.0f): Color = get(level)?.base?.copy(alpha = opacity) ?: transparent
    }

    /**
     * Extension function to safely resolve a color at a specific level from
     * a Map<DlsInformColorLevel, Color>, returning a transparent color if not found.
     *
     * @param level The color level to retrieve.
     * @param opacity The opacity to apply to the color.
     * @return The color at the specified level with the given opacity, or a transparent color if not found.
     */
    fun Map<DlsInformColorLevel, Color>.atLevel(
        level: DlsInformColorLevel,
        opacity: Float = 1.0f
    ): Color {
        // Index lookup on the receiver map. The value type is non-null Color, so a null here can
        // only mean the map has no key for this level.
        val color = this[level]
        // A present level always takes the copy branch. An absent level skips it, so a missing
        // table entry shows up as an invisible color rather than an exception.
        return if (color != null) {
            // copy keeps red, green and blue and sets alpha to opacity outright, so the stored
            // alpha plays no part. Every table entry is opaque, so with the default 1.0 the stored
            // color comes back unchanged. Example: contentColors.atLevel(DlsInformColorLevel.SL10,
            // 0.4f) returns the channels of 0xFF421600 at alpha 0.4.
            color.copy(alpha = opacity)
        } else {
            // Return a transparent color if the level is not found
            transparent
        }
    }
}

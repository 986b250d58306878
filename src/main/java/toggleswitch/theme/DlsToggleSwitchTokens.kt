/*
 * Pairs toggle-switch colour and size tokens into one themable value.
 */
package toggleswitch.theme

data class DlsToggleSwitchTokens(val color: ToggleSwitchColorTokens, val size: DlsToggleSwitchSizeTokens)

/*
 * Pairs the container background and border groups, and is held as the container field of
 * DlsColorDefaultTokens.
 */
package tokens

data class DlsColorContainerDefaultTokens(
  val background: DlsColorBackgroundContainerDefaultTokens,
  val border: DlsColorBorderContainerDefaultTokens,
)

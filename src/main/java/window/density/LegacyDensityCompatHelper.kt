/*
 * DensityCompatHelper.selectHelper returns this helper below UPSIDE_DOWN_CAKE.
 */
package window.density

internal object LegacyDensityCompatHelper : DensityCompatHelper

/*
 * DensityCompatHelper.selectHelper returns this helper on UPSIDE_DOWN_CAKE and later.
 */
package window.density

internal object Api34DensityCompatHelper : DensityCompatHelper

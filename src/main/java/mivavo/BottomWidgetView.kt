/*
 * Shows one of the three DART result widgets by binding a new BottomWidgetConfig to the inherited
 * layout. Every show method forwards the close and main button clicks to the same two constructor
 * callbacks, so the caller must remember which state it showed in order to act on a click.
 */
package mivavo

import android.content.Context
import android.view.ViewGroup
import baselayout.BaseInfoLayout

class BottomWidgetView(
    context: Context,
    container: ViewGroup,
    private val onCloseButtonClicked : () -> Unit,
    private val onButtonClicked : () -> Unit,
    updateStatusBarColor : (Int, Boolean) -> Unit) : BaseInfoLayout(context, container, updateStatusBarColor) {

    fun showRevokeError(){
        bind(uiInfo = BottomWidgetConfig.RevokeErrorConfig(),onCloseClick = {
            onCloseButtonClicked.invoke()
        },onButtonClick = {
            onButtonClicked.invoke()
        })
    }
    fun showSkillFailure(){
        bind(uiInfo = BottomWidgetConfig.SkillFailureConfig(),onCloseClick = {
            onCloseButtonClicked.invoke()
        },onButtonClick = {
            onButtonClicked.invoke()
        })
    }
    fun showSkillEnabled(){
        bind(uiInfo = BottomWidgetConfig.SkillEnabledConfig(),onCloseClick = {
            onCloseButtonClicked.invoke()
        },onButtonClick = {
            onButtonClicked.invoke()
        })
    }
}

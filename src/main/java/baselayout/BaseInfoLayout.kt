/*
 * Inflates a shared info screen into the given container once, at construction, and fills it from
 * a BaseInfoUiInfo each time bind is called. bind sets the top background color, picks the
 * animated or static icon view, sets the title, description and close button, and rebuilds the
 * bottom area as a button, a spinner or nothing. It then passes the background color to the
 * status-bar callback and records a page view. The click callbacks given to bind are set as
 * listeners, so a later bind replaces them.
 */
package baselayout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import app.elvivik.support.loadResourceImageNoMemoryCache

import com.philips.cdp.ohc.tuscany.home.product_card.screens.BottomWidgetTypes
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import com.philips.ohc.sonicpro.R.id as ResourceIds

open class BaseInfoLayout(
    private val context: Context,
    container: ViewGroup,
    private val updateStatusBarColor: (color: Int, isLight: Boolean) -> Unit,
) {

    /**
     * View.inflate with a non-null root attaches the layout to container and returns container
     * itself, so rootView is the container and every findViewById below searches all of its
     * children.
     */
    private val rootView: View = View.inflate(
        context,
        R.layout.fragment_base_info,
        container
    )

    fun bind(
        uiInfo: BaseInfoUiInfo,
        onCloseClick: () -> Unit,
        onButtonClick: () -> Unit,
    ) {
        with(rootView.findViewById<View>(ResourceIds.container_top)) {
            // getColor turns the color resource id into an ARGB value before it is applied.
            setBackgroundColor(rootView.context.getColor(uiInfo.backgroundColorResource))
        }
        bindIcon(uiInfo.icon)
        rootView.findViewById<TextView>(ResourceIds.txt_data_sync_title).setText(uiInfo.titleResource)
        rootView.findViewById<TextView>(ResourceIds.txt_data_sync_description).setText(uiInfo.descriptionResource)
        with(rootView.findViewById<View>(ResourceIds.troubleshoot_close)) {
            setBackgroundResource(uiInfo.closeIconResource)
            setOnClickListener { onCloseClick() }
        }
        val bottomContainer = rootView.findViewById<ViewGroup>(ResourceIds.troubleshoot_container_bottom)
        bindBottomWidget(bottomContainer, uiInfo, onButtonClick)
        notifyStatusBarColor(uiInfo)
        trackScreen(uiInfo.pageName)
    }

    /**
     * When second is true the gif view is shown and the static view hidden, and the reverse when
     * false, so exactly one of the two is visible afterwards; first is the drawable id loaded into
     * the visible one.
     */
    private fun bindIcon(imageInfo: Pair<Int, Boolean>) {
        if (imageInfo.second) {
            rootView.findViewById<View>(ResourceIds.img_data_sync_gif).visibility = View.VISIBLE
            rootView.findViewById<View>(ResourceIds.img_data_sync_icon).visibility = View.GONE
            loadIcon(rootView.findViewById<AppCompatImageView>(ResourceIds.img_data_sync_gif), imageInfo.first)
        } else {
            rootView.findViewById<View>(ResourceIds.img_data_sync_gif).visibility = View.GONE
            rootView.findViewById<View>(ResourceIds.img_data_sync_icon).visibility = View.VISIBLE
            loadIcon(rootView.findViewById<AppCompatImageView>(ResourceIds.img_data_sync_icon), imageInfo.first)
        }
    }

    private fun loadIcon(imageView: AppCompatImageView, imageID: Int) {
        imageView.loadResourceImageNoMemoryCache(context, imageID)
    }

    /**
     * The color resource id is passed unresolved, so the callback must resolve it itself.
     */
    private fun notifyStatusBarColor(uiInfo: BaseInfoUiInfo) {
        updateStatusBarColor.invoke(uiInfo.backgroundColorResource, uiInfo.isLightStatusBar)
    }

    private fun bindBottomWidget(
        bottomContainer: ViewGroup,
        uiInfo: BaseInfoUiInfo,
        onButtonClick: () -> Unit,
    ) {
        // Clearing first keeps repeated binds from stacking widgets; with NONE the container is
        // left empty.
        bottomContainer.removeAllViews()
        when (uiInfo.bottomWidgetType) {
            BottomWidgetTypes.BUTTON -> LayoutInflater.from(context).inflate(R.layout.custom_button_view, bottomContainer)
            BottomWidgetTypes.SPINNER -> LayoutInflater.from(context).inflate(R.layout.custom_spinner_view, bottomContainer)
            // NONE inflates nothing and only logs the type.
            BottomWidgetTypes.NONE -> TuscanyLog.i("BaseLayout", "updateBottomLayout: ${uiInfo.bottomWidgetType}")
        }
        // The lookup is nullable: whenever no view with this id was inflated, as with NONE, the
        // text and listener are skipped and buttonTextResource is never read.
        val bottomButton = bottomContainer.findViewById<Button?>(ResourceIds.bottomButton)
        bottomButton?.run {
            text = bottomButton.context.getText(uiInfo.buttonTextResource)
            setOnClickListener { onButtonClick() }
        }
    }

    private fun trackScreen(pageName: String) {
        AnalyticsTracker.trackPage(pageName)
    }


}

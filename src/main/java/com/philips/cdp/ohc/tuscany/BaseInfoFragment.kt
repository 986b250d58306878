/*
 * Gives info-style screens a shared layout. bindView wraps the inflated root in a DataSyncBinding,
 * the protected getters hand subclasses its title, description, icon, gif and containers, and
 * unbindView drops the binding again. Every getter force-unwraps the binding, so they only work
 * between bindView and unbindView. initUiOnViewCreated wires the close button to the activity's
 * back dispatcher.
 */
package com.philips.cdp.ohc.tuscany

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import app.databinding.DataSyncBinding
import com.philips.cdp.ohc.tuscany.views.Button
import com.philips.ohc.sonicpro.R
import com.philips.platform.uid.view.widget.Label

@SuppressLint("InflateParams")
abstract class BaseInfoFragment : BaseFragment() {

    private var binding: DataSyncBinding? = null

    private fun getBinding(): DataSyncBinding = binding!!

    protected fun getTroubleshootContainerBottom(): LinearLayout = getBinding().bottomContainer

    protected fun createButton(buttonText: String): Button {
        // The button is inflated with no parent, so the caller must add it to a container and
        // supply layout params. The cast throws ClassCastException if the layout root is not this
        // Button type.
        return (LayoutInflater.from(context)
            .inflate(R.layout.custom_button_view, null) as Button).apply {
            text = buttonText
        }
    }

    protected fun getDataSyncDescription(): Label = getBinding().descriptionLabel
    protected fun getDataSyncGif(): AppCompatImageView = getBinding().dataSyncGif
    protected fun getDataSyncIcon(): AppCompatImageView = getBinding().dataSyncIcon
    protected fun getDataSyncTitle(): Label = getBinding().titleLabel
    protected fun getContainerTop(): RelativeLayout = getBinding().dataSyncContainer

    override fun bindView(rootView: View) {
        binding = DataSyncBinding.bind(rootView)
    }

    override fun getLayoutId(): Int = R.layout.fragment_base_info

    override fun initUiOnViewCreated() {
        with(getBinding().closeButton) {
            setBackgroundResource(R.drawable.ic_close)
            setOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        }
    }

    override fun unbindView() {
        binding = null
    }
}

package com.philips.cdp.ohc.tuscany.payers

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.databinding.ActionBarTitleBinding
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.ohc.sonicpro.R

abstract class PayersBaseFragment : BaseFragment() {

    protected var toolbarBinding: ActionBarTitleBinding? = null
        private set

    /**
     * Sets up the toolbar with a custom title and visibility settings.
     *
     * This method retrieves an instance of the AppCompatActivity to manage the toolbar.
     * It sets the custom view for the action bar and configures various visibility options.
     * The title view of the action bar title binding is handed to setToolbarTitle,
     * and specific padding and the back click listener are set.
     */
    open fun setupToolbar() {
        // The activity is null when the fragment is detached. The actionBar line below then
        // throws.
        val activity = activity as AppCompatActivity?
        val toolbar = view?.findViewById<Toolbar>(R.id.toolbar)!!
        activity?.setSupportActionBar(toolbar)
        val actionBar = activity?.supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        // Binding is null before bindView and after unbindView. The custom title and back icon are
        // then skipped, but the action bar is still set up.
        toolbarBinding?.let { binding ->
            actionBar.customView = binding.root
            actionBar.setDisplayShowCustomEnabled(true)
            binding.hamburgerMenuIcon.setImageResource(R.drawable.btn_web_bar_back_up)
            binding.hamburgerBack.visibility = View.GONE
            binding.hamburgerMenuIcon.visibility = View.VISIBLE
            binding.hamburgerMenuIcon.setPaddingRelative(10, 10, 30, 10)
            binding.hamburgerTitle.setPaddingRelative(4, 20, 4, 20)
            setToolbarTitle(binding.hamburgerTitle)
            binding.hamburgerMenuIcon.setOnClickListener { onNavigateBack() }
        }
        // The built-in title and home icon are hidden, so only the binding's title and back icon
        // show.
        actionBar.setDisplayShowTitleEnabled(false)
        actionBar.setDisplayShowHomeEnabled(false)
        activity.supportActionBar?.show()
    }

    abstract fun setToolbarTitle(textViewTitle: TextView)

    abstract fun onNavigateBack()

    // Override to use binding
    override fun bindView(rootView: View) {
        // Inflated without a parent so it can be handed to the action bar as its custom view.
        toolbarBinding = ActionBarTitleBinding.inflate(layoutInflater)
    }

    override fun unbindView() {
        // Releases the inflated views once the fragment's view is unbound.
        toolbarBinding = null
    }
}

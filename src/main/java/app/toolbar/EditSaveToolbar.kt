/*
 * Drives a toolbar view with a title, a back button, a cancel button and an edit/save button,
 * switching it between viewing and editing. The constructor finds the four child views once and
 * wires the given listeners, so the container must already hold those ids. setEditMode then swaps
 * back for cancel and relabels one button, whose listener stays the same in both modes.
 */
package app.toolbar

import android.view.View
import android.widget.TextView
import app.elvivik.support.setGone
import app.elvivik.support.setVisible
import com.philips.ohc.sonicpro.R

class EditSaveToolbar(
    private val editSaveToolbarContainer: View,
    private val titleTextResID: Int,
    private val onBackClickListener: View.OnClickListener,
    private val onCancelClickListener: View.OnClickListener,
    private val onEditSaveClickListener: View.OnClickListener
) {

    private var titleView: TextView = editSaveToolbarContainer.findViewById(R.id.toolbar_title)
    private var backButton: View = editSaveToolbarContainer.findViewById(R.id.toolbar_back)
    private var cancelButton: View = editSaveToolbarContainer.findViewById(R.id.toolbar_cancel)
    private var editSaveButton: TextView = editSaveToolbarContainer.findViewById(R.id.toolbar_edit_save)

    init {
        titleView.setText(titleTextResID)
        backButton.setOnClickListener(onBackClickListener)
        cancelButton.setOnClickListener(onCancelClickListener)
        editSaveButton.setOnClickListener(onEditSaveClickListener)
    }

    fun setEditMode(isInEditMode: Boolean) {
        if (isInEditMode) {
            backButton.setGone()
            cancelButton.setVisible()
            editSaveButton.setText(R.string.MENU_SAVE)
        } else {
            cancelButton.setGone()
            backButton.setVisible()
            editSaveButton.setText(R.string.ONBG_TXT_EDIT)
        }
    }
}

/*
 * Binds a two-question reminder panel and reports answers and continue presses. onItemClick fills
 * the image, title, both questions and button text from DpContent, then wires the continue button
 * and two radio groups. Every checked change in either group recomputes the state, enabling
 * continue once each question has a yes or no and sending both yes states to the listener, while
 * pressing continue only signals onContinued.
 */
package panels

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import app.insurance.ContentfulBinder
import com.philips.cdp.ohc.tuscany.home.ItemClickListener2
import com.philips.ohc.sonicpro.R
import com.philips.platform.uid.view.widget.RadioButton
import com.philips.cdp.ohc.tuscany.contentful.models.DpContent

/**
 * data is nullable here; null fails the DpContent check like any other non-DpContent value.
 */
public class ReminderPanel (val data:Any?) : ItemClickListener2 {
    private var continueButtonClickListener: ContinueButtonClickListener? = null
    /**
     * A plain interface with two methods, so it can't be given as a lambda like the other panels'
     * listeners.
     */
    interface ContinueButtonClickListener {
        fun onContinued()
        fun onAnswers(ans1:Boolean, ans2:Boolean)
    }
    fun setContinueButtonClickListener(onContinueButtonClickListener: ContinueButtonClickListener) {
        this.continueButtonClickListener = onContinueButtonClickListener
    }

    private fun onContinueClick(panel: ReminderPanel, view: View) {
        continueButtonClickListener?.onContinued()
    }

    private fun onFirstAnswerChanged(panel: ReminderPanel, itemView: View, group: RadioGroup, checked: Int) {
        panel.updateAnswers(itemView)
    }

    private fun onSecondAnswerChanged(panel: ReminderPanel, itemView: View, group: RadioGroup, checked: Int) {
        panel.updateAnswers(itemView)
    }

    /**
     * True only when each group has yes or no checked, e.g. yes on question 1 and nothing on
     * question 2 gives false.
     */
    private fun areBothAnswered(itemView: View): Boolean {
        return (itemView.findViewById<RadioButton>(R.id.dp_answer_1_yes).isChecked ||
            itemView.findViewById<RadioButton>(R.id.dp_answer_1_no).isChecked) &&
            (itemView.findViewById<RadioButton>(R.id.dp_answer_2_yes).isChecked ||
                itemView.findViewById<RadioButton>(R.id.dp_answer_2_no).isChecked)
    }

    private fun updateAnswers(itemView: View) {
        if (areBothAnswered(itemView)) {
            // Never disabled again once enabled.
            itemView.findViewById<View>(R.id.dp_reminder_continue_btn).isEnabled = true
        }
        // Called on every change, even before both are answered; an unanswered or "no" question
        // reports false for that answer.
        continueButtonClickListener?.onAnswers(
            itemView.findViewById<RadioButton>(R.id.dp_answer_1_yes).isChecked,
            itemView.findViewById<RadioButton>(R.id.dp_answer_2_yes).isChecked)
    }

    override fun onItemClick(context: Context, itemView: View, position: Int) {
        if (data !is DpContent) {
            return
        }
        val dpContent = data as DpContent
        ContentfulBinder.bindMedia(context, dpContent.image, itemView.findViewById<ImageView>(R.id.dp_reminder_panel_image))
        ContentfulBinder.bindText(dpContent.title, itemView.findViewById<TextView>(R.id.dp_question_title))
        ContentfulBinder.bindText(dpContent.description1, itemView.findViewById<TextView>(R.id.dp_panel_question_1))
        ContentfulBinder.bindText(dpContent.description2, itemView.findViewById<TextView>(R.id.dp_panel_question_2))
        ContentfulBinder.bindText(dpContent.buttonText, itemView.findViewById<TextView>(R.id.dp_reminder_continue_btn))
        itemView.findViewById<View>(R.id.dp_reminder_continue_btn).setOnClickListener({ v ->
            onContinueClick(this, v)
        })
        // Both groups route to the same update; the group and checked id are not used.
        itemView.findViewById<com.philips.platform.uid.view.widget.RadioGroup>(R.id.radio_group_1).setOnCheckedChangeListener { group, checked ->
            onFirstAnswerChanged(this, itemView, group, checked)
        }
        itemView.findViewById<com.philips.platform.uid.view.widget.RadioGroup>(R.id.radio_group_2).setOnCheckedChangeListener { group, checked ->
            onSecondAnswerChanged(this, itemView, group, checked)
        }
    }
}

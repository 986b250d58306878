/*
 * Binds an already inflated view with a RelativeLayout root. It holds an ImageView, ten Labels, a
 * LinearLayout and a nested ToolbarTitleBinding, all found by id. The root itself is also exposed
 * as contentLayout. bind runs thirteen lookups in a fixed order, stops at the first missing id and
 * throws an exception with that id's resource name. The nested title bar binding and the root cast
 * both happen partway through that sequence.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.ohc.sonicpro.R;

public final class TroubleshootResetBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Found under R.id.imageView3; the field name differs from the id.
     */
    @NonNull
    public final ImageView resetImage;

    @NonNull
    public final Label noteText;

    @NonNull
    public final Label resetQuestion;

    @NonNull
    public final Label resetStepFive;

    @NonNull
    public final Label resetStepFour;

    @NonNull
    public final Label resetStepOne;

    @NonNull
    public final Label resetStepThree;

    @NonNull
    public final Label resetStepTwo;

    @NonNull
    public final Label successfulMsgText;

    /**
     * Built from the view with id title_bars.
     */
    @NonNull
    public final ToolbarTitleBinding titleBar;

    /**
     * Same object as rootView; no id is looked up for it.
     */
    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final Label troubleshootResetQuestionTextThree;

    @NonNull
    public final Label troubleshootResetQuestionTextTwo;

    /**
     * Found under the id troublse_shoot_reset_handle_linear_layout, spelled as it is in the
     * resources.
     */
    @NonNull
    public final LinearLayout troubleshootResetHandleLayout;

    /**
     * Private, so bind supplies every argument; the constructor stores them without checks.
     */
    private TroubleshootResetBinding(@NonNull RelativeLayout rootView, @NonNull ImageView resetImage,
            @NonNull Label noteText, @NonNull Label resetQuestion, @NonNull Label resetStepFive,
            @NonNull Label resetStepFour, @NonNull Label resetStepOne,
            @NonNull Label resetStepThree, @NonNull Label resetStepTwo,
            @NonNull Label successfulMsgText, @NonNull ToolbarTitleBinding titleBar,
            @NonNull RelativeLayout contentLayout,
            @NonNull Label troubleshootResetQuestionTextThree,
            @NonNull Label troubleshootResetQuestionTextTwo,
            @NonNull LinearLayout troubleshootResetHandleLayout) {
        this.rootView = rootView;
        this.resetImage = resetImage;
        this.noteText = noteText;
        this.resetQuestion = resetQuestion;
        this.resetStepFive = resetStepFive;
        this.resetStepFour = resetStepFour;
        this.resetStepOne = resetStepOne;
        this.resetStepThree = resetStepThree;
        this.resetStepTwo = resetStepTwo;
        this.successfulMsgText = successfulMsgText;
        this.titleBar = titleBar;
        this.contentLayout = contentLayout;
        this.troubleshootResetQuestionTextThree = troubleshootResetQuestionTextThree;
        this.troubleshootResetQuestionTextTwo = troubleshootResetQuestionTextTwo;
        this.troubleshootResetHandleLayout = troubleshootResetHandleLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TroubleshootResetBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so a missing view can be named in the exception.
        int id;
        missingId: {
        id = R.id.imageView3;
          ImageView resetImage = ViewBindings.findChildViewById(rootView, id);
          if (resetImage == null) {
            break missingId;
          }

        id = R.id.note_text;
          Label noteText = ViewBindings.findChildViewById(rootView, id);
          if (noteText == null) {
            break missingId;
          }

        id = R.id.reset_question;
          Label resetQuestion = ViewBindings.findChildViewById(rootView, id);
          if (resetQuestion == null) {
            break missingId;
          }

        // The step labels are looked up in the order five, four, one, three, two; when several
        // steps are missing, the one reported is the first in this order, not the lowest step
        // number.
        id = R.id.reset_step_five;
          Label resetStepFive = ViewBindings.findChildViewById(rootView, id);
          if (resetStepFive == null) {
            break missingId;
          }

        id = R.id.reset_step_four;
          Label resetStepFour = ViewBindings.findChildViewById(rootView, id);
          if (resetStepFour == null) {
            break missingId;
          }

        id = R.id.reset_step_one;
          Label resetStepOne = ViewBindings.findChildViewById(rootView, id);
          if (resetStepOne == null) {
            break missingId;
          }

        id = R.id.reset_step_three;
          Label resetStepThree = ViewBindings.findChildViewById(rootView, id);
          if (resetStepThree == null) {
            break missingId;
          }

        id = R.id.reset_step_two;
          Label resetStepTwo = ViewBindings.findChildViewById(rootView, id);
          if (resetStepTwo == null) {
            break missingId;
          }

        id = R.id.successful_msg_txt;
          Label successfulMsgText = ViewBindings.findChildViewById(rootView, id);
          if (successfulMsgText == null) {
            break missingId;
          }

        // If every earlier view is present but title_bars is not, that id is reported and none of
        // the views after it are searched.
        id = R.id.title_bars;
          View titleBar = ViewBindings.findChildViewById(rootView, id);
          if (titleBar == null) {
            break missingId;
          }
          // Runs before the root cast and the last three lookups; any exception from it propagates
          // unchanged.
          ToolbarTitleBinding binding_titleBar = ToolbarTitleBinding.bind(titleBar);

          // The root cast sits here, partway through the sequence, so a root that is not a
          // RelativeLayout throws ClassCastException before the two question labels and the handle
          // layout are searched, even if they are missing too.
          RelativeLayout contentLayout = (RelativeLayout) rootView;

        id = R.id.trouble_shoot_reset_question_text_three;
          Label troubleshootResetQuestionTextThree = ViewBindings.findChildViewById(rootView, id);
          if (troubleshootResetQuestionTextThree == null) {
            break missingId;
          }

        id = R.id.trouble_shoot_reset_question_text_two;
          Label troubleshootResetQuestionTextTwo = ViewBindings.findChildViewById(rootView, id);
          if (troubleshootResetQuestionTextTwo == null) {
            break missingId;
          }

        id = R.id.troublse_shoot_reset_handle_linear_layout;
          LinearLayout troubleshootResetHandleLayout = ViewBindings.findChildViewById(rootView, id);
          if (troubleshootResetHandleLayout == null) {
            break missingId;
          }

          // Reached only when all thirteen lookups succeeded.
          return new TroubleshootResetBinding((RelativeLayout) rootView, resetImage, noteText,
              resetQuestion, resetStepFive, resetStepFour, resetStepOne, resetStepThree, resetStepTwo,
              successfulMsgText, binding_titleBar, contentLayout, troubleshootResetQuestionTextThree,
              troubleshootResetQuestionTextTwo, troubleshootResetHandleLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

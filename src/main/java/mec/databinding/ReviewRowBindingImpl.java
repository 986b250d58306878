/*
 * Fills a review row from a ReviewItem: rating, date, date text, cons and body go to labels, and
 * the raw rating goes to the rating bar. The constructor maps twelve views, clears the tags of the
 * seven bound ones and schedules a full rebind. setReview and setVariable record bit 0x1 under the
 * object lock and request a rebind. executeBindings takes and clears the bits and, if bit 0x1 or
 * the full-rebind bit 0x2 is set, reads all five strings and writes every bound view in one pass.
 */
package mec.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.philips.platform.uid.view.widget.Label;
import com.philips.platform.uid.view.widget.RatingBar;

import adapters.BindingAdapters;
import mec.BindingIds;
import mec.ResourceIds;
import reviews.ReviewItem;
import widgets.WidgetBindingAdapters;

public class ReviewRowBindingImpl extends ReviewRowBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Five views without binding tags are found by id into slots 7 to 11; none of them is
        // written by executeBindings.
        sViewsWithIds.put(ResourceIds.mec_retailerItem_review_submitter, 7);
        sViewsWithIds.put(ResourceIds.mec_pros_layout, 8);
        sViewsWithIds.put(ResourceIds.mec_review_pros_icon, 9);
        sViewsWithIds.put(ResourceIds.mec_cons_layout, 10);
        sViewsWithIds.put(ResourceIds.mec_review_cons_icon, 11);
    }

    // 0x1: review changed, 0x2: full rebind
    private long mDirtyFlags = -1L;

    public ReviewRowBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Twelve slots: 0 is the header layout used as root, 1 to 6 are the bound views, and 7 to
        // 11 come from the id table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ReviewRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[10]
                , (RelativeLayout) bindings[8]
                , (Label) bindings[1]
                , (LinearLayout) bindings[0]
                , (Label) bindings[3]
                , (Label) bindings[7]
                , (Label) bindings[6]
                , (Label) bindings[11]
                , (Label) bindings[4]
                , (Label) bindings[5]
                , (Label) bindings[9]
                , (RatingBar) bindings[2]
        );
        this.titleLabel.setTag(null);
        this.headerLayout.setTag(null);
        this.dateLabel.setTag(null);
        this.bodyLabel.setTag(null);
        this.consLabel.setTag(null);
        this.dateTextLabel.setTag(null);
        this.ratingBar.setTag(null);
        setRootTag(root);
        // A full rebind here makes the first pass fill or empty the labels even before any
        // setReview call.
        invalidateAll();
    }

    @Override
    public void setReview(ReviewItem review) {
        this.mReview = review;
        synchronized (this) {
            // Set under the same lock that executeBindings uses to take the flags, so a change
            // made during a pass is not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.review);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id returns false, signalling that this variable belongs to another layout.
        if (BindingIds.review == variableId) {
            setReview((ReviewItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copy and clear happen together; the pass then works only from the local copy.
            mDirtyFlags = 0;
        }
        ReviewItem review = mReview;
        String ratingText = null;
        String rating;
        String dateText;
        String date;
        String cons;
        String body;
        boolean ratingMissing;
        boolean dateTextMissing;
        boolean dateMissing;
        boolean consMissing;
        boolean bodyMissing;

        if ((dirtyFlags & 0x3L) != 0) {

            // A null review makes all five strings null, and each label then shows empty text.
            if (review != null) {
                rating = review.getRating();
                dateText = review.getDateText();
                date = review.getDate();
                cons = review.getCons();
                body = review.getBody();
            } else {
                body = null;
                rating = null;
                dateText = null;
                date = null;
                cons = null;
            }
            ratingMissing = rating == null;
            dateTextMissing = dateText == null;
            dateMissing = date == null;
            consMissing = cons == null;
            bodyMissing = body == null;
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= ratingMissing ? 0x80L : 0x40L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= dateTextMissing ? 0x800L : 0x400L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= dateMissing ? 0x200L : 0x100L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= consMissing ? 0x8L : 0x4L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= bodyMissing ? 0x20L : 0x10L;
            }
        } else {
            bodyMissing = false;
            ratingMissing = false;
            dateTextMissing = false;
            dateMissing = false;
            consMissing = false;
            body = null;
            rating = null;
            dateText = null;
            date = null;
            cons = null;
        }
        String consText;
        String dateLabelText;
        String dateTextLabelText;
        if ((dirtyFlags & 0x3L) != 0) {
            consText = consMissing ? "" : cons;
            // Reuses body for the displayed text, so the body label gets "" instead of null.
            if (bodyMissing) {
                body = "";
            }
            dateLabelText = dateMissing ? "" : date;
            dateTextLabelText = dateTextMissing ? "" : dateText;
            ratingText = ratingMissing ? "" : rating;
        } else {
            body = null;
            consText = null;
            dateLabelText = null;
            dateTextLabelText = null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The title label shows the rating string; for example, rating "4" with a null date
            // gives a title of 4 and an empty date label.
            BindingAdapters.setText(this.titleLabel, ratingText);
            BindingAdapters.setText(this.dateLabel, dateLabelText);
            BindingAdapters.setText(this.bodyLabel, body);
            BindingAdapters.setText(this.consLabel, consText);
            BindingAdapters.setText(this.dateTextLabel, dateTextLabelText);
            // The rating bar gets the raw rating, not the empty-text fallback, so a missing rating
            // passes null to setRating.
            WidgetBindingAdapters.setRating(this.ratingBar, rating);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 alone passes every 0x3 test, so the full pass runs whatever bits were
            // pending before.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}

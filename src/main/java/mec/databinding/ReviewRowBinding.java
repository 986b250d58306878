/*
 * Abstract binding holder for one review row, built from the review row layout. It keeps final
 * references to twelve views, namely the pros and cons layouts, the header, several labels and a
 * rating bar, plus the bound ReviewItem. inflate returns a detached root through the default
 * binding component. A subclass implements setReview to store the review and fill the labels and
 * rating bar.
 */
package mec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.philips.platform.uid.view.widget.Label;
import com.philips.platform.uid.view.widget.RatingBar;

import mec.R;
import reviews.ReviewItem;

public abstract class ReviewRowBinding extends ViewDataBinding {

    public final RelativeLayout consLayout;
    public final RelativeLayout prosLayout;
    public final Label titleLabel;
    public final LinearLayout headerLayout;
    public final Label dateLabel;
    public final Label authorLabel;
    public final Label bodyLabel;
    public final Label submitterLabel;
    public final Label consLabel;
    public final Label dateTextLabel;
    public final Label iconLabel;
    public final RatingBar ratingBar;
    /**
     * The review last given to setReview, read by the subclass's binding pass; a null review
     * leaves the bound labels empty there.
     */
    protected ReviewItem mReview;

    protected ReviewRowBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout consLayout, RelativeLayout prosLayout, Label titleLabel, LinearLayout headerLayout, Label dateLabel, Label authorLabel, Label bodyLabel, Label submitterLabel, Label consLabel, Label dateTextLabel, Label iconLabel, RatingBar ratingBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.consLayout = consLayout;
        this.prosLayout = prosLayout;
        this.titleLabel = titleLabel;
        this.headerLayout = headerLayout;
        this.dateLabel = dateLabel;
        this.authorLabel = authorLabel;
        this.bodyLabel = bodyLabel;
        this.submitterLabel = submitterLabel;
        this.consLabel = consLabel;
        this.dateTextLabel = dateTextLabel;
        this.iconLabel = iconLabel;
        this.ratingBar = ratingBar;
    }

    public static ReviewRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ReviewRowBinding inflate(LayoutInflater inflater, Object component) {
        // inflateInternal with no parent and attach false yields a root that the caller must add
        // to its list row itself.
        return (ReviewRowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mec_review_row, null, false, component);
    }

    public abstract void setReview(ReviewItem model);
}

/*
 * Shows the title of one FAQ or tutorial article, and picks the screen's action bar title and
 * tracked page name by whether the article is a tutorial or an FAQ. The support type comes in
 * through the constructor and is written to the saved state. A copy that the system recreates
 * through the no-argument constructor gets the type back in onCreate. The view is inflated once
 * and kept, so later calls to onCreateView return the same view with its title already set.
 */
package com.philips.cdp.digitalcare.faq.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.philips.cdp.digitalcare.R;
import com.philips.cdp.digitalcare.homefragment.DigitalCareBaseFragment;
import com.philips.cdp.prxclient.PrxConstants;
import com.philips.platform.uid.view.widget.Label;

/**
 * One FAQ or tutorial article picked from the list: its title, with the article code and the
 * product CTN passed in the arguments ("articleCode", "articleTitle", "ctn").
 */
public class FaqDetailsFragment extends DigitalCareBaseFragment {

    private static final String KEY_ARTICLE_SUPPORT_TYPE = "articleSupportType";

    private FaqListFragment.ArticleSupportType articleSupportType;
    private PrxConstants.Sector sector;
    private View view = null;

    public FaqDetailsFragment() {
        super();
    }

    public FaqDetailsFragment(FaqListFragment.ArticleSupportType articleSupportType) {
        super();
        this.articleSupportType = articleSupportType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A type given through the constructor wins; the saved one is read only when the field is
        // still empty.
        if (savedInstanceState != null && articleSupportType == null) {
            articleSupportType = (FaqListFragment.ArticleSupportType) savedInstanceState.getSerializable(KEY_ARTICLE_SUPPORT_TYPE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this, a recreated screen would have no type for its title and page name.
        outState.putSerializable(KEY_ARTICLE_SUPPORT_TYPE, articleSupportType);
    }

    public void setSector(PrxConstants.Sector sector) {
        this.sector = sector;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read only on the first inflation, so changing them afterwards does not
        // change the shown title.
        if (view == null) {
            view = inflater.inflate(R.layout.consumercare_fragment_faq_details, container, false);
            Bundle arguments = getArguments();
            Label title = view.findViewById(R.id.lbl_title);
            title.setText(arguments != null ? arguments.getString("articleTitle") : null);
        }
        return view;
    }

    @Override
    public String getActionbarTitle() {
        // Only TUTORIALS gives the tutorial title; FAQ and any other type give the FAQ title.
        return articleSupportType.equals(FaqListFragment.ArticleSupportType.TUTORIALS)
                ? getResources().getString(R.string.dcc_tutorial_title) : getResources().getString(R.string.FAQ_KEY);
    }

    @Override
    public String setPreviousPageName() {
        // Follows the same split as the title, so any type other than TUTORIALS is tracked as an
        // FAQ details page.
        return articleSupportType.equals(FaqListFragment.ArticleSupportType.TUTORIALS) ? ":tutorial:details" : ":faq:details";
    }

    @Override
    public void setViewParams(Configuration config) {
    }

    @Override
    public void onClick(View v) {
    }
}

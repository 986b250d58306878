/*
 * Supplies the pages of the product tabs. Each page is a plain Fragment that inflates one of four
 * layouts, chosen by the page's position. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the
 * page on screen is resumed, and the pages beside it stay started.
 */
package com.philips.cdp.digitalcare.productdetails.moredetails;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.philips.cdp.digitalcare.R;
import com.philips.cdp.prxclient.datamodels.specification.CsChapterItem;
import com.philips.cdp.prxclient.datamodels.summary.Data;

import java.util.ArrayList;

/**
 * The pages of the product tabs, in the order the tabs are made: info, features, specs, reviews.
 * It holds the product data, disclaimer, specification chapters and features for them.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Index order is tab order: info at 0, features at 1, specs at 2 and reviews at 3.
     */
    private static final int[] TAB_LAYOUTS = {
            R.layout.consumercare_product_info_fragment,
            R.layout.consumercare_product_features_fragment,
            R.layout.consumercare_product_specs_fragment,
            R.layout.consumercare_product_review_fragment
    };

    private final Data mData;
    private final String mDisclaimer;
    private final ArrayList<CsChapterItem> mCsChapterItems;
    private final ArrayList<ConsumerCareFeatureItem> mFeatureItems;
    private final int mNumOfTabs;

    public TabPagerAdapter(FragmentManager fragmentManager, Data data, String disclaimer, ArrayList<CsChapterItem> csChapterItems,
                           ArrayList<ConsumerCareFeatureItem> featureItems, int numOfTabs) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mData = data;
        this.mDisclaimer = disclaimer;
        this.mCsChapterItems = csChapterItems;
        this.mFeatureItems = featureItems;
        this.mNumOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // The position wraps modulo four. With six tabs, for example, position 5 gets index 1, the
        // features layout.
        return new Fragment(TAB_LAYOUTS[position % TAB_LAYOUTS.length]);
    }

    @Override
    public int getCount() {
        // The count is taken as given and is not tied to the number of layouts; with three tabs,
        // the reviews layout is never shown.
        return mNumOfTabs;
    }
}

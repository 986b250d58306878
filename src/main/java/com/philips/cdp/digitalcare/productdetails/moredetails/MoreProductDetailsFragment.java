/*
 * Shows a product's details screen. On first view creation it shows a progress dialog and requests
 * product data through PrxWrapper. A non-null response fills in the name, code and product-site
 * link, the image and video pager and a four-tab pager, then starts a ratings request whose
 * callback closes the dialog and shows the average rating and review count. Tab taps and pager
 * swipes are kept in step and reported to DccTagging. Tapping a media item either opens an
 * external video player, whose result comes back with request code 20000, or shows the image in a
 * dialog.
 */
package com.philips.cdp.digitalcare.productdetails.moredetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.bazaarvoice.bvandroidsdk.BulkRatingsResponse;
import com.bazaarvoice.bvandroidsdk.ConversationsException;
import com.google.android.material.tabs.TabLayout;
import com.philips.cdp.digitalcare.DccTagging;
import com.philips.cdp.digitalcare.R;
import com.philips.cdp.digitalcare.homefragment.DigitalCareBaseFragment;
import com.philips.cdp.digitalcare.listeners.PrxProductDetailsViewListener;
import com.philips.cdp.digitalcare.listeners.VideoPlayItemClickListener;
import com.philips.cdp.digitalcare.productdetails.ProductImageViewFragment;
import com.philips.cdp.digitalcare.productdetails.moredetails.bazaarvoice.BazaarVoiceApiCall;
import com.philips.cdp.digitalcare.productdetails.moredetails.bazaarvoice.ProductBulkRatingsResponseListener;
import com.philips.cdp.digitalcare.prx.PrxWrapper;
import com.philips.cdp.digitalcare.util.DigiCareLogger;
import com.philips.cdp.digitalcare.view.ProgressAlertDialog;
import com.philips.cdp.prxclient.datamodels.Disclaimer.Disclaimer;
import com.philips.cdp.prxclient.datamodels.assets.Asset;
import com.philips.cdp.prxclient.datamodels.specification.CsChapterItem;
import com.philips.cdp.prxclient.datamodels.summary.Data;
import com.philips.platform.uid.view.widget.DotNavigationIndicator;
import com.philips.platform.uid.view.widget.RatingBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MoreProductDetailsFragment extends DigitalCareBaseFragment
        implements ProductBulkRatingsResponseListener, TabLayout.OnTabSelectedListener, VideoPlayItemClickListener {

    private static final String TAG = MoreProductDetailsFragment.class.getSimpleName();

    private RelativeLayout mParentContentLayout;

    /**
     * Pager for product images and videos, distinct from viewPager, which holds the tab pages.
     */
    private ViewPager mViewPager;

    private RatingBar mRatingBar;

    private TextView mReview;

    private TextView mRatingLabel;

    private TextView mProductName;

    private TextView mNoProductFound;

    private TextView mCtn;

    private DotNavigationIndicator indicator;

    /**
     * Replaced together with mAsset whenever a response brings assets, rather than updated in
     * place.
     */
    private ImageAdapter mImageAdapter;

    private ArrayList<Asset> mAsset;//com.philips.cdp.prxclient.datamodels.assets

    private BazaarVoiceApiCall bazaarVoiceApiCall;

    /**
     * Set in onAttach and used to build the image adapters.
     */
    private Context mContext;

    private RelativeLayout detailsParentLayout;

    private TextView mVisitProductSite;

    /**
     * Product summary from the last non-null response; read later by the tab tracking, the site
     * link click and the image dialog.
     */
    private Data data;

    /**
     * Created lazily and set back to null after a cancel, so the next startProgressDialog builds a
     * fresh dialog.
     */
    private ProgressAlertDialog mProgressDialog = null;

    private String imgUri;

    /**
     * URL of the last video handed to a player, reported again when the player returns.
     */
    private String videoUri;

    /**
     * Cached root view, so a recreated view hierarchy reuses the loaded content and does not
     * repeat the request.
     */
    private View view;

    /**
     * This and the next two lists stay null when the response gives null or empty lists, and they
     * are passed to TabPagerAdapter as they are.
     */
    private ArrayList<CsChapterItem> listCsChapterItem;

    private ArrayList<ConsumerCareFeatureItem> listConsumerCareFeatureItem;

    private List<Disclaimer> listDisclaimer;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        DccTagging.trackPage(":productdetails");
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {

        DigiCareLogger.v(TAG, "MoreProductDetailsScreen Launched");
        // The view is inflated and the request sent only once per fragment instance; later calls
        // return the cached view.
        if (null == view) {
            view = inflater.inflate(R.layout.consumercare_fragment_more_product_details, container, false);
            initView(view);
            requestPRXProductDetailsData();
        }
        return view;
    }

    private void initView( View view) {

        mViewPager = view.findViewById(R.id.pager);
        indicator = view.findViewById(R.id.indicator);
        mProductName = view.findViewById(R.id.cc_retailerItem_productName_label);
        mRatingLabel = view.findViewById(R.id.cc_rating_label);
        mRatingBar = view.findViewById(R.id.cc_detail_rating);
        mReview = view.findViewById(R.id.cc_review_label);
        mCtn = view.findViewById(R.id.cc_retailerItem_ctn_label);
        mNoProductFound = view.findViewById(R.id.cc_productDetails_emptyText_label);
        detailsParentLayout = view.findViewById(R.id.details_parent_layout);
        mParentContentLayout = view.findViewById(R.id.rl_parent_content);
        mVisitProductSite = view.findViewById(R.id.cc_visit_product_site);

        tabLayout = (TabLayout) view.findViewById(R.id.tabs_main);

        // Tabs must exist before setUpTab, because the tab pager adapter takes its page count from
        // tabLayout.getTabCount().
        createTabs();

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = view.findViewById(R.id.viewpager_main);

        // The pager and indicator are bound to an empty list at first, and the content stays
        // hidden until a product response arrives.
        mAsset = new ArrayList<>();
        mImageAdapter = new ImageAdapter(mContext, mAsset, this);
        mViewPager.setAdapter(mImageAdapter);
        indicator.setViewPager(mViewPager);
        mParentContentLayout.setVisibility(View.GONE);

    }

    private void createTabs() {
        ArrayList<String> tabs = new ArrayList<>();
        tabs.add(getResources().getString(R.string.dcc_info));
        tabs.add(getResources().getString(R.string.dcc_features));
        tabs.add(getResources().getString(R.string.dcc_specs));
        tabs.add(getResources().getString(R.string.dcc_reviews));

        // Each title gets its own inflated custom view, and the order here gives positions 0 to 3,
        // which getTabNameClick relies on.
        for (String tab : tabs) {
            View view = getTabView();
            TextView txt = (TextView) view.findViewById(R.id.tv_custom);
            txt.setText(tab);
            TabLayout.Tab tab1 = tabLayout.newTab();
            tab1.setCustomView(view);
            tabLayout.addTab(tab1);
        }
    }

    public View getTabView() {
        View v = LayoutInflater.from(getActivity())
                .inflate(R.layout.consumercare_design_layout_tab_text, null);
        return v;
    }


    private void summaryProductDataSet() {
        // The ratings request starts only once product data exists; its success or failure
        // callback is what closes the progress dialog in the normal path.
        bazaarVoiceApiCall = new BazaarVoiceApiCall(getActivity(), null, this);
        bazaarVoiceApiCall.getBazaarVoiceRatings(data.getCtn());

        if (data.getProductTitle() != null){
            mProductName.setText(data.getProductTitle());
        }
        if (data.getCtn() != null){
            mCtn.setText(data.getCtn());
        }

        // The link is shown only when both parts are non-empty, since the target is the domain
        // followed directly by the product URL; INVISIBLE keeps the row's space.
        if(data.getDomain() != null && !data.getDomain().isEmpty() && data.getProductURL() != null && !data.getProductURL().isEmpty()){
            mVisitProductSite.setVisibility(View.VISIBLE);
            productSiteLink();

        }
        else{
            mVisitProductSite.setVisibility(View.INVISIBLE);
        }

    }

    private void productSiteLink()
    {
        SpannableStringBuilder spanTxt = new SpannableStringBuilder();
        spanTxt.append(getString(R.string.dcc_productInformationOnWebsite));

        // The span runs from length minus the string's length up to length; the builder holds only
        // that string, so this covers the whole text, e.g. 0 to 30 for a 30-character string.
        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    CustomTabsIntent customTabsIntent = builder.build();
                    // No separator is inserted, so the product URL must carry its own leading
                    // slash if the domain lacks a trailing one.
                    Uri uri = Uri.parse(data.getDomain() + data.getProductURL());
                    customTabsIntent.launchUrl(getContext(), uri);

                    DccTagging.trackExitLink(uri.toString());
                }
                catch (Exception e){
                    DigiCareLogger.e(TAG, "Error in launching Product site: "+e.getMessage());
                }

            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
                ds.setUnderlineText(true); // set to false to remove underline
                // Link colour comes from the theme attribute, falling back to the paint's default
                // link colour when it is unresolved; the typed array is recycled after each draw.
                TypedArray typedArray = mVisitProductSite.getContext().obtainStyledAttributes(new int[]{R.attr.uidHyperlinkDefaultPressedTextColor});
                ds.setColor(typedArray.getColor(0, ds.linkColor));
                typedArray.recycle();

            }
        }, spanTxt.length() - getString(R.string.dcc_productInformationOnWebsite).length(), spanTxt.length(), 0);


        mVisitProductSite.setHighlightColor(Color.TRANSPARENT);  // prevent TextView change background when highlight
        // Without LinkMovementMethod the ClickableSpan never receives taps.
        mVisitProductSite.setMovementMethod(LinkMovementMethod.getInstance());
        mVisitProductSite.setText(spanTxt, TextView.BufferType.SPANNABLE);
    }

    private void startProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressAlertDialog(getActivity(), R.style.loaderTheme);
        }
        mProgressDialog.setCancelable(false);
        // The dialog is not shown while the activity is finishing, because showing a dialog on a
        // closing window can throw.
        if (!getActivity().isFinishing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void setViewParams( Configuration currentConfig){

    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public String setPreviousPageName() {
        return ":productdetails";
    }

    private void requestPRXProductDetailsData() {
        startProgressDialog();
        PrxWrapper prxWrapper = new PrxWrapper(getActivity(), new PrxProductDetailsViewListener() {
            @Override
            public void onResponseReceived(Data mProductDetails, List<Disclaimer> disclaimerList, List<CsChapterItem> csChapterItemList,  ArrayList<ConsumerCareFeatureItem> consumerCareFeatureItems,  List<Asset> mAssets) {

                // A null product means nothing was found, so the dialog is closed here; no ratings
                // call follows to close it.
                if (mProductDetails != null) {
                    mParentContentLayout.setVisibility(View.VISIBLE);
                    mNoProductFound.setVisibility(View.GONE);
                    detailsParentLayout.setVisibility(View.VISIBLE);
                    // data must be set before summaryProductDataSet and setUpTab, both of which
                    // read it.
                    data = mProductDetails;
                    summaryProductDataSet();
                    if((disclaimerList != null) && (disclaimerList.size() > 0)){

                        // Kept only when non-empty; otherwise listDisclaimer keeps its earlier
                        // value and getDisclaimer returns null if there was none.
                        listDisclaimer = disclaimerList;
                    }
                    assetDataSet(mAssets);
                    featuresDataSet(consumerCareFeatureItems);
                    specificationDataSet(csChapterItemList);
                    // Runs last because the tab adapter takes the feature and specification lists
                    // set just above.
                    setUpTab();

                }
                else {
                    closeProgressDialog();
                    mParentContentLayout.setVisibility(View.GONE);
                    mNoProductFound.setVisibility(View.VISIBLE);
                    detailsParentLayout.setVisibility(View.GONE);
                }
            }
        });
        prxWrapper.executeProductDetailsRequests();}

    private void setUpTab() {
        TabPagerAdapter mPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), data, getDisclaimer(), listCsChapterItem ,listConsumerCareFeatureItem, tabLayout.getTabCount());
        viewPager.setAdapter(mPagerAdapter);
        // Swipes select the matching tab here, and onTabSelected moves the pager on taps, so the
        // two stay in step in both directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Added only after the adapter is set, since onTabSelected moves this pager and reads
        // data.
        tabLayout.addOnTabSelectedListener(this);
    }

    private void featuresDataSet( ArrayList<ConsumerCareFeatureItem> consumerCareFeatureItems) {

        if((consumerCareFeatureItems != null) && (consumerCareFeatureItems.size() > 0)){
            listConsumerCareFeatureItem = consumerCareFeatureItems;
        }
    }

    private void specificationDataSet( List<CsChapterItem> csChapterItemList) {

        if((csChapterItemList != null) && (csChapterItemList.size() > 0)){
            // The runtime list must be an ArrayList, or this cast throws ClassCastException.
            listCsChapterItem = (ArrayList<CsChapterItem>) csChapterItemList;
        }
    }

    private void assetDataSet( List<Asset> assetList) {

        if ((assetList != null) && (assetList.size() > 0)) {

            // A copy goes into a new adapter, so later changes to the caller's list do not reach
            // the pager.
            mAsset = new ArrayList<>(assetList);
            mImageAdapter = new ImageAdapter(mContext, mAsset, this);
            mViewPager.setAdapter(mImageAdapter);
            mImageAdapter.notifyDataSetChanged();
        }
    }

    private void closeProgressDialog() {
        // The dialog is cancelled only while it is showing and the activity is alive; setting it
        // to null lets a later start create a new one.
        if (mProgressDialog != null && mProgressDialog.isShowing() && !getActivity().isFinishing()) {
            try {
                mProgressDialog.cancel();
                mProgressDialog = null;
            } catch (IllegalArgumentException e) {
                DigiCareLogger.e(TAG, "Progress Dialog got IllegalArgumentException");
            }
        }
    }

    @Override
    public void onBazaarVoiceSuccess(BulkRatingsResponse response) {
        closeProgressDialog();
        if (null != response && !response.getResults().isEmpty()) {
            // Only the first result is read, and only when at least one result is present.
            // "%.01f" gives one decimal in the default locale, e.g. 4.36 becomes "4.4".
            mRatingLabel.setText(String.format("%.01f", response.getResults().get(0).getProductStatistics().getReviewStatistics().getAverageOverallRating()));
            // The count and the rating below also come only from the first result.
            int reviewCount = response.getResults().get(0).getProductStatistics().getReviewStatistics().getTotalReviewCount();
            String reviewString = getResources().getString(R.string.dcc_reviews);
            // For Ukrainian, more than four reviews takes the other plural string, e.g. 5 uses it
            // and 3 keeps the default; the label reads like "(12 reviews)".
            if(Locale.getDefault().getLanguage().equals("uk") && reviewCount > 4){
                reviewString = getResources().getString(R.string.dcc_reviews_for_more_than_four_reviews);
            }
            mReview.setText("(" + reviewCount + " " + reviewString + ")");
            mRatingBar.setRating(response.getResults().get(0).getProductStatistics().getReviewStatistics().getAverageOverallRating());
            // The rating is tagged as the formatted label text, e.g. "4.4", not the raw float.
            DccTagging.tagProductDetails(data.getCtn(),mRatingLabel.getText() != null ? mRatingLabel.getText().toString(): "");

      }
    }

    @Override
    public void onBazaarVoiceFailure(ConversationsException failureMessage) {
        // On failure the rating views keep their layout defaults; only the dialog is closed.
        closeProgressDialog();
    }

    @Override
    public void onActivityResult( int requestCode,  int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DigiCareLogger.d(TAG, " got onActivityResult " + requestCode + " " + resultCode);
        // Both cancelled and OK results from the player report the end of the last video; other
        // codes are ignored.
        if ((requestCode == 20000) && (resultCode == Activity.RESULT_CANCELED)) {
            DccTagging.trackActionEndVideo(videoUri);
        } else if ((requestCode == 20000) && (resultCode == Activity.RESULT_OK)) {
            DccTagging.trackActionEndVideo(videoUri);
        }
    }

    @Override
    public void onItemClick(Object object) {
        Asset assetObject = null;
        // Null or non-Asset items are ignored, as are assets with a null extension.
        if (object != null && object instanceof Asset) {
            assetObject = (Asset) object;
            // An mp4 extension, in any case, opens an external player; any other non-null
            // extension is treated as an image.
            if (assetObject.getExtension() != null && assetObject.getExtension().equalsIgnoreCase("mp4")) {

                videoUri = assetObject.getAsset();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(videoUri), "video/mp4");
                    // Request code 20000 must match the check in onActivityResult; if no app can
                    // play the video the exception is logged and the start is not tracked.
                    startActivityForResult(intent, 20000);
                    DccTagging.trackActionStartVideo(videoUri);
                } catch (Exception e) {
                    DigiCareLogger.d(TAG, "Cannot play the video :" + e.getMessage());
                }
            } else if (assetObject.getExtension() != null) {
                imgUri = assetObject.getAsset();

                // data is always set here, because assets are loaded into the pager only after the
                // response assigns data.
                DialogFragment dialogFragmentImage = ProductImageViewFragment.newInstance(imgUri, data.getProductTitle());

                try {
                    dialogFragmentImage.show(getFragmentManager(), "digitalcare");
                } catch (IllegalArgumentException ex) {
                    DigiCareLogger.e(TAG, ex.getMessage());
                }
            }
        }
    }

    /**
     * Joins every disclaimer text, each followed by the platform line separator, e.g. two texts
     * give "A", separator, "B", separator; returns null when there are none.
     */
    private String getDisclaimer() {
        if((listDisclaimer != null) && listDisclaimer.size()>0){
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < listDisclaimer.size(); i++) {
                stringBuilder.append(listDisclaimer.get(i).getDisclaimerText()).append(System.getProperty("line.separator"));
            }
            return stringBuilder.toString();
        }
        return null;
    }

    @Override
    public void onTabSelected( TabLayout.Tab tab){
        viewPager.setCurrentItem(tab.getPosition());
        DccTagging.trackProductTabsClick(tab.getPosition());

        // Position 0, the info tab, is counted only by trackProductTabsClick; the other tabs are
        // also sent with their names.
        if(tab.getPosition() != 0) {
            DccTagging.trackScreenAmplitude(data.getCtn(), getTabNameClick(tab.getPosition()));
        }

    }

    private String getTabNameClick( int tabPosition) {

        // Positions follow the order in createTabs; an unknown position gives an empty name.
        switch (tabPosition) {
            case 1:
                return "Product Details - Features";
            case 2:
                return "Product Details - Specs";
            case 3:
                return "Product Details - Reviews";
            default:
             return "";

        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public String getActionbarTitle() {
        return getResources().getString(R.string.dcc_product_details_title);
    }




}

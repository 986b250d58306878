/*
 * Shows a product's FAQ or tutorial articles in a searchable list, and opens an article's details
 * when its row is tapped. onCreateView inflates the layout once, then initView fills the product
 * header from DigitalCareConfigManager's product details and calls requestFAQList. That method
 * shows a blocking progress dialog and picks fetchFAQList or fetchTutorialList based on
 * articleSupportType. A successful fetch reaches updateFAQListData, which builds the adapter,
 * registers the count observer and creates faqFilter. The search watcher from setUpSearch does
 * nothing until that filter exists. articleSupportType must be non-null before the view is
 * created, because several methods call equals on it.
 */
package com.philips.cdp.digitalcare.faq.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.philips.cdp.digitalcare.DccTagging;
import com.philips.cdp.digitalcare.DigitalCareConfigManager;
import com.philips.cdp.digitalcare.R;
import com.philips.cdp.digitalcare.faq.FAQFilter;
import com.philips.cdp.digitalcare.homefragment.DigitalCareBaseFragment;
import com.philips.cdp.digitalcare.productdetails.model.ViewProductDetailsModel;
import com.philips.cdp.digitalcare.productdetails.moredetails.MoreProductDetailsFragment;
import com.philips.cdp.digitalcare.productselectiontype.ProductModelSelectionType;
import com.philips.cdp.digitalcare.util.CommonRecyclerViewAdapter;
import com.philips.cdp.digitalcare.util.DigiCareLogger;
import com.philips.cdp.digitalcare.util.Utils;
import com.philips.cdp.digitalcare.view.ProgressAlertDialog;
import com.philips.cdp.prxclient.PrxConstants;
import com.philips.cdp.prxclient.datamodels.support.PRXRichTextItem;
import com.philips.platform.postpurchasecaresdk.error.PPCError;
import com.philips.platform.uid.view.widget.Label;
import com.philips.platform.uid.view.widget.RecyclerViewSeparatorItemDecoration;
import com.philips.platform.uid.view.widget.SearchBox;

import java.util.List;

import image.ImageLoaderManager;

import store.ConsentStore;

public class FaqListFragment extends DigitalCareBaseFragment {

    private static final String TAG = "FaqListFragment";
    /**
     * Registered in updateFAQListData only after questingListAdapter is assigned, and removed in
     * onDestroy, so the adapter is never null when this runs. Each full data change re-reads the
     * adapter's item count into the header title.
     */
    RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            updateFAQTitle(questingListAdapter.getItemCount());
        }
    };
    /**
     * Cached root view: onCreateView inflates and fetches only while this is null, so a fragment
     * whose view is recreated reuses it without a new request.
     */
    private View view = null;
    /**
     * Stays null until a non-empty list arrives, so text typed before then filters nothing.
     */
    private FAQFilter faqFilter;
    private CommonRecyclerViewAdapter<PRXRichTextItem> questingListAdapter;
    private Label faqTitle;
    private ProgressAlertDialog mProgressDialog;

    private Label productCtnLabel;
    private AppCompatAutoCompleteTextView mSearchTextView;
    /**
     * Chooses FAQ or tutorial behaviour throughout. It comes from the constructor or, after
     * re-creation through the no-arg constructor, from the saved state in onCreate.
     */
    private ArticleSupportType articleSupportType;

    private static final String KEY_ARTICLE_SUPPORT_TYPE = "articleSupportType";

    /**
     * Leaves articleSupportType null; it must be restored from saved state before onCreateView, or
     * the first equals call on it throws.
     */
    public FaqListFragment() {

    }

    public FaqListFragment(ArticleSupportType articleSupportType) {
        super();
        this.articleSupportType = articleSupportType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when the field is still null, so a value given to the constructor takes
        // precedence over the saved one.
        if (savedInstanceState != null && articleSupportType == null) {
            articleSupportType = (ArticleSupportType) savedInstanceState.getSerializable(KEY_ARTICLE_SUPPORT_TYPE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_ARTICLE_SUPPORT_TYPE, articleSupportType);
    }

    /**
     * Hides the soft keyboard for whichever view has focus. Any exception, including a null
     * activity, is logged rather than thrown, so callers can always invoke it before navigating.
     */
    private void closeKeyboard() {
        try {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            DigiCareLogger.v(TAG, "Closing key board failed - " + e);
        }
    }

    /**
     * Harmless before the dialog is first created, since both fetch callbacks call it whatever the
     * outcome.
     */
    private void disableProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.cancel();
        }
    }

    /**
     * The dialog is created once and reused across requests. It is made non-cancelable so the user
     * cannot dismiss it while loading, and it is not shown when the activity is gone or finishing.
     */
    private void enableProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressAlertDialog(getActivity(), R.style.loaderTheme);
        }
        mProgressDialog.setCancelable(false);
        if (getActivity() != null && !getActivity().isFinishing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Both callbacks close the progress dialog first, so it never outlives the request. A null or
     * empty result gives the same alert as an error. The alert is skipped if the activity is gone
     * or finishing, and the list if the fragment is no longer added.
     */
    private void fetchFAQList(final PrxConstants.Sector sector, final PrxConstants.Catalog catalog, String fetchCTN) {

        ConsentStore
                .getInstance(getContext(), DigitalCareConfigManager.getInstance().getAppInfraInstance())
                .fetchFaqList(sector, catalog, fetchCTN, (List<PRXRichTextItem> PRXRichTextItems) -> {
                    disableProgressDialog();
                    DigiCareLogger.d(TAG, "fetchFAQList  onSuccess");
                    if (PRXRichTextItems == null || PRXRichTextItems.isEmpty()) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            showAlert(getString(R.string.NO_SUPPORT_KEY));
                        }
                    } else if (isAdded()) {
                        DigiCareLogger.d(TAG, "fetchFAQList faq list size : " + PRXRichTextItems.size());
                        updateFAQListData(PRXRichTextItems, sector);
                    }
                    // The callback type expects a return value; null is returned because nothing
                    // is consumed from it.
                    return null;
                }, (PPCError ppcError) -> {
                    disableProgressDialog();
                    DigiCareLogger.d(TAG, "fetchFAQList  onError");
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        showAlert(getString(R.string.NO_SUPPORT_KEY));
                    }
                    return null;
                });
    }

    /**
     * Mirrors fetchFAQList against the tutorial request. It handles the dialog, null or empty
     * results, errors and the isAdded check the same way, and also feeds updateFAQListData.
     */
    private void fetchTutorialList(final PrxConstants.Sector sector, final PrxConstants.Catalog catalog, String fetchCTN) {

        ConsentStore
                .getInstance(getContext(), DigitalCareConfigManager.getInstance().getAppInfraInstance())
                .fetchTutorialList(sector, catalog, fetchCTN, (List<PRXRichTextItem> PRXRichTextItems) -> {
                    disableProgressDialog();
                    DigiCareLogger.d(TAG, "fetchTutorialList  onSuccess");
                    if (PRXRichTextItems == null || PRXRichTextItems.isEmpty()) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            showAlert(getString(R.string.NO_SUPPORT_KEY));
                        }
                    } else if (isAdded()) {
                        DigiCareLogger.d(TAG, "fetchTutorialList faq list size : " + PRXRichTextItems.size());
                        updateFAQListData(PRXRichTextItems, sector);
                    }
                    return null;
                }, (PPCError ppcError) -> {
                    disableProgressDialog();
                    DigiCareLogger.d(TAG, "fetchTutorialList  onError");
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        showAlert(getString(R.string.NO_SUPPORT_KEY));
                    }
                    return null;
                });

    }

    /**
     * The CTN is read back from the header label set in initView rather than passed in. The
     * details fragment receives the same articleSupportType and the sector used for the fetch.
     */
    private void goToFaqDetails(String faqTitle, String articleCode, final PrxConstants.Sector sector) {
        closeKeyboard();
        FaqDetailsFragment dccFragment = new FaqDetailsFragment(articleSupportType);
        dccFragment.setSector(sector);
        Bundle bundle = new Bundle();
        bundle.putString("articleCode", articleCode);
        bundle.putString("articleTitle", faqTitle);
        bundle.putString("ctn", productCtnLabel.getText().toString());
        dccFragment.setArguments(bundle);
        showFragment(dccFragment);
    }

    /**
     * Binds the product header. The header is filled and the list requested only when the details
     * model exists with a non-null CTN and product name. Otherwise nothing is fetched and the
     * title stays at a count of zero.
     */
    private void initView(View view) {

        NetworkImageView productImage = (NetworkImageView) view.findViewById(R.id.faq_product_image);
        Label productName = view.findViewById(R.id.faq_product_name);
        productCtnLabel = view.findViewById(R.id.faq_product_ctn);

        ConstraintLayout productInfoLayout = view.findViewById(R.id.faq_info_layout);
        // The fragment is the listener, so taps reach onClick, which opens the more-details
        // screen.
        productInfoLayout.setOnClickListener(this);

        faqTitle = (Label) view.findViewById(R.id.faq_list_item_header_title);
        // Shows a count of zero until a list is loaded.
        updateFAQTitle(0);
        TextView showMoreLessText = (TextView) view.findViewById(R.id.faq_list_item_header_show_more_less);
        showMoreLessText.setVisibility(View.GONE);
        ImageLoader imageLoader = ImageLoaderManager.getInstance(getActivity()).getImageLoader();
        ViewProductDetailsModel model = DigitalCareConfigManager.getInstance().getViewProductDetailsData();
        if (model != null && model.getCtnName() != null && model.getProductName() != null) {
            DigiCareLogger.d(TAG, "FAQ selected product : " + model.getCtnName());
            String imagePath = model.getProductImage();
            String productNameValue = model.getProductName();
            String productCodeValue = model.getCtnName();
            productImage.setImageUrl(imagePath, imageLoader);
            productName.setText(productNameValue);
            productCtnLabel.setText(productCodeValue);
            requestFAQList(productCodeValue);
        } else {
            DigiCareLogger.d(TAG, "ViewProductDetailsModel is null");
        }

    }


    /**
     * Starts from B2C and CARE, and the configured product selection type replaces both when
     * present. Without a context, neither the dialog nor a request is started.
     */
    private void requestFAQList(String faqCTN) {
        PrxConstants.Sector productDetailSector = PrxConstants.Sector.B2C;
        PrxConstants.Catalog productDetailCatalog = PrxConstants.Catalog.CARE;
        ProductModelSelectionType productModelSelectionType = DigitalCareConfigManager.getInstance().getProductModelSelectionType();
        if (productModelSelectionType != null) {
            productDetailSector = productModelSelectionType.mSector;
            productDetailCatalog = productModelSelectionType.mCatalog;
        }
        if (getContext() != null) {
            enableProgressDialog();
            // Any other value would leave the dialog showing with no request, but the enum has
            // only these two members.
            if (articleSupportType.equals(ArticleSupportType.FAQ))
                fetchFAQList(productDetailSector, productDetailCatalog, faqCTN);
            else if (articleSupportType.equals(ArticleSupportType.TUTORIALS))
                fetchTutorialList(productDetailSector, productDetailCatalog, faqCTN);
        } else
            DigiCareLogger.d(TAG, "fetchFAQList not called");
    }

    /**
     * Must run after initView, because it reads the cached view field. The hint text follows
     * articleSupportType.
     */
    private void setUpSearch() {
        SearchBox searchBox = (SearchBox) view.findViewById(R.id.faq_search_box);
        View searchClrImgView = searchBox.getClearIconView();
        if(articleSupportType.equals(ArticleSupportType.TUTORIALS)) {
            searchBox.setSearchBoxHint(getResources().getString(R.string.dcc_tutorial_search));
            searchBox.setDecoySearchViewHint(getResources().getString(R.string.dcc_tutorial_search));
        }
        else {
            searchBox.setSearchBoxHint(getResources().getString(R.string.dcc_faq_search));
            searchBox.setDecoySearchViewHint(getResources().getString(R.string.dcc_faq_search));
        }
        searchBox.getDecoySearchHintView().setMaxLines(1);
        searchBox.getDecoySearchHintView().setEllipsize(TextUtils.TruncateAt.END);
        mSearchTextView = searchBox.getSearchTextView();
        searchBox.getDecoySearchHintView().setMaxLines(1);
        searchBox.getDecoySearchHintView().setEllipsize(TextUtils.TruncateAt.END);
        // Every edit passes the trimmed text to the filter, so "  kettle " is filtered as
        // "kettle".
        mSearchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (faqFilter != null) {
                    faqFilter.filter(mSearchTextView.getText().toString().trim());
                }
            }
        });
        // Clearing the text fires afterTextChanged, which filters again with an empty string.
        searchClrImgView.setOnClickListener(v -> mSearchTextView.getText().clear());

    }

    /**
     * Builds the list from a non-empty result. noResultFound is the format string that the filter
     * receives, and the row binder compares against it.
     */
    private void updateFAQListData(List<PRXRichTextItem> questingList, PrxConstants.Sector productDetailSector) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.faq_list_item_recycle_view);
        updateFAQTitle(questingList.size());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecyclerViewSeparatorItemDecoration(getContext()));
        String noResultFound = getResources().getString(R.string.dcc_no_result_for_input);
        // Each row uses the icon-right-button layout: a title label plus an arrow icon text.
        questingListAdapter = new CommonRecyclerViewAdapter<PRXRichTextItem>(questingList, R.layout.consumercare_icon_right_button) {
            // Opens the details for the tapped item, using the sector captured when the list was
            // loaded.
            private void e(PRXRichTextItem PRXRichTextItem, PrxConstants.Sector productDetailSector, View view) {
                goToFaqDetails(PRXRichTextItem.getHead(), PRXRichTextItem.getCode(), productDetailSector);
            }

            @Override
            public void bindData(RecyclerView.ViewHolder viewHolder, PRXRichTextItem item) {
                Label titleTV = (Label) viewHolder.itemView.findViewById(R.id.icon_button_text1);
                TextView iconTextView = (TextView) viewHolder.itemView.findViewById(R.id.icon_button_icon1);
                String titleVal = item.getHead();
                // Rows whose head is null or empty get no text and no click listener.
                if (titleVal != null && !titleVal.isEmpty()) {
                    titleTV.setText(titleVal);
                    // The filter shows a "no result" row that must not be clickable
                    if (titleVal != null && noResultFound != null) {
                        // Removing "%s" turns the format into its fixed text. For a format like
                        // "No results for %s", any head containing "No results for " is treated as
                        // the placeholder row: the arrow is hidden, clicks are disabled and the
                        // title count is reset to zero.
                        if (titleVal.contains(noResultFound.replace("%s", ""))) {
                            iconTextView.setVisibility(View.GONE);
                            viewHolder.itemView.setClickable(false);
                            updateFAQTitle(0);
                            return;
                        }
                    }
                    // Sets the right-arrow glyph from a string resource into the icon TextView.
                    iconTextView.setText(FaqListFragment.this.getString(R.string.dls_navigationright_light));
                    viewHolder.itemView.setOnClickListener(view -> e(item, productDetailSector, view));
                }
            }


        };
        recyclerView.setAdapter(questingListAdapter);
        // The observer is registered after the adapter is set, so the initial bind does not
        // trigger it. The filter is created last, working on the same list and adapter.
        questingListAdapter.registerAdapterDataObserver(adapterDataObserver);
        faqFilter = new FAQFilter(questingList, questingListAdapter, noResultFound);
    }

    private void updateFAQTitle(int faqSize) {
        // Appends the count in brackets with no space: 5 items gives the title text followed by
        // "(5)". Tutorials swap in their own title. The context must be non-null here.
        String faqTitleVale = getContext().getString(R.string.FAQ_KEY_TABLET) + "(" + faqSize + ")";
        if(articleSupportType.equals(ArticleSupportType.TUTORIALS))
            faqTitleVale = getResources().getString(R.string.dcc_tutorial_title) + "(" + faqSize + ")";
        if (faqTitle != null)
            faqTitle.setText(faqTitleVale);
    }

    @Override
    public void setViewParams(Configuration config) {
    }

    @Override
    public String getActionbarTitle() {
        // Tutorials always use one title. FAQ uses a separate tablet string on tablets.
        if (articleSupportType.equals(ArticleSupportType.TUTORIALS))
            return getResources().getString(R.string.dcc_tutorial_title);
        else
            return (Utils.isTablet(getActivity())) ? getResources().getString(R.string.FAQ_KEY_TABLET) : getResources().getString(R.string.FAQ_KEY);
    }

    /**
     * Runs after onCreateView, so the CTN label already holds the product code when the details
     * model was available. Otherwise the tag gets the label's layout text.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (articleSupportType.equals(ArticleSupportType.TUTORIALS)) {
            DccTagging.trackPage(":tutorial");
            DccTagging.trackActionSupportService("tutorial");
            DccTagging.trackScreenAmplitude(productCtnLabel.getText().toString(), "Product Tutorials");
        } else {
            DccTagging.trackPage(":faq");
            DccTagging.trackActionSupportService("FAQ");
            DccTagging.trackScreenAmplitude(productCtnLabel.getText().toString(), "Product FAQs");
        }
    }

    /**
     * Every click first closes the keyboard. Only the product info layout leads to navigation.
     */
    @Override
    public void onClick(View v) {
        closeKeyboard();
        if (v.getId() == R.id.faq_info_layout) {
            MoreProductDetailsFragment moreProductDetailsFragment = new MoreProductDetailsFragment();
            showFragment(moreProductDetailsFragment);
        }
    }

    @Override
    public String setPreviousPageName() {
        // Matches the page name tracked in onActivityCreated for the same type.
        return articleSupportType.equals(ArticleSupportType.TUTORIALS) ? ":tutorial" : ":faq";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.consumercare_fragment_faq_list, container, false);
            initView(view);
            setUpSearch();
        }
        return view;
    }

    public enum ArticleSupportType {FAQ, TUTORIALS}

    @Override
    public void onDestroy() {
        // The observer exists only once a list has loaded, so nothing is unregistered when no list
        // was ever shown.
        if (questingListAdapter != null) {
            questingListAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}

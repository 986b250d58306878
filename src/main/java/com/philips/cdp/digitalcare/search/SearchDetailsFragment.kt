/*
 * Pages through product search results ten at a time. onCreateView inflates the layout and calls
 * initView, which wires the two labels, computes the page count and hands off to initialiseAdapter
 * to show page zero. The next and previous handlers ask getPageListData for the neighbouring
 * slice, swap it into the adapter only when a slice exists, then move stepIndex and redraw through
 * updateUIOnStepChange. That redraw toggles the labels and rebuilds a numbered strip whose start,
 * loopStartIndex, shifts according to the last direction and two flags. Tapping a row hands the
 * product to the callback and pops the back stack.
 */
package com.philips.cdp.digitalcare.search

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.toolbox.ImageLoader
import com.android.volley.toolbox.NetworkImageView
import com.philips.cdp.digitalcare.DccTagging
import com.philips.cdp.digitalcare.R
import com.philips.cdp.digitalcare.homefragment.DigitalCareBaseFragment
import com.philips.cdp.digitalcare.util.CommonRecyclerViewAdapter
import com.philips.cdp.digitalcare.util.DigiCareLogger
import com.philips.cdp.prxclient.datamodels.search.PRXSearchProduct
import com.philips.platform.uid.view.widget.Label

import com.philips.cdp.digitalcare.util.NetworkImageLoader as ImageLoaderProvider

/**
 * Shows search results ten per page, with previous/next labels and a strip of page numbers. The
 * results are kept in the arguments; the callback only in a field, so a page the system recreates
 * closes on a pick without telling it.
 */
class SearchDetailsFragment() : DigitalCareBaseFragment() {

    constructor(
        searchedProductsList: List<PRXSearchProduct>,
        searchProductSelectionCallback: SearchProductSelectionCallback
    ) : this() {
        // The list is copied into an ArrayList because putParcelableArrayList takes one. The
        // no-arg primary constructor leaves both the arguments and the callback unset.
        arguments = Bundle().apply { putParcelableArrayList("searchedProductsList", ArrayList(searchedProductsList)) }
        this.searchProductSelectionCallback = searchProductSelectionCallback
    }

    /**
     * The list is read back from the arguments on every access. requireArguments throws if none
     * were set, and the !! throws if the key is absent.
     */
    val searchedProductsList: List<PRXSearchProduct>
        get() = requireArguments().getParcelableArrayList<PRXSearchProduct>("searchedProductsList")!!
    var searchProductSelectionCallback: SearchProductSelectionCallback? = null
        private set

    private lateinit var adapter: CommonRecyclerViewAdapter<PRXSearchProduct>;

    private lateinit var searchDetailsRecyclerView: RecyclerView
    private lateinit var btnSearchDetailsPrev: Label
    private lateinit var btnSearchDetailsNext: Label
    private lateinit var searchDetailsStepStatus: Label

    /**
     * This is the page size: getPageListData slices by it, and the next-label test compares the
     * result count against multiples of it.
     */
    private val stepSize = 10
    /**
     * Zero-based index of the page on screen; the strip prints it as stepIndex + 1.
     */
    private var stepIndex: Int = 0
    /**
     * Total pages, set once in initView by rounding the result count up to whole pages.
     */
    private var stepCount: Int = 0
    /**
     * Last direction moved, either "next" or "previous". It is null until the first click, so the
     * first render keeps the strip starting at page 1.
     */
    private var flagNextPrevious: String? = null
    /**
     * flagNext records that a forward move reset the strip's start, and flagPrevious does the same
     * for a backward move. Each direction branch in updateUIOnStepChange reads the other's flag.
     */
    private var flagNext = false
    private var flagPrevious = false
    /**
     * One-based page number at which the strip begins.
     */
    private var loopStartIndex = 1


    /**
     * Returns the slice for a zero-based page, or null when the page is negative or starts past
     * the last item. For example, 25 results at page 2 give start 20 and end 30, clipped to 25, so
     * five items.
     */
    private fun getPageListData(currPageIndex: Int): List<PRXSearchProduct>? {
        DigiCareLogger.d(
            "SearchDetailsFragment",
            "Total Items : " + searchedProductsList.size + " currPageIndex : " + currPageIndex
        )

        val stIndex = stepSize * currPageIndex
        val endIndex = stIndex + stepSize
        DigiCareLogger.d("SearchDetailsFragment", "Start Index : " + stIndex + " Last Index : " + endIndex)


        var pageList: List<PRXSearchProduct>? = null

        if (currPageIndex >= 0 && stIndex >= 0 && searchedProductsList.lastIndex >= stIndex) {
            pageList = searchedProductsList.subList(
                stIndex,
                if (searchedProductsList.lastIndex < endIndex) searchedProductsList.lastIndex + 1 else endIndex
            )
        }

        return pageList
    }


    /**
     * Advances only when the next slice exists, so stepIndex never passes the last page. The
     * direction is recorded even when nothing changes.
     */
    private fun handleNextClick() {

        flagNextPrevious = "next"

        val currPageIndex = stepIndex + 1
        val dataList = getPageListData(currPageIndex)
        if (dataList != null) {
            adapter.swap(dataList);
            stepIndex++
            updateUIOnStepChange()
        }

    }

    /**
     * A request for page -1 returns null, so stepIndex never drops below zero.
     */
    private fun handlePrevClick() {

        flagNextPrevious = "previous"
        val currPageIndex = stepIndex - 1
        val dataList = getPageListData(currPageIndex)
        if (dataList != null) {
            adapter.swap(dataList);
            stepIndex--
            updateUIOnStepChange()
        }

    }

    private fun initView(view: View) {
        searchDetailsRecyclerView = view.findViewById(R.id.search_details_recyclerview)
        btnSearchDetailsPrev = view.findViewById(R.id.btn_search_details_prev)
        btnSearchDetailsNext = view.findViewById(R.id.btn_search_details_next)
        searchDetailsStepStatus = view.findViewById(R.id.search_details_step_status)

        btnSearchDetailsNext.setOnClickListener { handleNextClick() }
        btnSearchDetailsPrev.setOnClickListener { handlePrevClick() }
        // This is a ceiling division: 25 results give 2 full pages plus one partial page, so
        // stepCount is 3, while an empty list gives 0.
        stepCount = searchedProductsList.size / stepSize
        val remainingItems = searchedProductsList.size % stepSize
        if (remainingItems > 0) {
            stepCount++
        }

        initialiseAdapter()
    }

    private fun initialiseAdapter() {
        searchDetailsRecyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL));
        // On an empty result list this returns before the adapter is created or
        // updateUIOnStepChange runs, so the labels keep the visibility the layout gives them.
        val dataList = getPageListData(0) ?: return;
        adapter = object :
            CommonRecyclerViewAdapter<PRXSearchProduct>(dataList, R.layout.consumercare_product_item_layout) {

            // The image loader is fetched once when the adapter is built and shared by every row
            // it binds.
            var imageLoader: ImageLoader? = ImageLoaderProvider.getInstance(context).getImageLoader()

            override fun bindData(holder: RecyclerView.ViewHolder?, item: PRXSearchProduct) {
                val productImage: NetworkImageView? =
                    holder?.itemView?.findViewById(R.id.product_item_image)
                val productName: Label? =
                    holder?.itemView?.findViewById(R.id.product_item_name)
                val productCTN: Label? =
                    holder?.itemView?.findViewById(R.id.product_item_ctn)

                // The placeholder shows both while the image loads and when loading fails.
                productImage?.setDefaultImageResId(R.drawable.no_icon)
                productImage?.setErrorImageResId(R.drawable.no_icon)
                productImage?.setImageUrl(item.getImageURL(), imageLoader)
                productName?.setText(item.getProductTitle())
                productCTN?.setText(item.getCtn())

                // The callback is read at tap time through ?., so when none is held the tap only
                // pops the back stack.
                holder?.itemView?.setOnClickListener {
                    searchProductSelectionCallback?.onResponseReceived(item)
                    // activity!! throws if the fragment is no longer attached when the row is
                    // tapped.
                    activity!!.supportFragmentManager.popBackStack()
                }

            }


        }
        searchDetailsRecyclerView.setAdapter(adapter);


        updateUIOnStepChange()

    }

    /**
     * Recomputes label visibility and the page strip from stepIndex, stepCount and the direction
     * flags, so it must run after stepIndex has moved.
     */
    private fun updateUIOnStepChange() {

        if (stepIndex > 0) {
            btnSearchDetailsPrev.visibility = View.VISIBLE
        } else {
            btnSearchDetailsPrev.visibility = View.INVISIBLE
        }

        // Next shows only when items remain past the current page. With 25 results, index 1 needs
        // more than 20 items, so it shows; index 2 needs more than 30, so it hides.
        if (searchedProductsList.size > (stepIndex + 1) * stepSize) {
            btnSearchDetailsNext.visibility = View.VISIBLE
        } else {
            btnSearchDetailsNext.visibility = View.INVISIBLE
        }

        var ssb = SpannableStringBuilder()

        /*Calculate for next steps*/

        if (flagNextPrevious.equals("next")) {
            // A forward move onto a page number that is a multiple of 6 restarts the strip at that
            // page. With 20 pages, reaching page 6 shows 6 through 12 and then 20.
            if ((stepIndex + 1) % 6 == 0) {
                loopStartIndex = stepIndex + 1
                flagNext = true

            } else if (flagPrevious) {
                if ((stepIndex + 1) % 6 == 0) {
                    loopStartIndex = stepIndex + 1
                    flagNext = true
                } else if ((stepIndex + 1) % 7 == 0) {
                    loopStartIndex = stepIndex + 1
                    flagNext = true
                }

                flagPrevious = false
            }
        }

        /*Calculate for previous steps*/

        if (flagNextPrevious.equals("previous")) {

            // A backward move onto a multiple of 6 starts the strip five pages earlier, clamped to
            // 1. Landing on page 12 (stepIndex 11) gives 6, while landing on page 6 gives 0 and so
            // 1.
            if ((stepIndex + 1) % 6 == 0) {
                loopStartIndex = stepIndex - 5
                if (loopStartIndex <= 0) {
                    loopStartIndex = 1
                }
                flagNext = false
                flagPrevious = true
            } else if (flagNext) {
                // After a forward restart, any backward step re-anchors the strip five pages
                // before the new index, again not below 1. Going from page 6 back to page 5
                // (stepIndex 4) gives -1, so the start becomes 1.
                if ((stepIndex + 1) % 6 == 0) {
                    loopStartIndex = stepIndex - 5
                    if (loopStartIndex <= 0) {
                        loopStartIndex = 1
                    }
                } else loopStartIndex = stepIndex - 5
                if (loopStartIndex <= 0) {
                    loopStartIndex = 1
                }

                flagNext = false
                flagPrevious = true
            }
        }


        // At most eight page numbers are shown; the eighth slot shows the last page
        var shownCount = 0
        run loop@{
            // Nothing is printed when loopStartIndex exceeds stepCount, as with an empty result
            // list.
            for (i in loopStartIndex..stepCount) {

                shownCount++
                if (i == stepIndex + 1) {
                    val spanni = SpannableString((i).toString())
                    spanni.setSpan(StyleSpan(Typeface.BOLD), 0, spanni.length, 0)
                    spanni.setSpan(ForegroundColorSpan(Color.parseColor("#368BC1")), 0, spanni.length, 0)
                    ssb.append(spanni)
                    ssb.append("   ")
                } else if (shownCount == 8) {
                    ssb.append((stepCount).toString())
                    ssb.append("   ")
                } else {
                    ssb.append((i).toString())
                    ssb.append("   ")
                }
                // Stops after the eighth entry even when later pages remain.
                if (shownCount == 8) return@loop

            }


        }

        searchDetailsStepStatus.setText(ssb)
    }

    override fun getActionbarTitle(): String {
        return getString(R.string.dcc_product)
    }

    override fun setPreviousPageName(): String {
        // The same string is passed to trackPage, so the tagged page name always matches this
        // return value.
        return ":search:products"
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        DccTagging.trackPage(setPreviousPageName())
    }

    override fun setViewParams(config: Configuration?) {}

    override fun onClick(v: View?) {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View? =
            inflater.inflate(R.layout.consumercare_serach_details_fragment, container, false)
        // Wiring happens during view creation, so the first page is rendered before
        // onActivityCreated tracks the page.
        initView(view!!)
        return view
    }


}

package com.philips.cdp.digitalcare.faq;

import android.widget.Filter;

import com.philips.cdp.digitalcare.util.CommonRecyclerViewAdapter;
import com.philips.cdp.prxclient.datamodels.support.PRXRichTextItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Filters the FAQ list by the text of its questions and shows the matches in the list's adapter.
 * An empty query shows the whole list; a query nothing matches shows one row with the "no result"
 * text, whose %s is the query.
 */
public class FAQFilter extends Filter {

    private final List<PRXRichTextItem> questionList;

    private final CommonRecyclerViewAdapter<PRXRichTextItem> adapter;

    private final String noResultFound;

    public FAQFilter(List<PRXRichTextItem> questionList, CommonRecyclerViewAdapter<PRXRichTextItem> adapter,
                     String noResultFound) {
        this.questionList = questionList;
        this.adapter = adapter;
        this.noResultFound = noResultFound;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        String query = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
        List<PRXRichTextItem> matches = new ArrayList<>();
        if (query.isEmpty()) {
            matches.addAll(questionList);
        } else {
            for (PRXRichTextItem item : questionList) {
                String head = item.getHead();
                if (head != null && head.toLowerCase(Locale.getDefault()).contains(query)) {
                    matches.add(item);
                }
            }
            if (matches.isEmpty()) {
                PRXRichTextItem noResult = new PRXRichTextItem();
                noResult.setHead(String.format(noResultFound, constraint));
                matches.add(noResult);
            }
        }
        FilterResults results = new FilterResults();
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.swap((List<PRXRichTextItem>) results.values);
    }
}

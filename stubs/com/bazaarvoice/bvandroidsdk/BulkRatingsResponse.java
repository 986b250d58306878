package com.bazaarvoice.bvandroidsdk;

import java.util.List;

/**
 * Stand-in for the Bazaarvoice SDK's bulk ratings response: the statistics of each product asked
 * for.
 */
public class BulkRatingsResponse {
    private final List<Statistics> results;

    public BulkRatingsResponse(List<Statistics> results) {
        this.results = results;
    }

    public List<Statistics> getResults() {
        return results;
    }
}

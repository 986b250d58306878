package com.bazaarvoice.bvandroidsdk;

/**
 * Stand-in for the Bazaarvoice SDK's product statistics: here only its review statistics.
 */
public class ProductStatistics {
    private final ReviewStatistics reviewStatistics;

    public ProductStatistics(ReviewStatistics reviewStatistics) {
        this.reviewStatistics = reviewStatistics;
    }

    public ReviewStatistics getReviewStatistics() {
        return reviewStatistics;
    }
}

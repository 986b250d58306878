package com.bazaarvoice.bvandroidsdk;

/**
 * Stand-in for the Bazaarvoice SDK's review statistics: the average overall rating and the number
 * of reviews.
 */
public class ReviewStatistics {
    private final Float averageOverallRating;
    private final Integer totalReviewCount;

    public ReviewStatistics(Float averageOverallRating, Integer totalReviewCount) {
        this.averageOverallRating = averageOverallRating;
        this.totalReviewCount = totalReviewCount;
    }

    public Float getAverageOverallRating() {
        return averageOverallRating;
    }

    public Integer getTotalReviewCount() {
        return totalReviewCount;
    }
}

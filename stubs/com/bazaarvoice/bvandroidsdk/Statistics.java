package com.bazaarvoice.bvandroidsdk;

/**
 * Stand-in for the Bazaarvoice SDK's statistics of one product.
 */
public class Statistics {
    private final ProductStatistics productStatistics;

    public Statistics(ProductStatistics productStatistics) {
        this.productStatistics = productStatistics;
    }

    public ProductStatistics getProductStatistics() {
        return productStatistics;
    }
}

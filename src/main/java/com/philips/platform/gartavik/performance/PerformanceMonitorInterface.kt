package com.philips.platform.gartavik.performance

import java.net.URL

/**
 * Monitors app performance.
 *
 */
interface PerformanceMonitorInterface {

    /**
     *This method used to start custom network performance monitoring.
     *
     *@param httpMetric indicates CustomHTTPMetric
     *@see com.philips.platform.gartavik.performance.PerformanceMonitorInterface.CustomHTTPMetric
     */
    fun startHTTPMonitoring(httpMetric: CustomHTTPMetric)

    /**
     *This method used to stop custom network performance monitoring.
     *
     * @param httpMetric indicates CustomHTTPMetric
     *@see com.philips.platform.gartavik.performance.PerformanceMonitorInterface.CustomHTTPMetric
     */
    fun stopHTTPMonitoring(httpMetric: CustomHTTPMetric)

    /**
     * This method is used to start custom performance monitoring
     *
     * @param metric indicates trace name
     */
    fun startPerformanceMonitoringMetric(metric: String)

    /**
     * This method is used to stop custom performance monitoring
     *
     * @param metric indicates metric to stop monitoring
     */
    fun stopPerformanceMonitoringMetric(metric: String)

    /**
     * This method is used to add attributes to individual custom traces.
     *
     * @param metric indicates metric name on which attribute has to be added
     * @param attributes indicates attributes which need to add
     */
    fun addAttributes(metric: String, attributes: HashMap<String, String>)

    /**
     * This method is used to remove attributes on individual custom traces.
     *
     * @param metric indicates metric on which attribute has to be removed
     * @param attributes indicates attributes which need to remove
     */
    fun removeAttributes(metric: String, attributes: List<String>)

    /**
     *This method is used to update metrics.
     *@param metric indicates metric to update
     * @param parameter indicates parameter
     * @param count indicates value to update
     */
    fun updateMetric(metric: String, parameter: String, count: Int)

    /**
     * This method is used to enable / disable the performance monitoring
     * @param status which indicates whether enable / disable the performance monitoring
     */
    fun togglePerformanceMonitoring(status: Boolean)

    /**
     * This method is used to provide the attributes
     * @param metric input to provide the attributes
     * @return Map
     */
    fun provideAttributes(metric: String): Map<String, String>?

    /**
     * Represent the CustomHTTP Metric
     */
    class CustomHTTPMetric(url: URL, httpMethod: HttpMethod){
        // Both properties are read-only and set once from the constructor, so a metric keeps the
        // same URL and method between startHTTPMonitoring and stopHTTPMonitoring.
        val url: URL=url
        val httpMethod: HttpMethod=httpMethod
    }

    /**
     * An enumeration for HTTP method.
     */
    enum class HttpMethod(val value: String) {
        /**
         * Each value repeats its constant name exactly, in the upper-case form HTTP uses for
         * request methods, so value and name agree for every entry, e.g. PATCH gives "PATCH".
         */
        GET("GET"),
        PUT("PUT"),
        POST("POST"),
        DELETE("DELETE"),
        HEAD("HEAD"),
        PATCH("PATCH"),
        OPTIONS("OPTIONS"),
        TRACE("TRACE"),
        CONNECT("CONNECT")
    }
}

/*
 * Declares four fixed constants naming the session types of the week view.
 */
package com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model

enum class SessionType { GREEN, GREY, ORANGE, TRANSPARENT }
